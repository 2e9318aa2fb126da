/*
 * Carries one page's share data as five strings. Because the class is Serializable, a whole
 * instance can be put into a Bundle or Intent extra. ShareDialog reads the link, title,
 * description and image from it when a share target is tapped.
 */
package com.lorvaria.app.ui.bean;

import java.io.Serializable;

/**
 * What to share for a page: link, title, description, image, and the target ("wx", "pyq", "qq", "wb") when a web page asks.
 */
public class ShareInfo implements Serializable {

    /**
     * Fixed serialization version; changing it stops instances serialized under the old number
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String shareLink;
    private String shareTile;
    private String shareDesc;
    private String shareImage;
    private String shareTo;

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

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }
}
