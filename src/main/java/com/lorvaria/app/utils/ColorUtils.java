/*
 * Changes only a colour's alpha, keeping its red, green and blue parts.
 */
package com.lorvaria.app.utils;

import android.graphics.Color;

/**
 * Colour arithmetic.
 */
public class ColorUtils {

    /**
     * The colour with its alpha scaled by fraction (clamped to 0..1): changeAlpha(Color.WHITE, 0.5f)
     * is half-transparent white. Used to fade a title bar in as the page scrolls.
     */
    public static int changeAlpha(int color, float fraction) {
        // NaN and negative fractions become 0, and fractions above 1 become 1.
        if (Float.isNaN(fraction) || fraction < 0f) {
            fraction = 0f;
        } else if (fraction > 1f) {
            fraction = 1f;
        }
        // Scales the colour's own alpha instead of replacing it. An alpha of 128 with fraction 0.5
        // gives 64.
        int alpha = Math.round(Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
