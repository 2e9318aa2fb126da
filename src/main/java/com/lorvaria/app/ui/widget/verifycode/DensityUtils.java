/*
 * Converts dp to pixels by handing the same context and value to DisplayUtil.dp2px.
 */
package com.lorvaria.app.ui.widget.verifycode;

import android.content.Context;

import com.lorvaria.app.utils.DisplayUtil;

/**
 * dp to px for the given context.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }
}
