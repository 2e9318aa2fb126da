/*
 * Holds a dealer's name and address as text for the review dealer list; both stay null until set.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A dealer in the review (koubei) dealer list (getSeriesKBDealer).
 */
public class CarAgentBean {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
