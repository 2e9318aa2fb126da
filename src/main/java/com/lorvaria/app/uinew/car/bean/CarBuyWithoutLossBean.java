/*
 * Keeps one row of the ranking as eight String fields, each with a getter and a setter. Nothing is
 * computed or checked here, so every field stays null until its setter runs, and whoever fills the
 * object decides every value.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A model in the "buy without loss" ranking (getBuyingAcarIsNotLostPage).
 */
public class CarBuyWithoutLossBean {
    /**
     * The model's identifier, held as text. No format is enforced, and it is stored exactly as
     * given.
     */
    private String model_id;
    private String model_name;
    private String img;
    private String level_name;
    private String liter;
    /**
     * This and the two reduction fields below are kept as text. Any arithmetic, sorting or
     * percentage display has to parse them first and cope with null or non-numeric values.
     */
    private String transaction_price;
    private String reduction_amount;
    private String reduction_range;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLiter() {
        return liter;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public String getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(String transaction_price) {
        this.transaction_price = transaction_price;
    }

    public String getReduction_amount() {
        return reduction_amount;
    }

    public void setReduction_amount(String reduction_amount) {
        this.reduction_amount = reduction_amount;
    }

    public String getReduction_range() {
        return reduction_range;
    }

    public void setReduction_range(String reduction_range) {
        this.reduction_range = reduction_range;
    }
}
