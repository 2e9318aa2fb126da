/*
 * Answers the screen width in pixels from the system display metrics, so any class can call it
 * without a Context.
 */
package com.lorvaria.app.ui.activity.video.utils;

import android.content.res.Resources;

/**
 * Screen size for the video screens (no Context needed).
 */
public class UIUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
