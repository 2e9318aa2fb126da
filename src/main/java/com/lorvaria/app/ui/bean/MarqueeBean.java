/*
 * Wraps one text string with a getter and setter; it stays null until set.
 */
package com.lorvaria.app.ui.bean;

/**
 * A suggested search text of the search box marquee.
 */
public class MarqueeBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
