/*
 * Holds a series id and one Item per model, with its name, guide price, deal price, city and date.
 * CarSeriesModelFragment walks data and hands each model_id with its transaction_price to its
 * adapter. This makes model_id the key that joins these rows to the model list.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Deal prices of a series' models (getSeriesCJJList).
 */
public class CarTransactionPriceBean {
    private String series_id;
    private List<Item> data;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item {
        /**
         * model_id must match CarModelBean's model id exactly for a deal price to land on the
         * right model row.
         */
        private String model_id;
        private String model_name;
        private String guide_price;
        /**
         * Prices and date are strings. A deal price "12.58" beside a guide price "13.98" must be
         * parsed before working out a discount of 1.40.
         */
        private String transaction_price;
        private String city;
        private String date;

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

        public String getGuide_price() {
            return guide_price;
        }

        public void setGuide_price(String guide_price) {
            this.guide_price = guide_price;
        }

        public String getTransaction_price() {
            return transaction_price;
        }

        public void setTransaction_price(String transaction_price) {
            this.transaction_price = transaction_price;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
