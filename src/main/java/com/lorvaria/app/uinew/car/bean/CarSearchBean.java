/*
 * Carries one suggested car name for a typed keyword; the single field is stored and returned as
 * received, with no checks.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A car name suggested for a search keyword (getCarSearch).
 */
public class CarSearchBean {
    private String auto_name;

    public String getAuto_name() {
        return auto_name;
    }

    public void setAuto_name(String auto_name) {
        this.auto_name = auto_name;
    }
}
