/*
 * Shows a fixed explanatory layout in a dialog themed with transcuteMiddstyle. It closes on its
 * confirm button or on a touch outside.
 */
package com.lorvaria.app.uinew.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lorvaria.app.R;

/**
 * Explains the figures of the car use cost screen (full-term cost, cost of use, extra costs);
 * closed with its button.
 */
public class UseCostDescDialog extends Dialog {

    public UseCostDescDialog(Activity activity) {
        super(activity, R.style.transcuteMiddstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_cost_desc);
        setCanceledOnTouchOutside(true);
        // The layout must contain tv_confirm, or findViewById returns null and this line throws.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
