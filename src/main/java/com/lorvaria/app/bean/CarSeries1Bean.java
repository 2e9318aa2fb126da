/*
 * Holds one car series as parsed from the camelCase series responses and, through LitePal, as a
 * row of the local scan history. Every field is a plain value with a getter and a setter, and
 * nothing is computed or checked here, so nulls pass straight through and callers must handle
 * missing values. Because the class extends DataSupport, LitePal maps its instance fields to table
 * columns, so adding, renaming or retyping a field changes what is stored.
 */
package com.lorvaria.app.bean;

import org.litepal.crud.DataSupport;

/**
 * A car series in the camelCase JSON (series info, followed series); also kept in LitePal as the scan history.
 */
public class CarSeries1Bean extends DataSupport {

    private String seriesId;
    private String seriesName;
    private String seriesImg;
    private String brandPic;
    private String levelName;
    private String makerType;
    private String liter;
    /**
     * Spelled with an underscore, unlike its neighbours, and the accessors follow that spelling as
     * getDrive_name and setDrive_name, so a rename must change all three together.
     */
    private String drive_name;
    /**
     * Both price bounds are kept as text, so parse them before ordering: compared as strings, "9"
     * sorts after "10".
     */
    private String minPrice;
    private String maxPrice;
    /**
     * A primitive, so it reads false whenever the source leaves it out.
     */
    private boolean follow;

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

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMakerType() {
        return makerType;
    }

    public void setMakerType(String makerType) {
        this.makerType = makerType;
    }

    public String getLiter() {
        return liter;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public String getDrive_name() {
        return drive_name;
    }

    public void setDrive_name(String drive_name) {
        this.drive_name = drive_name;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
