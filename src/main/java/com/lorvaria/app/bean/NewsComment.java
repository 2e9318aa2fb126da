/*
 * Models one comment or reply and the context around it. That context covers the ids linking it to
 * its content and parent comment, the author, the digg count and flag, the quoted comment in
 * commentInfo, the commented item in contentInfo, and a page of replies. The type is recursive:
 * commentInfo is itself a NewsComment, and each entry of replyList can carry its own replyList.
 * Code walking this tree must therefore stop on null.
 */
package com.lorvaria.app.bean;

import com.lorvaria.app.bean.base.PageResponse;

/**
 * A comment (or reply) on a news item, with its replies page and the commented content.
 */
public class NewsComment {

    /**
     * Id naming mixes lowercase contentid and parentid with camelCase replyId, and the accessors
     * follow each spelling, as in getContentid and getReplyId.
     */
    private int contentid;
    private int parentid;
    private int replyId;
    /**
     * These names are lowercase, unlike fId, tId and pId in NewsBean, so their accessors differ
     * too: getFid here versus getFId there.
     */
    private int fid;
    private int tid;
    private int pid;
    private int newsType;
    private String title;
    private String contenttitle;
    private String cover;
    private String message;
    private String postdatetime;
    /**
     * authorId is a String here but an int in NewsBean, so comparing the two needs a conversion.
     */
    private String authorId;
    private String authorName;
    private String avatarUrl;
    /**
     * A primitive count that reads 0 when absent.
     */
    private int commentCount;
    /** Number of diggs (likes). */
    private int digg;
    /** Whether the current user digged it; named isDigg so it does not clash with the count. */
    private boolean isDigg;
    /**
     * author and commentAuthor are separate flags, and neither is derived from authorId here.
     */
    private boolean author;
    private boolean commentAuthor;
    private NewsComment commentInfo;
    private NewsBean contentInfo;
    /**
     * A PageResponse of nested NewsComment entries; it stays null when the comment carries no page
     * of replies.
     */
    private PageResponse<NewsComment> replyList;

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContenttitle() {
        return contenttitle;
    }

    public void setContenttitle(String contenttitle) {
        this.contenttitle = contenttitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPostdatetime() {
        return postdatetime;
    }

    public void setPostdatetime(String postdatetime) {
        this.postdatetime = postdatetime;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDigg() {
        return digg;
    }

    /**
     * Java picks between the two setDigg overloads by argument type: setDigg(3) changes the count,
     * while setDigg(true) changes the flag.
     */
    public void setDigg(int digg) {
        this.digg = digg;
    }

    /**
     * isDigg() reads the flag, while getDigg() above reads the count.
     */
    public boolean isDigg() {
        return isDigg;
    }

    public void setDigg(boolean isDigg) {
        this.isDigg = isDigg;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isCommentAuthor() {
        return commentAuthor;
    }

    public void setCommentAuthor(boolean commentAuthor) {
        this.commentAuthor = commentAuthor;
    }

    public NewsComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewsComment commentInfo) {
        this.commentInfo = commentInfo;
    }

    public NewsBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(NewsBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    public PageResponse<NewsComment> getReplyList() {
        return replyList;
    }

    public void setReplyList(PageResponse<NewsComment> replyList) {
        this.replyList = replyList;
    }
}
