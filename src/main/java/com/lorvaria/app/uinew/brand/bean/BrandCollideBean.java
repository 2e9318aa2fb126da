/*
 * Carries one crash test group as a list of NCAPVideo entries. The collide activity skips a group
 * whose list is null or empty, and titles the group's tab with the first video's ncaptype. Both
 * classes implement Serializable with fixed version ids, so a group and its videos can be stored
 * whole in a Bundle or Intent.
 */
package com.lorvaria.app.uinew.brand.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A crash test (NCAP) group of a brand with its videos.
 */
public class BrandCollideBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Can be null, so readers check it before calling get(0), as the collide activity does.
     */
    private List<NCAPVideo> ncapvideolist;

    public List<NCAPVideo> getNcapvideolist() {
        return ncapvideolist;
    }

    public void setNcapvideolist(List<NCAPVideo> ncapvideolist) {
        this.ncapvideolist = ncapvideolist;
    }

    /**
     * One crash test video with its score and the ids of its comment thread.
     */
    public static class NCAPVideo implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        /** Title of the test. */
        private String sType;
        /**
         * Only the first video's value is used, as the tab title of its whole group.
         */
        private String ncaptype;
        private String cover;
        private String url;
        private String duration;
        private String result;
        /** Star rating, parsed as a float. */
        private String start;
        private int fId;
        private int tId;
        private int pId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The getter keeps the field's lowercase s right after get, giving getsType rather than
         * getSType.
         */
        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public String getNcaptype() {
            return ncaptype;
        }

        public void setNcaptype(String ncaptype) {
            this.ncaptype = ncaptype;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public int getFId() {
            return fId;
        }

        public void setFId(int fId) {
            this.fId = fId;
        }

        public int getTId() {
            return tId;
        }

        public void setTId(int tId) {
            this.tId = tId;
        }

        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }
    }
}
