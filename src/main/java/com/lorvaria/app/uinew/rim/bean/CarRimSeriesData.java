/*
 * Holds one brand plus a list of series groups, where each group carries an id, a name and its own
 * list of CarRimBean. It implements Serializable, but Java serialization succeeds only if every
 * CarRimBean and list reachable from it is serializable as well.
 */
package com.lorvaria.app.uinew.rim.bean;

import java.io.Serializable;
import java.util.List;

public class CarRimSeriesData implements Serializable {

    /**
     * The static nested class needs no outer instance, so each group is serialized on its own
     * rather than through a hidden outer reference.
     */
    public static class CarSeriesGroup implements Serializable {
        private String series_group_id;
        private String series_group_name;
        private List<CarRimBean> list;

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

        public List<CarRimBean> getList() {
            return list;
        }

        public void setList(List<CarRimBean> list) {
            this.list = list;
        }
    }

    private CarRimBean brand;
    private List<CarSeriesGroup> seriesgroup;

    public CarRimBean getBrand() {
        return brand;
    }

    public void setBrand(CarRimBean brand) {
        this.brand = brand;
    }

    public List<CarSeriesGroup> getSeriesgroup() {
        return seriesgroup;
    }

    public void setSeriesgroup(List<CarSeriesGroup> seriesgroup) {
        this.seriesgroup = seriesgroup;
    }
}
