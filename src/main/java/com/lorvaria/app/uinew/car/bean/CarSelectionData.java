/*
 * Models the filter panel as a list of groups, each with a display name, a key and its options.
 * Each option pairs a label with a value string. Values pass from setters to getters with no
 * checks or defaults, so any list may be null and callers must check it before iterating.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Filters of the car selection screen (getCarSelectionList).
 */
public class CarSelectionData {
    private List<Group> data;

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }

    public static class Group {
        private String name;
        private String key;
        private List<Option> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<Option> getList() {
            return list;
        }

        public void setList(List<Option> list) {
            this.list = list;
        }
    }

    /**
     * Each Option keeps the shown name apart from its value string, so the two can differ.
     */
    public static class Option {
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
