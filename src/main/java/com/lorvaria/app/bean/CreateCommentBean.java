/*
 * Pairs a content id with its comment count. Both are primitives, so a missing value reads 0 and
 * cannot be told apart from a real zero.
 */
package com.lorvaria.app.bean;

/**
 * Answer of createComment, also posted to refresh comment counts: the content id and its comment count.
 */
public class CreateCommentBean {

    private int contentId;
    private int commentCount;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
