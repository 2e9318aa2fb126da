/*
 * Describes one rival series for a sales list: its id, name, image, price range and sales count.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A same-class series with its sales (getCarSeriesSale).
 */
public class CarSeriesSaleBean {
    private String series_id;
    private String series_name;
    private String img;
    /**
     * Prices are strings. A range such as min_price "10.98" and max_price "15.98" stays text and
     * must be parsed before any arithmetic.
     */
    private String min_price;
    private String max_price;
    /**
     * sales is an int and is 0 when never set, which looks the same as a real count of zero.
     */
    private int sales;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}
