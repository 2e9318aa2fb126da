/*
 * Holds an own article as loaded back for editing. It carries the text, cover data, column,
 * labels, location and video URL, plus lists of the circle, topic and video facts attached to the
 * article. The three nested classes are static, so each can be created on its own without a
 * NewsEditBean instance. All lists stay null when absent, and none is copied or checked here.
 */
package com.lorvaria.app.bean;

import java.util.List;

/**
 * An own article loaded back for editing.
 */
public class NewsEditBean {

    /**
     * The id is a String here, while NewsBean holds its id as an int.
     */
    private String id;
    private int newsType;
    private String title;
    private String content;
    /**
     * cover and coverList are stored independently; setting one leaves the other unchanged.
     */
    private String cover;
    private List<String> coverList;
    private String columnId;
    private List<String> label;
    private String location;
    /**
     * videoUrl is a single string, while videoInfo below is a list; nothing here ties the two
     * together.
     */
    private String videoUrl;
    /**
     * Each entry carries only an id and a title, the same shape as TopicInfo, but the two are
     * distinct types.
     */
    private List<CommunityInfo> communityInfo;
    private List<TopicInfo> topicInfo;
    private List<VideoInfo> videoInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<String> coverList) {
        this.coverList = coverList;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<CommunityInfo> getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(List<CommunityInfo> communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicInfo> topicInfo) {
        this.topicInfo = topicInfo;
    }

    public List<VideoInfo> getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(List<VideoInfo> videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * The car circle the article is posted in.
     */
    public static class CommunityInfo {

        /**
         * Both values are plain strings; no lookup or check against other circle data happens
         * here.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The topic the article belongs to.
     */
    public static class TopicInfo {

        /**
         * Same id and title shape as CommunityInfo, yet a separate type, so a TopicInfo cannot be
         * added to communityInfo.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Facts of the article's video.
     */
    public static class VideoInfo {

        /**
         * A double, so fractional durations survive; nothing here converts the unit.
         */
        private double duration;
        /**
         * Size values are primitives, so a missing width or height reads 0; guard against that
         * before dividing, as in width / height.
         */
        private int width;
        private int height;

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
    }
}
