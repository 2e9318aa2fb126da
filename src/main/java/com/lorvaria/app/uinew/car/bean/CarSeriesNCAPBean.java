package com.lorvaria.app.uinew.car.bean;

/**
 * Crash test result of a series (getSeriesNCAP): score and stars.
 */
public class CarSeriesNCAPBean {
    private String result;
    private String start;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
