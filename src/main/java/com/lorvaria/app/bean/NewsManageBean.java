/*
 * Plain data holder for one of the user's own articles in the creative center lists, with fields,
 * getters and setters and no logic of its own. Duration, publish date and status are kept as
 * strings, so any parsing or comparing is left to the code that reads them.
 */
package com.lorvaria.app.bean;

/**
 * An own article in the creative center lists (published or draft).
 */
public class NewsManageBean {

    private int id;
    /**
     * A numeric type code here, while UploadPublishBean keeps its type as a display name, so the
     * two fields can't be copied across as they are.
     */
    private int newsType;
    private String title;
    private String desc;
    /** One or more picture URLs separated by "|". */
    private String cover;
    private String duration;
    private String publishdate;
    private String status;
    private String reject;
    private String videoUrl;
    /**
     * Selection state of the entry in a list; no other field here depends on it, and it starts
     * false.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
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

    /**
     * Returns the joined string as it is; String.split takes a regular expression, so callers
     * split on "\\|", and e.g. "a.jpg|b.jpg" gives two URLs.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
