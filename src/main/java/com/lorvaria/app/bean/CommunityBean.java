/*
 * Identifies the car circle an article is posted in by its id and title. It is Serializable with a
 * fixed serialVersionUID, which lets a NewsBean holding a list of these be written with Java
 * serialization.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

/**
 * A car circle an article is posted in.
 */
public class CommunityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String communityId;
    private String communityTitle;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }
}
