/*
 * Pairs a photo's name with its image path; both are strings stored as received, with no checks.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A real photo of a model (getModelImg).
 */
public class CarShootPictureBean {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
