/*
 * Checks whether text is a mobile number. Null gives false, and matches() requires the whole text
 * to fit, so a leading +86 or spaces make it fail.
 */
package com.lorvaria.app.utils;

import java.util.regex.Pattern;

/**
 * Text patterns.
 */
public class RegexUtils {
    /** A mainland China mobile number: 11 digits starting 13..19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(CharSequence text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
