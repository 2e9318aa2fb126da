/*
 * Plain data holder for an existing account, holding its uid, nickname and avatar URL.
 * LoginBindThirdDialog displays the nickname and avatar.
 */
package com.lorvaria.app.uinew.user.bean;

/**
 * The account a phone number already belongs to (getMobileCode), shown before binding.
 */
public class UserThirdBean {

    private String uid;
    private String nickname;
    /**
     * Loaded by LoginBindThirdDialog through GlideUtils, which shows the default head image as its
     * placeholder.
     */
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
