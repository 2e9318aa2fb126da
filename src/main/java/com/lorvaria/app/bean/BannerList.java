/*
 * Groups banner entries by placement, with one BannerData list each for the news detail page, the
 * personal centre and the start page.
 */
package com.lorvaria.app.bean;

import java.util.List;

public class BannerList {

    /**
     * newsDetail : [{"advId":0,"location":"string","linkAddr":"string","alt":"string"}]
     * myCenter : [{"advId":0,"location":"string","linkAddr":"string","alt":"string"}]
     * startPage : [{"advId":0,"location":"string","linkAddr":"string","alt":"string"}]
     */

    private List<BannerData> newsDetail;
    /**
     * Each list stays null until it is set, so callers should check before iterating.
     */
    private List<BannerData> myCenter;
    private List<BannerData> startPage;

    public List<BannerData> getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(List<BannerData> newsDetail) {
        this.newsDetail = newsDetail;
    }

    public List<BannerData> getMyCenter() {
        return myCenter;
    }

    public void setMyCenter(List<BannerData> myCenter) {
        this.myCenter = myCenter;
    }

    public List<BannerData> getStartPage() {
        return startPage;
    }

    public void setStartPage(List<BannerData> startPage) {
        this.startPage = startPage;
    }
}
