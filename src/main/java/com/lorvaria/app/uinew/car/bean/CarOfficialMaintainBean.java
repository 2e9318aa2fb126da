/*
 * Holds a model's id and name with a list of Item rows, each giving mileage, content and price as
 * text. The rows keep their list order, because nothing here sorts them.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Official maintenance reference of a model (getSeriesBYReference).
 */
public class CarOfficialMaintainBean {
    private String model_id;
    private String model_name;
    private List<Item> data;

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

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item {
        /**
         * Stored as text, not a number, so ordering rows by mileage needs parsing. Compared as
         * strings, "10000" would come before "5000".
         */
        private String mileage;
        private String content;
        /**
         * Also text, so any total across rows must be parsed by the caller.
         */
        private String price;

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
