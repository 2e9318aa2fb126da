/*
 * Pairs a comment's text with a long position in the video. Both default to null and 0 until set,
 * so an unset comment sits at position 0.
 */
package com.lorvaria.app.ui.bean;

/**
 * A danmaku (bullet comment): its text and the second of the video it shows at.
 */
public class DanmuBean {

    private String message;
    private long position;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
