/*
 * Two levels: a filter has a name and a list of CarHardcoreConditionValue options, and each option
 * holds two Strings, name and value. Nothing here validates or deduplicates the options.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * One filter of the off-road (hardcore) screen: its name (品牌, 级别, 价格, 排量, 国别) and its options.
 */
public class CarHardcoreConditionBean {
    private String name;
    private List<CarHardcoreConditionValue> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CarHardcoreConditionValue> getValue() {
        return value;
    }

    public void setValue(List<CarHardcoreConditionValue> value) {
        this.value = value;
    }

    /**
     * A static nested class, so options can be created without an outer filter. The outer value
     * list is their only link to it.
     */
    public static class CarHardcoreConditionValue {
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
