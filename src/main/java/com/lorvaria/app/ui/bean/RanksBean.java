/*
 * Models a ranking as a number plus a list of entries. Each entry carries an int target id, a
 * title, an image URL, a type string, a count string and a video URL. All fields are plain mutable
 * state with only Java's defaults, so a ranking read before its setters run has number 0 and a
 * null list.
 */
package com.lorvaria.app.ui.bean;

import java.util.List;

/**
 * One hot-search ranking (number 1..4) with its entries.
 */
public class RanksBean {

    private int number;
    private List<Data> list;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One ranking entry; targetid is the id of the news, topic, series or author.
     */
    public static class Data {

        /**
         * An int, so an absent value reads as 0 rather than null, and callers needing text must
         * convert it.
         */
        private int targetid;
        private String title;
        private String imgurl;
        /**
         * A free string; nothing here limits which values it may hold.
         */
        private String newstype;
        /** The count shown next to the entry. */
        private String sl;
        private String videoUrl;

        public int getTargetid() {
            return targetid;
        }

        public void setTargetid(int targetid) {
            this.targetid = targetid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getNewstype() {
            return newstype;
        }

        public void setNewstype(String newstype) {
            this.newstype = newstype;
        }

        public String getSl() {
            return sl;
        }

        public void setSl(String sl) {
            this.sl = sl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
