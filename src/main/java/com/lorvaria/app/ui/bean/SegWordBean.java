/*
 * Wraps one word string with a plain getter and setter; it is null until setWord is called.
 */
package com.lorvaria.app.ui.bean;

/**
 * A segmented search word, highlighted in the results.
 */
public class SegWordBean {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
