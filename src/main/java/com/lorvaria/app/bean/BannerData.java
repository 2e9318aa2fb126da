/*
 * Plain holder for one banner, with a getter and setter for each field and no checks or defaults.
 * Every getter returns null until its setter runs or the field is filled from data.
 */
package com.lorvaria.app.bean;

/**
 * A banner / focus picture: its image, title, link and author.
 */
public class BannerData {

    private String title;
    private String cover;
    /**
     * url and page_url are both stored exactly as given; nothing here chooses between them or
     * checks their form.
     */
    private String url;
    private String page_url;
    private String authorId;
    private String authorName;
    private String avatarUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
