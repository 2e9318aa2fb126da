/*
 * Holds the cost results for the chosen models: the model list plus two chart payloads. FjcbBean
 * gives legend labels and name/value pairs with float values. ZqcbBean gives category labels and
 * named Data series of Float values. No list or array is filled by default, so every getter may
 * return null. Nothing here checks that each series has one value per category.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Cost of owning the chosen models (getCostCalculation): the models, the extra costs per
 * model (fjcbInfo, a stacked bar chart) and the cost over the years (zqcbInfo, a line chart).
 */
public class CostCalculationBean {
    private List<CarModelBean> modellist;
    private FjcbBean fjcbInfo;
    private ZqcbBean zqcbInfo;

    public List<CarModelBean> getModellist() {
        return modellist;
    }

    public void setModellist(List<CarModelBean> modellist) {
        this.modellist = modellist;
    }

    public FjcbBean getFjcbInfo() {
        return fjcbInfo;
    }

    public void setFjcbInfo(FjcbBean fjcbInfo) {
        this.fjcbInfo = fjcbInfo;
    }

    public ZqcbBean getZqcbInfo() {
        return zqcbInfo;
    }

    public void setZqcbInfo(ZqcbBean zqcbInfo) {
        this.zqcbInfo = zqcbInfo;
    }

    public static class FjcbBean {
        /**
         * legend is an array, not a list. Its labels are kept apart from the data entries, and
         * nothing ties the two counts together.
         */
        private String[] legend;
        private List<FjcbData> data;

        public String[] getLegend() {
            return legend;
        }

        public void setLegend(String[] legend) {
            this.legend = legend;
        }

        public List<FjcbData> getData() {
            return data;
        }

        public void setData(List<FjcbData> data) {
            this.data = data;
        }
    }

    public static class FjcbData {
        private String name;
        /**
         * value is a primitive float, so an entry whose value was never set reads as 0 rather than
         * null.
         */
        private float value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    public static class ZqcbBean {
        private List<String> category;
        private List<Data> data;

        public List<String> getCategory() {
            return category;
        }

        public void setCategory(List<String> category) {
            this.category = category;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    public static class Data {
        private String name;
        /**
         * A List<Float> may hold null elements, and unboxing such an element into a float throws
         * NullPointerException.
         */
        private List<Float> value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Float> getValue() {
            return value;
        }

        public void setValue(List<Float> value) {
            this.value = value;
        }
    }
}
