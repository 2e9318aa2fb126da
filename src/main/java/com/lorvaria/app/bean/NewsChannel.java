/*
 * Describes one home news channel tab: its id and name, a channel type with its type value, and
 * the url to load for web channels. All values are strings, including the web-page flag.
 */
package com.lorvaria.app.bean;

/**
 * A home news channel (tab).
 */
public class NewsChannel {

    private String id;
    private String name;
    private String channelType;
    private String typeValue;
    /** "true" when the channel is a web page (url). */
    private String isH5;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getIsH5() {
        return isH5;
    }

    public void setIsH5(String isH5) {
        this.isH5 = isH5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
