/* Stand-in for DiscreteSlider's DisplayUtility (not served): dp to pixels for the context's screen density. */
package com.etiennelawlor.discreteslider.library.utilities;

import android.content.Context;

public final class DisplayUtility {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
