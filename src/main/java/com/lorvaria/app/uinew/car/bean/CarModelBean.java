/*
 * Carries one model's identity, prices, series link and image, plus three fields for local use:
 * flag, insertDate and select. Extending DataSupport lets LitePal save, query and delete instances
 * by their fields. As a result, renaming or retyping a field changes the stored column and needs
 * matching queries wherever that column is used. Being Serializable, the object can also be passed
 * whole by Java serialization.
 */
package com.lorvaria.app.uinew.car.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * A car model (one trim of a series), read from the model lists. LitePal keeps it as the
 * user's compare basket (flag 1) and cost list (flag 2); the boolean select is stored as
 * column isSelect, which CarModelHelper queries.
 */
public class CarModelBean extends DataSupport implements Serializable {
    private String model_id;
    private String model_name;
    private String guide_price;
    private String img;
    /**
     * Kept as text together with sycb below. No parsing happens here.
     */
    private String qsmzqcb;
    private String sycb;
    private String series_id;
    private String series_name;
    /**
     * An int that defaults to 0, so a row saved without setFlag carries 0 rather than either value
     * named in the class comment.
     */
    private int flag;
    /**
     * A long that is 0 until set. In an ascending query, rows saved without it sort before any row
     * with a positive value.
     */
    private long insertDate;
    private boolean select;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQsmzqcb() {
        return qsmzqcb;
    }

    public void setQsmzqcb(String qsmzqcb) {
        this.qsmzqcb = qsmzqcb;
    }

    public String getSycb() {
        return sycb;
    }

    public void setSycb(String sycb) {
        this.sycb = sycb;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
