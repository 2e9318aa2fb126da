/*
 * Groups one dealer's details with the list of CarSeriesBean it sells. Unlike CarDealerBean, the
 * class is not Serializable, so it cannot be passed by Java serialization as it stands.
 */
package com.lorvaria.app.uinew.car.bean;

import com.lorvaria.app.bean.CarSeriesBean;
import java.util.List;

/**
 * A dealer and the series it sells (getDealerDetailList).
 */
public class CarDealerData {
    private String dealer_id;
    private String dealer_name;
    private String address;
    private String phone;
    /**
     * Stored and returned by reference with no copy, so changes made through getSeries_list show
     * up in this object. The list is null until set.
     */
    private List<CarSeriesBean> series_list;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<CarSeriesBean> getSeries_list() {
        return series_list;
    }

    public void setSeries_list(List<CarSeriesBean> series_list) {
        this.series_list = series_list;
    }
}
