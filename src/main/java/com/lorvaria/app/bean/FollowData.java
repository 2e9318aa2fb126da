/*
 * Holds the outcome of one toggle action: the id acted on, the resulting on or off state, and the
 * counts the server returns. Nothing here is derived, so the caller decides which count matters
 * for the action it sent.
 */
package com.lorvaria.app.bean;

/**
 * Result of a follow / like / collect / digg / join / black action: the target id, the new state and counts.
 */
public class FollowData {

    private String id;
    /**
     * The state after the action, not the one requested; it is also false when the field is
     * missing.
     */
    private boolean status;
    /**
     * All four counts are primitives and default to 0 when not sent, so a 0 here may mean either a
     * real zero or a count the response left out.
     */
    private int likeCount;
    private int collectCount;
    private int diggCount;
    private int joinCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }
}
