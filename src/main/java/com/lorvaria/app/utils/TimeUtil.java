/*
 * Formats epoch-millisecond values into fixed Chinese, dash, dot and slash patterns, and turns a
 * parsed time string into a relative label such as "5分钟前". Every call builds a new
 * SimpleDateFormat with the default locale and default time zone, so no formatter is shared
 * between threads. getPublishTime parses the input with the caller's pattern and measures the gap
 * to now. It then walks a ladder of thresholds, converting the gap with a chain of truncating
 * integer divisions.
 */
package com.lorvaria.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {


    public static final String YMD_HMS = "yyyy年MM月dd日 HH:mm:ss";
    public static final String YMD_HMS2 = "yyyy-MM-dd HH:mm:ss";
    public static final String YMD_HMS3 = "yyyy.MM.dd HH:mm:ss";
    public static final String YMD_HMS4 = "yyyy/MM/dd HH:mm:ss";

    private static final String YMD_HM = "yyyy年MM月dd日 HH:mm";
    private static final String YMD_HM2 = "yyyy-MM-dd HH:mm";
    private static final String YMD_HM3 = "yyyy.MM.dd HH:mm";

    private static final String YMD = "yyyy年MM月dd日";
    private static final String YMD2 = "yyyy-MM-dd";
    private static final String YMD3 = "yyyy.MM.dd";

    private static final String YM = "yyyy年MM月";
    private static final String YM2 = "yyyy-MM";
    private static final String YM3 = "yyyy.MM";

    private static final String MD = "MM月dd日";
    private static final String MD2 = "MM-dd";
    private static final String MD3 = "MM.dd";

    private static final String YEAR = "yyyy年";
    private static final String MONTH = "MM月";
    private static final String DAY = "dd日";


    /**
     * @param date 格式
     */
    private static SimpleDateFormat getDateFormat(String date) {
        // Any pattern string is accepted here; an invalid one makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        return new SimpleDateFormat(date, Locale.getDefault());
    }


    /**
     * Formatting uses the device's default time zone, so the same val can print different
     * wall-clock times on differently configured devices.
     */
    public static String getYMDHMS(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HMS);
        return format.format(new Date(val));
    }

    public static String getYMDHMS2(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HMS2);
        return format.format(new Date(val));
    }

    public static String getYMDHMS3(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HMS3);
        return format.format(new Date(val));
    }

    public static String getYMDHM(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HM);
        return format.format(new Date(val));
    }

    public static String getYMDHM2(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HM2);
        return format.format(new Date(val));
    }

    public static String getYMDHM3(long val) {
        SimpleDateFormat format = getDateFormat(YMD_HM3);
        return format.format(new Date(val));
    }

    public static String getYMD(long val) {
        SimpleDateFormat format = getDateFormat(YMD);
        return format.format(new Date(val));

    }

    public static String getYMD2(long val) {
        SimpleDateFormat format = getDateFormat(YMD2);
        return format.format(new Date(val));
    }

    public static String getYMD3(long val) {
        SimpleDateFormat format = getDateFormat(YMD3);
        return format.format(new Date(val));
    }

    public static String getYM(long val) {
        SimpleDateFormat format = getDateFormat(YM);
        return format.format(new Date(val));

    }

    public static String getYM2(long val) {
        SimpleDateFormat format = getDateFormat(YM2);
        return format.format(new Date(val));
    }

    public static String getYM3(long val) {
        SimpleDateFormat format = getDateFormat(YM3);
        return format.format(new Date(val));
    }

    public static String getMD(long val) {
        SimpleDateFormat format = getDateFormat(MD);
        return format.format(new Date(val));
    }

    public static String getMD2(long val) {
        SimpleDateFormat format = getDateFormat(MD2);
        return format.format(new Date(val));
    }

    public static String getMD3(long val) {
        SimpleDateFormat format = getDateFormat(MD3);
        return format.format(new Date(val));
    }

    /**
     * The year, month and day getters each return a single field with its Chinese unit, and MM and
     * dd pad month and day to two digits.
     */
    public static String getYear(long val) {
        SimpleDateFormat format = getDateFormat(YEAR);
        return format.format(new Date(val));
    }

    public static String getMonth(long val) {
        SimpleDateFormat format = getDateFormat(MONTH);
        return format.format(new Date(val));
    }

    public static String getDay(long val) {
        SimpleDateFormat format = getDateFormat(DAY);
        return format.format(new Date(val));
    }


    /**
     * These are millisecond counts. The month and year conversions further down approximate a
     * month as 30 days and a year as 12 such months.
     */
    private static final long ONE_SECOND = 1000L;
    private static final String ONE_SECOND_AGO = "秒前";
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final String ONE_HOUR_AGO = "小时前";
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final String ONE_DAY_AGO = "天前";
    private static final long ONE_WEEK = 7 * ONE_DAY;
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";


    /**
     * Returns an empty string when publishTime does not match style; the ParseException is only
     * printed.
     */
    public static String getPublishTime(String publishTime, String style) {
        SimpleDateFormat simpleDateFormat = getDateFormat(style);
        Date date = null;
        try {
            date = simpleDateFormat.parse(publishTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        // A publish time in the future gives a negative gap. It falls into the first branch and is
        // reported as "1秒前".
        long l = new Date().getTime() - time;

        if (l < ONE_MINUTE) {
            long s = toSeconds(l);
            // Clamping to at least 1 keeps a gap under one second from showing as 0.
            return (s > 0 ? s : 1) + ONE_SECOND_AGO;
        }
        //最近45分内
        if (l < 45 * ONE_MINUTE) {
            // Gaps from one to 45 minutes show whole minutes. From 45 minutes the hour branch
            // applies, where e.g. 50 minutes gives toHours 0 and is clamped to "1小时前".
            long m = toMinutes(l);
            return (m > 0 ? m : 1) + ONE_MINUTE_AGO;
        }
        //一天内
        if (l < ONE_DAY) {
            long h = toHours(l);
            return (h > 0 ? h : 1) + ONE_HOUR_AGO;
        }
        //1-2天
        if (l < 2 * ONE_DAY) {
            // Any gap of 24 to 48 hours counts as yesterday, whatever the calendar day boundaries.
            return "昨天";
        }
        //一月内
        if (l < 30 * ONE_DAY) {
            long d = toDays(l);
            // Gaps of 2 to 29 days show whole days, e.g. 47 hours 59 minutes is still "昨天" while
            // 48 hours gives "2天前".
            return (d > 0 ? d : 1) + ONE_DAY_AGO;
        }
        //一年内
        if (l < 336 * ONE_DAY) {
            long M = toMonths(l);
            // Gaps of 30 to 335 days show days/30 months, e.g. 100 days gives 3 and 335 days gives
            // 11.
            return (M > 0 ? M : 1) + ONE_MONTH_AGO;
        }
        //一年前
        long y = toYears(l);
        // From 336 days, years are days/30/12. This is still 0 until 360 days and is clamped to 1,
        // so 336 days reads "1年前".
        return (y > 0 ? y : 1) + ONE_YEAR_AGO;

    }

    private static long toSeconds(long date) {
        return date / ONE_SECOND;
    }

    /**
     * Each step truncates, so conversions round down, e.g. 119 seconds gives 1 minute.
     */
    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12;
    }


}
