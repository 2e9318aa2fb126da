/*
 * Holds one series name with two parallel lists, month labels and sales counts, matched by index.
 * For example, sales_data.get(2) is the count for month_data.get(2). The list lengths are not
 * checked.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Monthly sales history of a series (getCarSaleHistory).
 */
public class CarSaleHistoryChartBean {
    private String series_name;
    private List<String> month_data;
    private List<Integer> sales_data;

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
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
