/*
 * Holds the data of one author's page as plain fields, with a getter and a setter for each and no
 * other logic. It is Serializable, so an instance can travel in an Intent or Bundle extra or be
 * written with Java serialization; every field is a String, int or boolean.
 */
package com.lorvaria.app.uinew.mine.bean;

import java.io.Serializable;

/**
 * An author's home page data: profile, counts, relation and share info.
 */
public class AuthorInfo implements Serializable {

    /**
     * Declared explicitly, so the stream identifier stays 1 when fields are added or removed
     * instead of being recomputed from the class shape; an added field is then read back at its
     * default.
     */
    private static final long serialVersionUID = 1L;

    private String authorId;
    private String nickname;
    private String avatarurl;
    private String background;
    private String summary;
    /**
     * The counts are ints, so a value never set reads as 0, and nothing here rejects negative
     * numbers.
     */
    private int fansCount;
    private int followCount;
    private int likeCount;
    private int publishCount;
    /**
     * follow and black are booleans and read as false when never set.
     */
    private boolean follow;
    private boolean black;
    /**
     * The share fields are Strings and stay null until set; nothing here checks or builds them.
     */
    private String shareLink;
    private String shareTile;
    private String shareDesc;
    private String shareImage;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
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

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTile() {
        return shareTile;
    }

    public void setShareTile(String shareTile) {
        this.shareTile = shareTile;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
