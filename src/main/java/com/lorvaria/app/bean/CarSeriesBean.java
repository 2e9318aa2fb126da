/*
 * Holds one car series in the snake_case shape of the car list responses, including its series
 * group and its price range. The class is Serializable with a fixed serialVersionUID, so it can be
 * written with Java serialization, and compatible field changes keep older serialized copies
 * readable, with missing fields left at their defaults. Header rows reuse the same type, so one
 * list of these may mix real series with title-only entries.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A car series in the snake_case JSON of the car lists (see CarSeries1Bean for the camelCase one).
 */
public class CarSeriesBean implements Serializable {

    /**
     * Kept fixed at 1, so a serialized copy stays readable after compatible field changes;
     * changing this number makes older copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String series_id;
    private String series_name;
    /**
     * Two picture fields, series_pic and img, are both kept, and neither one falls back to the
     * other here.
     */
    private String series_pic;
    private String img;
    private String brand_id;
    private String series_group_id;
    private String series_group_name;
    /**
     * Price bounds stay strings, so parse them before comparing; as text, "9" sorts after "10".
     */
    private String min_price;
    private String max_price;
    /**
     * For the whole object to serialize, the list held here must itself be a serializable List
     * implementation such as ArrayList.
     */
    private List<String> guide_price;
    private String discounts;
    private String stop_sale;
    private boolean follow;
    /** Header rows of the mixed series lists carry only this title. */
    private String text;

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

    public String getSeries_pic() {
        return series_pic;
    }

    public void setSeries_pic(String series_pic) {
        this.series_pic = series_pic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getSeries_group_id() {
        return series_group_id;
    }

    public void setSeries_group_id(String series_group_id) {
        this.series_group_id = series_group_id;
    }

    public String getSeries_group_name() {
        return series_group_name;
    }

    public void setSeries_group_name(String series_group_name) {
        this.series_group_name = series_group_name;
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

    public List<String> getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(List<String> guide_price) {
        this.guide_price = guide_price;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getStop_sale() {
        return stop_sale;
    }

    public void setStop_sale(String stop_sale) {
        this.stop_sale = stop_sale;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
