/*
 * Holds one entry of the model colour list that getModelColor returns: a name and a value, each
 * with a plain getter and setter.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A body colour of a model (getModelColor).
 */
public class CarModelColorBean {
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
