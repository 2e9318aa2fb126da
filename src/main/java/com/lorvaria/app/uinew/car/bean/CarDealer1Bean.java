/*
 * Carries one dealer's contact details plus a select flag for the current choice. Because it is
 * Serializable, it can be written whole by Java serialization, which works here because every
 * field is a String or a boolean.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;

/**
 * A dealer offering a price for a model (getDealerPriceList, CarDealerPriceBean).
 */
public class CarDealer1Bean implements Serializable {
    private String dealer_id;
    private String companySimple;
    private String address;
    private String servicePhone;
    /**
     * False until setSelect is called. Nothing here clears the flags of other dealers, so keeping
     * a single choice across a list is up to the caller.
     */
    private boolean select;

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getCompanySimple() {
        return companySimple;
    }

    public void setCompanySimple(String companySimple) {
        this.companySimple = companySimple;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
