/*
 * Pairs a publish channel's id and name with its list of LabelBean entries. No field is checked,
 * so labelList is null when the source omits it and must be null-checked before iterating.
 */
package com.lorvaria.app.bean;

import java.util.List;

/**
 * A channel an article can be published in, with the labels it offers.
 */
public class ChannelPublishBean {

    private String channelId;
    private String channelName;
    private List<LabelBean> labelList;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelBean> labelList) {
        this.labelList = labelList;
    }
}
