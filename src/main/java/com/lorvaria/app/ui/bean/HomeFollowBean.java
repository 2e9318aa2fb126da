/*
 * Holds two FansBean lists for the home follow data, one of recommended entries and one of
 * followed entries. Both are null until set and are returned as stored.
 */
package com.lorvaria.app.ui.bean;

import com.lorvaria.app.uinew.mine.bean.FansBean;

import java.util.List;

public class HomeFollowBean {
    private List<FansBean> recommend;//推荐
    private List<FansBean> follow;//关注

    public List<FansBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<FansBean> recommend) {
        this.recommend = recommend;
    }

    public List<FansBean> getFollow() {
        return follow;
    }

    public void setFollow(List<FansBean> follow) {
        this.follow = follow;
    }
}
