/*
 * Holds one model's identity and the values a purchase cost estimate starts from.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * Purchase cost parameters of a model (getBuyCarCalculateParameters).
 */
public class CarBuyCalculationBean {
    /**
     * Every field is kept as text as it arrives. Callers parse guide_price, liter and seat_num
     * themselves and must handle null or non-numeric values.
     */
    private String model_id;
    private String model_name;
    private String guide_price;
    private String liter;
    private String seat_num;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public String getLiter() {
        return liter;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }
}
