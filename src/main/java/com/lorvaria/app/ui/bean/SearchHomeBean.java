/*
 * Gathers one search answer: a raw JSON element for the main results, a page count, the words to
 * highlight, and four lists already typed as series, circles, topics and users. The typed lists
 * need no further parsing. The raw element is converted by whoever reads it, once that reader
 * knows which item type to expect.
 */
package com.lorvaria.app.ui.bean;

import com.google.gson.JsonElement;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import java.util.List;

/**
 * Answer of the home search: the result list as raw JSON (its item type depends on the search type), the typed lists and the segmented words to highlight.
 */
public class SearchHomeBean {

    /**
     * Kept as a Gson JsonElement rather than a typed list, so it can hold an array, an object or
     * nothing at all, and it becomes beans only in the reader.
     */
    private JsonElement list;
    /**
     * Defaults to 0 when the answer carries no value.
     */
    private int totalPage;
    private List<SegWordBean> segWord;
    private List<CarSeriesBean> carSeriesList;
    private List<CarRimBean> communityList;
    private List<NewsTopicBean> topicList;
    private List<UserDetail> userList;

    public JsonElement getList() {
        return list;
    }

    public void setList(JsonElement list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<SegWordBean> getSegWord() {
        return segWord;
    }

    public void setSegWord(List<SegWordBean> segWord) {
        this.segWord = segWord;
    }

    public List<CarSeriesBean> getCarSeriesList() {
        return carSeriesList;
    }

    public void setCarSeriesList(List<CarSeriesBean> carSeriesList) {
        this.carSeriesList = carSeriesList;
    }

    public List<CarRimBean> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<CarRimBean> communityList) {
        this.communityList = communityList;
    }

    public List<NewsTopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<NewsTopicBean> topicList) {
        this.topicList = topicList;
    }

    public List<UserDetail> getUserList() {
        return userList;
    }

    public void setUserList(List<UserDetail> userList) {
        this.userList = userList;
    }
}
