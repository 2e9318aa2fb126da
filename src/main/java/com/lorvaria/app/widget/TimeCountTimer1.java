/*
 * Counts down sixty one-second ticks on the given TextView. While counting, the view is disabled
 * and shows the whole seconds left; at the end it is re-enabled with the retry text. Each callback
 * first checks whether the hosting activity is finishing or destroyed, and if so leaves the view
 * alone.
 */
package com.lorvaria.app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second wait after an SMS code is sent: the send button is disabled and counts down
 * ("59s后重新获取" ...), then reads "重新获取" and can be tapped again.
 */
public class TimeCountTimer1 extends CountDownTimer {
    private static final long TOTAL_MS = 60_000;
    private static final long STEP_MS = 1_000;

    private final Context context;
    private final TextView textView;

    public TimeCountTimer1(Context context, TextView textView) {
        super(TOTAL_MS, STEP_MS);
        this.context = context;
        this.textView = textView;
    }

    private boolean screenGone() {
        // Only an Activity context can be checked. Any other context counts as still showing.
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (screenGone()) {
            // Cancelling stops later ticks from touching a view whose screen is gone.
            cancel();
            return;
        }
        textView.setEnabled(false);
        // Adding 999 rounds up, so the label never shows 0s while time remains: 59001ms left shows
        // 60, and 58400ms shows 59.
        textView.setText(String.format("%ds后重新获取", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        if (screenGone()) {
            return;
        }
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
