/*
 * Describes one cell of a comparison table: its text, the row title it belongs to, an optional
 * background resource, and flags for an add cell, a header row and equal values.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * One cell of the parameter tables. A title cell without an add icon keeps imgBackgroud -1;
 * the first row of a table is a group header unless told otherwise.
 */
public class ComparisonCarItem {
    private String name;
    private String rowTitle;
    /**
     * -1 is the sentinel for no background; setting any drawable id replaces it.
     */
    private int imgBackgroud = -1;
    private boolean add;
    private boolean header = true;
    /**
     * same starts false and must be set explicitly for rows whose values match.
     */
    private boolean same;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    public void setRowTitle(String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public int getImgBackgroud() {
        return imgBackgroud;
    }

    public void setImgBackgroud(int imgBackgroud) {
        this.imgBackgroud = imgBackgroud;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSame() {
        return same;
    }

    public void setSame(boolean same) {
        this.same = same;
    }
}
