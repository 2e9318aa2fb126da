/*
 * Plain data holder for a topic: two identifiers, a title, a cover, a publish count and a follow
 * flag. Each field is read through a getter, and every field except follow also has a setter.
 */
package com.lorvaria.app.uinew.topic.bean;

/**
 * A topic: title, cover, number of posts and whether the viewer follows it.
 */
public class NewsTopicBean {

    private String id;
    private String topicId;
    private String title;
    private String cover;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int publishCount;
    private boolean follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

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

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public boolean isFollow() {
        return follow;
    }
}
