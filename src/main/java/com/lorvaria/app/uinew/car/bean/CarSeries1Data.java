/*
 * Describes one brand and its series, split into categories. BrandInfo gives the brand's id, name
 * and icon. Each CategoryList has a name, a list of series ids and the rows to show, and each
 * SeriesList row carries a type and a CarSeriesBean. The lists have no defaults, so an absent list
 * stays null and must be checked before iterating.
 */
package com.lorvaria.app.uinew.car.bean;

import com.lorvaria.app.bean.CarSeriesBean;
import java.util.List;

/**
 * Series of a brand by category (getSeries1List). A SeriesList entry of type 0 is a group
 * header (its data holds only text); type 1 is a series.
 */
public class CarSeries1Data {
    private BrandInfo brand_info;
    private List<CategoryList> category_list;

    public BrandInfo getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(BrandInfo brand_info) {
        this.brand_info = brand_info;
    }

    public List<CategoryList> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryList> category_list) {
        this.category_list = category_list;
    }

    public static class BrandInfo {
        private String brand_id;
        private String brand_name;
        /**
         * The icon is kept as the string received; nothing is loaded here.
         */
        private String brand_icon;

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

        public String getBrand_icon() {
            return brand_icon;
        }

        public void setBrand_icon(String brand_icon) {
            this.brand_icon = brand_icon;
        }
    }

    public static class CategoryList {
        private String category_name;
        /**
         * These ids are Integer while BrandInfo's id is a string, and nothing here keeps this list
         * in step with series_list.
         */
        private List<Integer> series_id_list;
        private List<SeriesList> series_list;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<Integer> getSeries_id_list() {
            return series_id_list;
        }

        public void setSeries_id_list(List<Integer> series_id_list) {
            this.series_id_list = series_id_list;
        }

        public List<SeriesList> getSeries_list() {
            return series_list;
        }

        public void setSeries_list(List<SeriesList> series_list) {
            this.series_list = series_list;
        }
    }

    public static class SeriesList {
        /**
         * type is a primitive int, so a row whose type was never set reads as 0, which is the
         * group header case.
         */
        private int type;
        private CarSeriesBean data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public CarSeriesBean getData() {
            return data;
        }

        public void setData(CarSeriesBean data) {
            this.data = data;
        }
    }
}
