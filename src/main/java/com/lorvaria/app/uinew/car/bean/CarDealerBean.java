/*
 * Holds a dealer's id and name as two Strings. Both are null until set, and the class is
 * Serializable, so it can travel inside serialized objects.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;

/**
 * A dealer of a series in the dealer tab (CarDealerItem.dealer_list).
 */
public class CarDealerBean implements Serializable {
    private String dealer_id;
    private String dealer_name;

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }
}
