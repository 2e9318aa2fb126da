package com.lorvaria.app.listener;

/**
 * Delivers a clicked search key as a string.
 */
public interface SearchKeyClickListener {

    void onSearchKeyClick(String key);
}
