/*
 * Holds today's counts and scores for articles, videos and reads as six Strings, one count and one
 * score per content type.
 */
package com.lorvaria.app.bean;

public class TodayCountBean {

    /**
     * artCount : 20
     * artScore : 40
     * readCount : 50
     * readScore : 5
     * videoCount : 40
     * videoScore : 20
     */

    private String artCount;
    private String artScore;
    private String videoCount;
    /**
     * The field order here differs from the sample above; only the names link fields to the sample
     * keys.
     */
    private String readCount;
    private String videoScore;
    /**
     * Every value is a String, for example artCount 20 with artScore 40 in the sample, so totals
     * need parsing to numbers first.
     */
    private String readScore;

    public String getArtCount() {
        return artCount;
    }

    public void setArtCount(String artCount) {
        this.artCount = artCount;
    }

    public String getArtScore() {
        return artScore;
    }

    public void setArtScore(String artScore) {
        this.artScore = artScore;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getVideoScore() {
        return videoScore;
    }

    public void setVideoScore(String videoScore) {
        this.videoScore = videoScore;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getReadScore() {
        return readScore;
    }

    public void setReadScore(String readScore) {
        this.readScore = readScore;
    }
}
