/*
 * Plain holder for one related series, with a getter and setter per field and no logic. Prices are
 * kept as strings, so nothing here parses or compares them. stopSale is a string code rather than
 * a boolean.
 */
package com.lorvaria.app.bean;

/**
 * A car series related to an article or brand story.
 */
public class CarRelativeSeriesBean {

    private String seriesId;
    private String seriesName;
    private String seriesImg;
    private String brandId;
    private String seriesGroupId;
    private String levelName;
    /**
     * Minimum and maximum price are separate strings; nothing here checks that they are numbers or
     * that the minimum does not exceed the maximum.
     */
    private String minPrice;
    private String maxPrice;
    /** "0" on sale, "1" stopped. */
    private String stopSale;
    private boolean follow;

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

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesGroupId() {
        return seriesGroupId;
    }

    public void setSeriesGroupId(String seriesGroupId) {
        this.seriesGroupId = seriesGroupId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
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

    public String getStopSale() {
        return stopSale;
    }

    /**
     * Any string is accepted; only "0" and "1" carry the meanings given on the field.
     */
    public void setStopSale(String stopSale) {
        this.stopSale = stopSale;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * follow is false until this setter runs or the field is filled.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
