/*
 * Holds the five strings of a share request as plain mutable fields: link, title, desc, imgUrl and
 * shareTo. It is not Serializable, and its field names differ from ShareInfo's. Moving data
 * between the two classes therefore needs a field-by-field copy.
 */
package com.lorvaria.app.ui.bean;

/**
 * A share request sent by a web page: link, title, description, image and target.
 */
public class ShareWebInfo {

    private String link;
    private String title;
    private String desc;
    private String imgUrl;
    private String shareTo;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }
}
