/*
 * Holds an overall score and a list of per-aspect name/score items. All scores are strings, so
 * readers must parse them. CarSeriesKouBeiFragment parses the overall score for its stars and
 * shows the raw text beside them.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Review (koubei) scores of a series (getSeriesKBScore).
 */
public class CarSeriesKouBeiBean {
    private String score;
    private List<Item> data;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item {
        private String name;
        private String score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
