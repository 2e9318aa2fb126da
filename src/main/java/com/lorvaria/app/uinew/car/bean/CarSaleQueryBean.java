/*
 * Holds one date string and a list of Item rows, each with a name and an int sales count. The date
 * applies to every row, and rows keep their list order because nothing here sorts them by sales.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Sales of one month, by series (getCarQueryRough).
 */
public class CarSaleQueryBean {
    private String date;
    private List<Item> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item {
        private String name;
        /**
         * A primitive int, so a count that was never set reads as 0 rather than null.
         */
        private int sales;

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
    }
}
