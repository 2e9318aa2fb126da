/*
 * Describes one insurance item by name, value and price text, with a select flag for whether it is
 * included. Prices are Strings, so summing the selected items requires the caller to parse them.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A commercial insurance item of the purchase calculator.
 */
public class CarInsureBean {
    private String insureName;
    private String insureValue;
    private String insurePrice;
    /**
     * False by default, so a fresh item counts as not chosen until setSelect(true) is called.
     */
    private boolean select;

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getInsureValue() {
        return insureValue;
    }

    public void setInsureValue(String insureValue) {
        this.insureValue = insureValue;
    }

    public String getInsurePrice() {
        return insurePrice;
    }

    public void setInsurePrice(String insurePrice) {
        this.insurePrice = insurePrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
