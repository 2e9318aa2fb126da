/*
 * Plain data holder with getters and setters, nesting three levels (category, group, series) and
 * keeping its field names in snake_case as they stand. Any list may be null until its setter is
 * called.
 */
package com.lorvaria.app.uinew.car.model;

import com.lorvaria.app.bean.CarSeriesBean;

import java.util.List;

/**
 * One category tab of a brand's series list (CarSeriesListActivity): the category name and its
 * groups, each group a name and its series.
 */
public class CarSeriesModel {
    private String series_category_name;
    /**
     * Null when never set; code that walks the groups has to check for that.
     */
    private List<CarSeriesGroup> groups;

    public String getSeries_category_name() {
        return series_category_name;
    }

    public void setSeries_category_name(String series_category_name) {
        this.series_category_name = series_category_name;
    }

    public List<CarSeriesGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<CarSeriesGroup> groups) {
        this.groups = groups;
    }

    /** A named group of series within a category. */
    public static class CarSeriesGroup {
        private String series_group_name;
        /**
         * The series of this group, in the order they were set; null when never set.
         */
        private List<CarSeriesBean> series;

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
