/*
 * Pairs a NewsBean holding content details with a NewsComment holding one comment, through plain
 * getters and setters with no checks, so either field stays null until it is set.
 */
package com.lorvaria.app.uinew.brand.bean;

import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsComment;

public class BrandCommentBean {
    private NewsBean contentInfo;
    private NewsComment commentInfo;

    public NewsBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(NewsBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    public NewsComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewsComment commentInfo) {
        this.commentInfo = commentInfo;
    }
}
