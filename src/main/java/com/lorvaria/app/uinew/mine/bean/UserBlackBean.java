/*
 * Carries the id, nickname and avatar address of one blacklisted user as plain fields. Each setter
 * stores its argument as given and each getter returns it unchanged, with no checks.
 */
package com.lorvaria.app.uinew.mine.bean;

/**
 * A user on the black list.
 */
public class UserBlackBean {

    private String uid;
    private String nickname;
    private String avatarurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
