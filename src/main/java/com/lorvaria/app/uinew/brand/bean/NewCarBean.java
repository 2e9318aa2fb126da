/*
 * Holds one car series as plain strings: id, name, image, price bounds and an online value. Unlike
 * the other brand beans it is not Serializable, so it cannot go into an Intent as a Serializable
 * extra. The prices are stored as text, so any comparison or range display has to parse them
 * first.
 */
package com.lorvaria.app.uinew.brand.bean;

/**
 * A new car series of a brand.
 */
public class NewCarBean {

    private String seriesId;
    private String seriesName;
    private String seriesImg;
    private String minPrice;
    private String maxPrice;
    private String online;

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
