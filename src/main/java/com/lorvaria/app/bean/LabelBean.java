/*
 * Wraps a single label name; the class has no other state or behaviour.
 */
package com.lorvaria.app.bean;

/**
 * A label of a publish channel.
 */
public class LabelBean {

    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
