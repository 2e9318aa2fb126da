/*
 * Pairs a city name with a price, both held as text with no parsing. It is Serializable, so it can
 * be passed by Java serialization on its own.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;

/**
 * The lowest deal price of a model in a city (getLowerPrice, createXunJia).
 */
public class CarLowerPriceBean implements Serializable {
    private String cityName;
    private String price;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
