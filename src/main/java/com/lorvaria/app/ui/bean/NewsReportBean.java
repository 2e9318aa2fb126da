/*
 * Holds a reason's id and title plus a select flag that starts false. The flag is plain mutable
 * state that the caller toggles, kept apart from the id and title.
 */
package com.lorvaria.app.ui.bean;

/**
 * A report / feedback reason.
 */
public class NewsReportBean {

    private String id;
    private String reportTitle;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
