/*
 * Holds the crash test score text, the star text and a list of CarSeriesNCAPVideoBean entries, all
 * kept as received without parsing.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Crash test result of a series (getSeriesNCAP): score, stars and the crash-test videos.
 */
public class CarSeriesNCAPBean {
    private String result;
    private String start;
    private List<CarSeriesNCAPVideoBean> videos;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public List<CarSeriesNCAPVideoBean> getVideos() {
        return videos;
    }
}
