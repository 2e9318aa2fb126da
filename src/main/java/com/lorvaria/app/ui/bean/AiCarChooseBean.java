/*
 * Holds one car series as a plain serializable value: its id, name, picture, level and price
 * range. Every field is a string that is read and written only through its paired getter and
 * setter, so the object can be filled from parsed data and passed along whole.
 */
package com.lorvaria.app.ui.bean;

import java.io.Serializable;

/**
 * A series picked by the AI car choice, shown under the NCAP videos.
 */
public class AiCarChooseBean implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes instances serialized under
     * the old number unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String series_id;
    private String series_name;
    private String img;
    private String level_name;
    private String min_price;
    private String max_price;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }
}
