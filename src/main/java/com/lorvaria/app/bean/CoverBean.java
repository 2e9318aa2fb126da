/*
 * Carries the three URLs of one article picture plus its pixel size, and is Serializable, so it
 * can sit inside a serialized NewsBean.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

/**
 * One picture of an article in three sizes (small, medium, large) with its size.
 */
public class CoverBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The one-letter prefixes produce the accessors getSUrl, getMUrl and getLUrl, so a field
     * rename must update them as well.
     */
    private String sUrl;
    private String mUrl;
    private String lUrl;
    /**
     * Width and height read 0 when absent, so guard against 0 before computing a ratio such as
     * height / width.
     */
    private int width;
    private int height;

    public String getSUrl() {
        return sUrl;
    }

    public void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public String getMUrl() {
        return mUrl;
    }

    public void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getLUrl() {
        return lUrl;
    }

    public void setLUrl(String lUrl) {
        this.lUrl = lUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
