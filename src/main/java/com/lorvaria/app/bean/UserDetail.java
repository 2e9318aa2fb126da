/*
 * Holds a user: the signed-in user with its session data, and users shown in lists with their fan
 * count and follow state. It is Serializable, so it can be stored or passed whole, and its fields
 * are plain, with no logic.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

/**
 * The logged-in user (login / getUserInfo) and user entries in lists.
 */
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String username;
    private String nickname;
    private String avatarurl;
    private String summary;
    /**
     * Session values of the signed-in user; BaseActivity.tokenInValid drops the whole stored user,
     * these included, when the session is rejected.
     */
    private String sessionID;
    private String token;
    /** The bound mobile number. */
    private String shouji;
    private int fansCount;
    /** Whether the user passed the real-name check. */
    private boolean auth;
    /**
     * Whether the current user follows this one; false on a fresh object.
     */
    private boolean follow;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
