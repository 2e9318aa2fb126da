/*
 * Represents one city for the city picker and the located address, and plugs into the indexable
 * list by exposing name as the field to sort and group by. The index list reads that name through
 * getFieldIndexBy and hands over the computed pinyin through setFieldPinyinIndexBy. Whatever is
 * passed to setFieldIndexBy replaces name itself.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A city of the city picker (assets/city.txt) and of the located address; indexed by name.
 */
public class CityBean implements Serializable, IndexableEntity {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String shortname;
    private String p_code;
    private String p_name;
    /** Pinyin of the index field, set by the index list; not part of the JSON. */
    private transient String pinyin;

    public CityBean() {
    }

    /**
     * Sets only code, name and shortname, so p_code and p_name stay null.
     */
    public CityBean(String code, String name, String shortname) {
        this.code = code;
        this.name = name;
        this.shortname = shortname;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    /**
     * Writes straight into name, so any value passed here changes what getName returns.
     */
    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }
}
