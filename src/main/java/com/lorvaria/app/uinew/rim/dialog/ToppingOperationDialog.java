/*
 * Shows a bottom sheet with two buttons: one toggles an item's pinned state and one cancels. The
 * text and color of the toggle button depend on the isTopping flag passed in the constructor. Both
 * buttons act only after a listener has been set through setOnClickBottomListener, which returns
 * the dialog so calls can be chained.
 */
package com.lorvaria.app.uinew.rim.dialog;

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

public class ToppingOperationDialog extends Dialog {

    private Activity mContext;
    private OnClickBottomListener onClickBottomListener;

    private boolean isTopping;

    public ToppingOperationDialog(@NonNull Context context, boolean isTopping) {
        super(context, R.style.transcuteMiddstyle);
        // The context is cast to Activity, so building the dialog from any other context throws
        // ClassCastException.
        mContext = (Activity) context;
        this.isTopping = isTopping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topping_operation);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width is the full StaticFeild.width, and the window is anchored to the bottom.
            layoutParams.width = StaticFeild.width;
            getWindow().setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        TextView tv_topping = (TextView) findViewById(R.id.tv_topping);
        // isTopping selects the label and the color resource, color_E80000 or color_243356, for
        // the toggle button.
        if (isTopping) {
            tv_topping.setTextColor(mContext.getResources().getColor(R.color.color_E80000));
            tv_topping.setText("取消置顶");
        } else {
            tv_topping.setTextColor(mContext.getResources().getColor(R.color.color_243356));
            tv_topping.setText("置顶");
        }
        tv_topping.setOnClickListener(view -> {
            // The dialog is dismissed before onTopping runs, so whatever the callback shows
            // appears after the sheet is gone.
            if (onClickBottomListener != null) {
                ToppingOperationDialog.this.dismiss();
                onClickBottomListener.onTopping();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            // Cancel dismisses only when a listener is set; without one, tapping it does nothing.
            if (onClickBottomListener != null) {
                ToppingOperationDialog.this.dismiss();
            }
        });
    }

    /**
     * The listener is read only when a button is tapped, so it can be set before or after show().
     */
    public ToppingOperationDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onTopping();
    }
}
