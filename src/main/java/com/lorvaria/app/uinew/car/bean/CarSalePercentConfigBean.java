/*
 * Builds a three-level tree of static classes: the reply holds Brand items, each Brand holds Group
 * items under subset, and each Group holds Series items under its own subset. Brand is also an
 * IndexableEntity keyed on brand_name, so a brand list can be indexed by name while each brand
 * keeps its tree attached. Every class is Serializable, so a whole branch can be passed by Java
 * serialization, which requires all nested lists and their elements to be serializable as well.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;
import java.util.List;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * Brands for the sales compare pickers: brand, then maker group (subset), then series (subset).
 */
public class CarSalePercentConfigBean implements Serializable {
    private List<Brand> brand;

    public List<Brand> getBrand() {
        return brand;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public static class Brand implements Serializable, IndexableEntity {
        private String brand_id;
        private String brand_name;
        private String brand_country;
        private String brand_icon;
        /**
         * Uses the same field name, subset, as Group but with a different element type: Group
         * here, Series there.
         */
        private List<Group> subset;
        /**
         * Filled by the indexer through setFieldPinyinIndexBy as well as by setPinyin, so
         * whichever call comes later wins.
         */
        private String pinyin;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_country() {
            return brand_country;
        }

        public void setBrand_country(String brand_country) {
            this.brand_country = brand_country;
        }

        public String getBrand_icon() {
            return brand_icon;
        }

        public void setBrand_icon(String brand_icon) {
            this.brand_icon = brand_icon;
        }

        public List<Group> getSubset() {
            return subset;
        }

        public void setSubset(List<Group> subset) {
            this.subset = subset;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String getFieldIndexBy() {
            return brand_name;
        }

        /**
         * Overwrites brand_name, so whatever the indexer writes back replaces the name that
         * getBrand_name returns.
         */
        @Override
        public void setFieldIndexBy(String indexField) {
            this.brand_name = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }
    }

    /**
     * Not an IndexableEntity, so brands can be indexed but groups cannot.
     */
    public static class Group implements Serializable {
        private String series_group_id;
        private String series_group_name;
        /**
         * The leaf list. Series carries only an id and a name, so any further detail about a
         * series has to be fetched separately.
         */
        private List<Series> subset;

        public String getSeries_group_id() {
            return series_group_id;
        }

        public void setSeries_group_id(String series_group_id) {
            this.series_group_id = series_group_id;
        }

        public String getSeries_group_name() {
            return series_group_name;
        }

        public void setSeries_group_name(String series_group_name) {
            this.series_group_name = series_group_name;
        }

        public List<Series> getSubset() {
            return subset;
        }

        public void setSubset(List<Series> subset) {
            this.subset = subset;
        }
    }

    public static class Series implements Serializable {
        private String series_id;
        private String series_name;

        public String getSeries_id() {
            return series_id;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }
    }
}
