/*
 * Converts dp to whole pixels with the screen density, with or without a Context.
 */
package com.lorvaria.app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtil {

    /** dp to px with the screen's density (no Context needed). */
    public static int dipToPx(float dp) {
        // Uses the system resources, whose density is that of the default display.
        return toPx(Resources.getSystem().getDisplayMetrics().density, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(density(context), dp);
    }

    private static float density(Context context) {
        // A null context falls back to the system resources.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    private static int toPx(float density, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }
}
