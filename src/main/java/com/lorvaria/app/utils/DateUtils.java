/*
 * Parses date text in a caller-given pattern into epoch milliseconds.
 */
package com.lorvaria.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text to time.
 */
public class DateUtils {

    /** The date written in the given pattern, as milliseconds since 1970 (device time zone); 0 if unreadable. */
    public static long date2TimeStamp(String date, String format) {
        if (date == null || format == null) {
            return 0;
        }
        try {
            // A new SimpleDateFormat is made on each call, since that class keeps state while
            // parsing. The text is trimmed, and parse reads from the start, so text after a full
            // date is ignored.
            Date parsed = new SimpleDateFormat(format, Locale.getDefault()).parse(date.trim());
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException e) {
            // Text that cannot be read gives 0, the same value as the epoch itself, so callers
            // cannot tell the two apart.
            return 0;
        }
    }
}
