/*
 * Generic page of a list answer. Readers take the items from list or from data depending on the
 * endpoint (data for the car lists), so a null list there does not mean an empty page.
 */
package com.lorvaria.app.bean.base;

import java.util.List;

/**
 * One page of a list: the items (list, or data for the car lists), the page index and the totals.
 */
public class PageResponse<T> {

    private List<T> list;
    private List<T> data;
    /**
     * Paging counts and commentCount are 0 unless set.
     */
    private int pageIndex;
    private int totalPage;
    private int totalCount;
    /** Comment lists only: the comment count of the content. */
    private int commentCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
