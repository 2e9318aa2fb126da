/*
 * Holds two lists of name/value items, one for each trim. Nothing here pairs the two lists, so
 * lists that differ in length or order are kept as given.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Low (standard) and high (top) trim of a series compared item by item (getSeriesContrastM).
 */
public class CarSeriesContrastBean {
    private List<Item> standard;
    private List<Item> top;

    public List<Item> getStandard() {
        return standard;
    }

    public void setStandard(List<Item> standard) {
        this.standard = standard;
    }

    public List<Item> getTop() {
        return top;
    }

    public void setTop(List<Item> top) {
        this.top = top;
    }

    /**
     * Both lists share this Item type. value is a string, so numbers and text alike are kept
     * unparsed.
     */
    public static class Item {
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
