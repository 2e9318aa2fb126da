/*
 * Holds an article waiting to be published. As a LitePal DataSupport subclass it can be saved as a
 * row while its files upload, and as a Serializable it can be passed whole between components. It
 * carries the content (title, text, labels, pictures or a video with its thumbnail and size),
 * where it is posted (channel, question, community, topic, location) and the upload bookkeeping
 * (the paths still to upload, status, upload status and progress).
 */
package com.lorvaria.app.bean;

import java.io.Serializable;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * An article waiting to be published: kept in LitePal while its files upload, and handed to UploadArticleService.
 */
public class UploadPublishBean extends DataSupport implements Serializable {

    /**
     * Fixed serialization version; changing it makes copies serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String userId;
    /** Display name of the type, e.g. "视频", "图集". */
    private String newsType;
    private String channelId;
    private String oldChannelId;
    private String questionId;
    private String title;
    private String content;
    private List<String> labelList;
    private String community;
    private String topic;
    private String location;
    private List<String> picList;
    /**
     * Local paths still to be uploaded; this list is kept apart from picList, so the files to
     * upload can differ from the pictures the article lists.
     */
    private List<String> needUploadFilePathList;
    /** Index of the cover picture in picList. */
    private int cover;
    private String videoPath;
    private String thumbPath;
    /**
     * Video length as a double, unlike the string durations of VideoBean and NewsManageBean.
     */
    private double duration;
    /**
     * Width, height and orientation of the video are plain ints; all three stay 0 when no video is
     * set.
     */
    private int width;
    private int height;
    private int orientation;
    /**
     * status, uploadStatus and progress are plain ints with no range check here, and a fresh bean
     * starts with all three at 0.
     */
    private int status;
    private int uploadStatus;
    private int progress;
    /**
     * Flag for an article that is edited again; it is false on a fresh bean.
     */
    private boolean reEditNews;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOldChannelId() {
        return oldChannelId;
    }

    public void setOldChannelId(String oldChannelId) {
        this.oldChannelId = oldChannelId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<String> getNeedUploadFilePathList() {
        return needUploadFilePathList;
    }

    public void setNeedUploadFilePathList(List<String> needUploadFilePathList) {
        this.needUploadFilePathList = needUploadFilePathList;
    }

    public int getCover() {
        return cover;
    }

    /**
     * Index into picList, e.g. 2 marks the third picture and the default 0 marks the first;
     * nothing here checks it against picList's size, so callers keep the two in step when they
     * reorder or remove pictures.
     */
    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isReEditNews() {
        return reEditNews;
    }

    public void setReEditNews(boolean reEditNews) {
        this.reEditNews = reEditNews;
    }
}
