/*
 * Holds one name with parallel month_data and sales_data lists matched by index, so position i in
 * each list refers to the same month. Nothing checks that the two lengths agree.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Sales of one brand, series or model over a period (getCarQuerySingle).
 */
public class CarSaleQuerySingleBean {
    private String name;
    private List<String> month_data;
    /**
     * Holds Integer boxes, so a null entry throws if it is unboxed to int.
     */
    private List<Integer> sales_data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMonth_data() {
        return month_data;
    }

    public void setMonth_data(List<String> month_data) {
        this.month_data = month_data;
    }

    public List<Integer> getSales_data() {
        return sales_data;
    }

    public void setSales_data(List<Integer> sales_data) {
        this.sales_data = sales_data;
    }
}
