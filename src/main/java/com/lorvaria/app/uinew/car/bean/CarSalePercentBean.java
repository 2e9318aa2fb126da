/*
 * Wraps a list of Item rows, each with a name, an int sales count and a percent kept as text. The
 * count and the percent are stored separately, and nothing here derives one from the other.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Sales share among same-class cars (getCarSalePercent).
 */
public class CarSalePercentBean {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item {
        private String name;
        private int sales;
        /**
         * Stored as text, so charting it needs parsing, while the int sales field beside it is
         * already numeric.
         */
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
