/*
 * Holds a model id, the area and mileage the cost was worked out for, and the resulting total, all
 * as strings.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * Car300 cost of use of a model (getCar300UseCost).
 */
public class CarUseCostBean {
    private String model_id;
    private String area;
    private String mileage;
    /**
     * total stays unparsed text, so any sum or chart value needs a parse first.
     */
    private String total;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
