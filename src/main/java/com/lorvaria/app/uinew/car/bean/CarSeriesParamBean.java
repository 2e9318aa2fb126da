/*
 * Lays out a parameter table as data blocks, each holding named groups of rows. A Child row has a
 * name, an isequal flag string and value_item. The lists in Group and Child start out empty, so a
 * newly built object returns an empty list rather than null. The setters replace the list and can
 * put null back.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of all models of a series (getSeriesParam): each row holds one value per model.
 */
public class CarSeriesParamBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private List<Group> param;

        public List<Group> getParam() {
            return param;
        }

        public void setParam(List<Group> param) {
            this.param = param;
        }
    }

    public static class Group {
        private String name;
        private List<Child> pk_item = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Child> getPk_item() {
            return pk_item;
        }

        public void setPk_item(List<Child> pk_item) {
            this.pk_item = pk_item;
        }
    }

    public static class Child {
        private String name;
        /**
         * isequal stays a string; nothing here turns it into a boolean, so checks must compare
         * against the exact text.
         */
        private String isequal;
        private List<String> value_item = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsequal() {
            return isequal;
        }

        public void setIsequal(String isequal) {
            this.isequal = isequal;
        }

        public List<String> getValue_item() {
            return value_item;
        }

        public void setValue_item(List<String> value_item) {
            this.value_item = value_item;
        }
    }
}
