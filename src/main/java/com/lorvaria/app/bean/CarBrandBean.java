/*
 * A brand row for an indexable list. The IndexableEntity methods make brand_name the field the
 * list sorts and groups by, and keep the pinyin the list computes for it.
 */
package com.lorvaria.app.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A car brand of the brand lists; indexed by brand name.
 */
public class CarBrandBean implements IndexableEntity {

    private String brand_id;
    private String brand_name;
    private String icon;
    /** Pinyin of the index field, set by the index list; not part of the JSON. */
    private transient String pinyin;

    @Override
    public String getFieldIndexBy() {
        return brand_name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writing the index field writes brand_name itself, so the value the list indexes by and
        // the shown brand name are always the same string.
        this.brand_name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
