/*
 * Pairs a caption with an image reference, both plain Strings with no checks. Either one may be
 * null or empty when shown.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * An example photo for car shooting posts (getExamplePicture).
 */
public class CarExamplePictureBean {
    private String title;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
