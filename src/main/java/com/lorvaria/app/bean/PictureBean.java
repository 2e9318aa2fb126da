/*
 * Pairs a picked picture's URL with a flag that marks it as the cover; plain data with no logic.
 */
package com.lorvaria.app.bean;

/**
 * A picked picture of the picture editor and whether it is the cover.
 */
public class PictureBean {

    private String url;
    private boolean cover;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }
}
