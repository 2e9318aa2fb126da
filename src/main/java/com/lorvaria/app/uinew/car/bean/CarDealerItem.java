/*
 * Wraps the dealer list of one reply. getDealer_list returns the stored list itself, and it is
 * null until setDealer_list runs.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Dealers of a series in a city (getSeriesDealerList).
 */
public class CarDealerItem {
    private List<CarDealerBean> dealer_list;

    public List<CarDealerBean> getDealer_list() {
        return dealer_list;
    }

    public void setDealer_list(List<CarDealerBean> dealer_list) {
        this.dealer_list = dealer_list;
    }
}
