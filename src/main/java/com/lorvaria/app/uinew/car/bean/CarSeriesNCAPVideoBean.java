/*
 * Describes one video by its title, poster image and play url. It is Serializable, so a whole
 * video can be put into an Intent or Bundle extra as one object.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;

/**
 * A crash test video of a series.
 */
public class CarSeriesNCAPVideoBean implements Serializable {
    private String title;
    private String poster;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
