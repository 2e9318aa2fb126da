/*
 * Holds one row of a user list as plain fields with getters and setters and no logic; unlike
 * AuthorInfo it is not Serializable.
 */
package com.lorvaria.app.uinew.mine.bean;

/**
 * A followed user or fan; status is the follow relation ("0" none, "1" following, "2" mutual).
 */
public class FansBean {

    private String authorId;
    private String nickName;
    private String avatarUrl;
    private String summary;
    /**
     * An int, so a count never set reads as 0.
     */
    private int fansCount;
    /**
     * Kept as a String, so compare it with equals; a null status matches none of the listed
     * values.
     */
    private String status;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
