/*
 * Nests a brand's series three levels deep: data holds brands, each brand holds maker groups, and
 * each group holds CarSeriesBean entries. Every type here is Serializable so the whole tree can go
 * into a Bundle or Intent extra. Java serialization also needs CarSeriesBean to be Serializable
 * for that to work.
 */
package com.lorvaria.app.uinew.car.bean;

import com.lorvaria.app.bean.CarSeriesBean;
import java.io.Serializable;
import java.util.List;

/**
 * Series of one brand, grouped by maker (getSeriesList / getCarSaleSeriesList).
 */
public class CarSeriesData implements Serializable {
    private List<CarSeriesBrand> data;

    public List<CarSeriesBrand> getData() {
        return data;
    }

    public void setData(List<CarSeriesBrand> data) {
        this.data = data;
    }

    /**
     * A brand entry holds only its groups; no brand name or id is kept at this level.
     */
    public static class CarSeriesBrand implements Serializable {
        private List<CarSeriesGroup> series_group;

        public List<CarSeriesGroup> getSeries_group() {
            return series_group;
        }

        public void setSeries_group(List<CarSeriesGroup> series_group) {
            this.series_group = series_group;
        }
    }

    public static class CarSeriesGroup implements Serializable {
        /**
         * The group id and name are kept as received, with no checks for null or duplicate ids.
         */
        private String series_group_id;
        private String series_group_name;
        private List<CarSeriesBean> series;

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

        public List<CarSeriesBean> getSeries() {
            return series;
        }

        public void setSeries(List<CarSeriesBean> series) {
            this.series = series;
        }
    }
}
