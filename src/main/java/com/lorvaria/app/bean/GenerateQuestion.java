/*
 * Holds one question as its id, title and content text. All three are strings that stay null when
 * absent, and nothing here parses or trims them.
 */
package com.lorvaria.app.bean;

/**
 * A question with its answer.
 */
public class GenerateQuestion {

    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
