/*
 * Holds shared month labels plus one CarSaleContrastData series per compared name. Each series'
 * sales_data is read by index against month_data, so position i in both lists refers to the same
 * month. Nothing here checks that the list lengths match.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Monthly sales of the compared series (getCarQueryContrast): one sales_data value per month.
 */
public class CarSaleContrastBean {
    private List<String> month_data;
    private List<CarSaleContrastData> data;

    public List<String> getMonth_data() {
        return month_data;
    }

    public void setMonth_data(List<String> month_data) {
        this.month_data = month_data;
    }

    public List<CarSaleContrastData> getData() {
        return data;
    }

    public void setData(List<CarSaleContrastData> data) {
        this.data = data;
    }

    public static class CarSaleContrastData {
        private String name;
        /**
         * Holds Integer boxes, so an entry can be null, and unboxing a null entry to int would
         * throw.
         */
        private List<Integer> sales_data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getSales_data() {
            return sales_data;
        }

        public void setSales_data(List<Integer> sales_data) {
            this.sales_data = sales_data;
        }
    }
}
