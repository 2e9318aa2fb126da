/*
 * Holds one notification as plain fields: the text shown, who it came from and the content it
 * points to. Most fields have a getter and a setter, while targetId and targetType have getters
 * only.
 */
package com.lorvaria.app.uinew.mine.bean;

/**
 * A notification of the message center.
 */
public class MessageBean {

    private String notifyTitle;
    private String notifyContent;
    /**
     * The date stays a String; nothing here parses or formats it.
     */
    private String createdDate;
    private String fromUserName;
    private String fromUserHeadPic;
    private String targetTitle;
    private String targetPic;
    /**
     * targetDetailType is a String while targetType is an int; they are separate values and
     * nothing here links them.
     */
    private String targetDetailType;
    /**
     * A boolean, so a value never set reads as false.
     */
    private boolean targetShow;
    /** The content the notification is about: its id and news type (as NewsBean's). */
    private int targetId;
    private int targetType;

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserHeadPic() {
        return fromUserHeadPic;
    }

    public void setFromUserHeadPic(String fromUserHeadPic) {
        this.fromUserHeadPic = fromUserHeadPic;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetPic() {
        return targetPic;
    }

    public void setTargetPic(String targetPic) {
        this.targetPic = targetPic;
    }

    public String getTargetDetailType() {
        return targetDetailType;
    }

    public void setTargetDetailType(String targetDetailType) {
        this.targetDetailType = targetDetailType;
    }

    public boolean isTargetShow() {
        return targetShow;
    }

    public void setTargetShow(boolean targetShow) {
        this.targetShow = targetShow;
    }

    /**
     * With no setter, code can read targetId and targetType but cannot assign them; unless they
     * are filled some other way, both stay 0.
     */
    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }
}
