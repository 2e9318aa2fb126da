/*
 * Stores a city's id, name and pinyin for an indexable list. The indexer reads the name through
 * getFieldIndexBy and writes the pinyin back through setFieldPinyinIndexBy, so the three interface
 * methods share fields with the plain setters.
 */
package com.lorvaria.app.uinew.car.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A city in the Car300 city picker, indexed by its name.
 */
public class CarCityBean implements IndexableEntity {
    private String city_id;
    private String city_name;
    private String pinyin;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getFieldIndexBy() {
        return city_name;
    }

    /**
     * Overwrites city_name, so whatever the indexer passes here becomes the name that getCity_name
     * returns.
     */
    @Override
    public void setFieldIndexBy(String indexField) {
        this.city_name = indexField;
    }

    /**
     * Writes the same field as setPinyin, so whichever of the two is called last wins.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
