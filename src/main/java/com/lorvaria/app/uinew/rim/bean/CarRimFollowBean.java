/*
 * Holds two lists of CarRimBean, recommend and my, behind plain getters and setters; each list
 * stays null until it is set.
 */
package com.lorvaria.app.uinew.rim.bean;

import java.util.List;

public class CarRimFollowBean {

    private List<CarRimBean> recommend;
    private List<CarRimBean> my;

    public List<CarRimBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CarRimBean> recommend) {
        this.recommend = recommend;
    }

    public List<CarRimBean> getMy() {
        return my;
    }

    public void setMy(List<CarRimBean> my) {
        this.my = my;
    }
}
