/*
 * Holds one car selection condition: a name, a parameter with its value, and a price range given
 * as a min and a max float.
 */
package com.lorvaria.app.bean;

/**
 * A car selection condition (price range or parameter value).
 */
public class SelectionBean {

    private String name;
    private String param;
    private String value;
    /**
     * Both price bounds default to 0 when not set, so a condition built without a price range
     * reads as 0 to 0.
     */
    private float minPrice;
    private float maxPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }
}
