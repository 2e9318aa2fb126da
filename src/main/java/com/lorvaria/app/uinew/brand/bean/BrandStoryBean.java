/*
 * Holds a brand story as an id plus an ordered list of name/value facts. Both classes are
 * Serializable with fixed version ids, so a story can travel in an Intent or Bundle; this also
 * requires each Data in the list to stay Serializable.
 */
package com.lorvaria.app.uinew.brand.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A brand story with its facts (name / value pairs).
 */
public class BrandStoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private List<Data> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One fact of the story.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
