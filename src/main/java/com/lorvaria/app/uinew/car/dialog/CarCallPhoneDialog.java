/*
 * Shows a phone number in a full-width bottom dialog: tapping the number hands it to
 * PhoneUtils.jumpPhone with the hosting activity, and the cancel button only closes the dialog.
 */
package com.lorvaria.app.uinew.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.utils.PhoneUtils;

public class CarCallPhoneDialog extends Dialog {
    private final Activity mContext;
    private final String phone;

    public CarCallPhoneDialog(@NonNull Context context, String phone) {
        super(context, R.style.transcutestyle);
        // The cast requires an Activity context; any other Context makes the constructor throw
        // ClassCastException.
        mContext = (Activity) context;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_call_phone);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        // The number is passed on unchecked, so a null or empty phone reaches PhoneUtils as it is.
        tvPhone.setOnClickListener(v -> PhoneUtils.jumpPhone(mContext, phone));
    }
}
