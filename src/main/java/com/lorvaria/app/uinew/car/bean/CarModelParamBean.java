/*
 * Shapes a parameter table in three static levels: a Data entry per series, each with Group
 * sections, each section holding Child rows of a name and a value as text. A table is drawn by
 * looping over param and then paramlist. Every list is returned as stored and may be null, so the
 * loops need guards.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Parameters of one model (getModelParam): groups of name/value rows.
 */
public class CarModelParamBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String series_id;
        private String series_name;
        private List<Group> param;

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

        public List<Group> getParam() {
            return param;
        }

        public void setParam(List<Group> param) {
            this.param = param;
        }
    }

    /**
     * Rows stay in the order of the paramlist list, since nothing here sorts them.
     */
    public static class Group {
        private String name;
        private List<Child> paramlist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Child> getParamlist() {
            return paramlist;
        }

        public void setParamlist(List<Child> paramlist) {
            this.paramlist = paramlist;
        }
    }

    /**
     * The value is a String even for numbers, so units or blanks pass through to the table
     * unchanged.
     */
    public static class Child {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
