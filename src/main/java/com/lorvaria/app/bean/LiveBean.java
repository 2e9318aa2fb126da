/*
 * Serializable live-stream record holding two URLs, start and end time text, an int state and a
 * flag that blocks comments.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

public class LiveBean implements Serializable {
	
	/**
	 * liveUrl : null
	 * startTime : null
	 * endTime : null
	 * liveState : 0
	 * rtmpUrl : null
	 * isForbidComment : false
	 */
	
	private String liveUrl;
	private String startTime;
	private String endTime;
	/**
	 * A primitive int, so it reads as 0 until it is set, the same value the sample shows.
	 */
	private int liveState;
	private String rtmpUrl;
	/**
	 * The accessors use boolean bean style: isForbidComment reads the flag and setForbidComment
	 * drops the is prefix.
	 */
	private boolean isForbidComment;
	
	public String getLiveUrl() {
		return liveUrl;
	}
	
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public int getLiveState() {
		return liveState;
	}
	
	public void setLiveState(int liveState) {
		this.liveState = liveState;
	}
	
	public String getRtmpUrl() {
		return rtmpUrl;
	}
	
	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}
	
	public boolean isForbidComment() {
		return isForbidComment;
	}
	
	public void setForbidComment(boolean forbidComment) {
		isForbidComment = forbidComment;
	}
}
