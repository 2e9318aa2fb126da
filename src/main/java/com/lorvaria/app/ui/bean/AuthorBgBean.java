/*
 * Models a two-level list of background pictures. The outer list holds groups, and each group
 * holds pictures with a full image string and a thumbnail string. Nothing is created by default,
 * so both lists stay null until set.
 */
package com.lorvaria.app.ui.bean;

import java.util.List;

/**
 * Background pictures an author can choose, in groups.
 */
public class AuthorBgBean {

    /**
     * Null until setList is called, so a reader must check it before iterating.
     */
    private List<Group> list;

    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }

    /**
     * A group of background pictures.
     */
    public static class Group {

        private List<Data> list;

        public List<Data> getList() {
            return list;
        }

        public void setList(List<Data> list) {
            this.list = list;
        }
    }

    /**
     * A background picture and its thumbnail.
     */
    public static class Data {

        private String img;
        /**
         * Kept separately from img, so either one may be missing on its own.
         */
        private String thumbnail;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
