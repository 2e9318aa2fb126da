/*
 * Carries an author's statistics as text: a publish count plus browse, fans and like counts, each
 * in a total form and a plain form. The fields are public and also have getters and setters, so
 * both routes read and write the same value. Nothing is parsed or checked, and each field is null
 * until set.
 */
package com.lorvaria.app.ui.bean;

public class AuthorDataBean {
    /**
     * The counts are stored as strings, so callers that need numbers must parse them.
     */
    public String publishCount;
    public String totalBrowseCount;
    public String totalFansCount;
    public String totalLikeCount;
    public String browseCount;
    public String fansCount;
    public String likeCount;

    public String getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(String publishCount) {
        this.publishCount = publishCount;
    }

    public String getTotalBrowseCount() {
        return totalBrowseCount;
    }

    public void setTotalBrowseCount(String totalBrowseCount) {
        this.totalBrowseCount = totalBrowseCount;
    }

    public String getTotalFansCount() {
        return totalFansCount;
    }

    public void setTotalFansCount(String totalFansCount) {
        this.totalFansCount = totalFansCount;
    }

    public String getTotalLikeCount() {
        return totalLikeCount;
    }

    public void setTotalLikeCount(String totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
