/*
 * Event carrying a brand, group or series picked for the sales contrast; it is Serializable, so it
 * can also be put into an Intent. It has fields for all three levels, and flag tells a receiver
 * which level's ids and names to read.
 */
package com.lorvaria.app.event;

import java.io.Serializable;

/**
 * A brand / group / series picked for the sales contrast; flag says which level.
 */
public class CarContrastEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Level code of the pick; its values are not defined in this class, so sender and receiver
     * must agree on them.
     */
    private int flag;
    private String brandId;
    private String brandName;
    private String brandCountry;
    private String groupId;
    private String groupName;
    private String seriesId;
    private String seriesName;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandCountry() {
        return brandCountry;
    }

    public void setBrandCountry(String brandCountry) {
        this.brandCountry = brandCountry;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
