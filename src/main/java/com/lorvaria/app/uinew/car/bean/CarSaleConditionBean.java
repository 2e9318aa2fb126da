/*
 * A filter is a name plus a list of Value options, each made of two Strings. It has the same shape
 * as CarHardcoreConditionBean but is a separate type, so neither can be passed where the other is
 * expected.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * A filter of the sales query (getCarSaleCondition): its name and options.
 */
public class CarSaleConditionBean {
    private String name;
    private List<Value> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Value> getValue() {
        return value;
    }

    public void setValue(List<Value> value) {
        this.value = value;
    }

    /**
     * On the outer class, getValue() returns this list of options; on Value itself, getValue()
     * returns a String.
     */
    public static class Value {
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
