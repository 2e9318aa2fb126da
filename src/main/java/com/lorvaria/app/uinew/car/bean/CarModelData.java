/*
 * Nests four levels of static classes: the reply holds CarModelSeries entries, each holds
 * CarModelGroup entries, each of those holds CarModelChild entries, and each CarModelChild holds
 * CarModelBean items. To reach a model, a screen walks data, classify_group, engine and model_list
 * in turn. Any level may be null or empty, so each step needs its own guard. All lists are
 * returned as stored, so edits made through the getters change this tree.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Models of a series (getModelList): series, then sale-state group (classify), then engine, then models.
 */
public class CarModelData {
    private List<CarModelSeries> data;

    public List<CarModelSeries> getData() {
        return data;
    }

    public void setData(List<CarModelSeries> data) {
        this.data = data;
    }

    public static class CarModelSeries {
        private String series_id;
        private String series_name;
        /**
         * Null until setClassify_group runs. Nothing here replaces a null with an empty list.
         */
        private List<CarModelGroup> classify_group;

        public String getSeries_id() {
            return series_id;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public List<CarModelGroup> getClassify_group() {
            return classify_group;
        }

        public void setClassify_group(List<CarModelGroup> classify_group) {
            this.classify_group = classify_group;
        }
    }

    public static class CarModelGroup {
        private String classify;
        /**
         * Holds CarModelChild entries, the level whose name labels a set of models.
         */
        private List<CarModelChild> engine;

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public List<CarModelChild> getEngine() {
            return engine;
        }

        public void setEngine(List<CarModelChild> engine) {
            this.engine = engine;
        }
    }

    public static class CarModelChild {
        private String name;
        /**
         * The leaves are CarModelBean, the same type that LitePal saves. An item taken from here
         * is therefore already a storable row once its flag is set.
         */
        private List<CarModelBean> model_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CarModelBean> getModel_list() {
            return model_list;
        }

        public void setModel_list(List<CarModelBean> model_list) {
            this.model_list = model_list;
        }
    }
}
