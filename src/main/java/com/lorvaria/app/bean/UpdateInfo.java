/*
 * Carries the answer of the app update check: where to download the app, whether the update is
 * forced, and its notes.
 */
package com.lorvaria.app.bean;

/**
 * The app update check answer.
 */
public class UpdateInfo {

    private String appUrl;
    /** 1 when the update is mandatory. */
    private int force;
    private String instructions;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * An int flag, not a boolean: compare it with 1, since only 1 marks the update as mandatory.
     */
    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
