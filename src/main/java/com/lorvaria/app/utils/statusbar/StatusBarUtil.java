/*
 * Looks up the platform's status_bar_height dimension by name.
 */
package com.lorvaria.app.utils.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system status bar.
 */
public class StatusBarUtil {

    /** Height of the status bar in pixels, from the system dimension; 0 if the system has none. */
    public static int getStatusBarHeight(Context context) {
        // A null context falls back to the system resources.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown, hence the 0 result.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
