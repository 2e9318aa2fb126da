/*
 * Holds two small helpers for screens: trimmed text from a field, and a time check that drops
 * repeated taps.
 */
package com.lorvaria.app.utils;

import android.os.SystemClock;
import android.widget.TextView;

/**
 * Small helpers shared by the screens: reading a text field, guarding against double taps.
 */
public class CommonUtils {
    /** Taps closer together than this count as one. */
    private static final long DOUBLE_CLICK_MS = 500;
    /**
     * -1 means no tap yet. The value is shared by every caller, so a tap on one button counts as
     * fast when it comes within 500 ms of a tap on another.
     */
    private static long lastClickTime = -1;

    /** The field's text without surrounding blanks; "" when the field or its text is null. */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * True when this tap follows the previous one within 500 ms (the caller then ignores it);
     * the time of every tap is remembered.
     */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime is not changed by setting the wall clock, so the gap stays correct.
        long now = SystemClock.elapsedRealtime();
        // Taps at 1000 and 1300 ms are 300 ms apart, which is under 500, so the second one is
        // fast. The time is stored even for a fast tap, so taps every 400 ms are all rejected
        // after the first.
        boolean fast = lastClickTime >= 0 && now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
