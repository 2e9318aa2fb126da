/*
 * Formats a count of seconds as clock-style text for video lengths.
 */
package com.lorvaria.app.utils;

import java.util.Locale;

/**
 * Durations for display.
 */
public class DateUtil {

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on: 75 gives "01:15", 3675 gives "1:01:15". */
    public static String second2TimeSecond(long seconds) {
        // A negative count shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Hours are not padded, while minutes and seconds always have two digits; 36000 gives
            // "10:00:00".
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
