/*
 * Holds one picture's id, image path and category. The category is kept as the raw text received,
 * for grouping pictures of a series.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A picture of a series (getSeriesPicture).
 */
public class CarSeriesPictureBean {
    private String id;
    private String path;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
