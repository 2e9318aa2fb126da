/*
 * Holds one shooting post as plain strings: its id, the series it belongs to, a title, an image, a
 * state and a creation time. Every field is a string, state and create_time included, so no status
 * or date parsing happens here. Any comparison must use the text as received.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A car shooting post of the user (managerCarShootList, managerCarShootDetail).
 */
public class CarShootBean {
    private String id;
    private String series_id;
    private String series_name;
    private String title;
    private String img;
    /**
     * state is kept as received; this class defines none of the values it may take.
     */
    private String state;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
