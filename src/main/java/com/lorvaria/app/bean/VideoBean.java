/*
 * Describes one playable rendition of a video; being Serializable, it can be passed whole.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

/**
 * One playable rendition of a video: its URL, duration in seconds and quality type.
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoUrl;
    /** Seconds, possibly fractional (e.g. "65.6"). */
    private String duration;
    private int newsType;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Stays a string: to show whole seconds, parse and round it, e.g. "65.6" parses to 65.6 and
     * rounds to 66.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}
