/*
 * Bottom sheet with delete and cancel buttons that reports a delete tap to its listener. It spans
 * the screen width and can be closed with back or an outside touch.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;

public class NewsCommentDeleteDialog extends Dialog {
    private OnClickBottomListener onClickBottomListener;

    public NewsCommentDeleteDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_news_comment_delete);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = StaticFeild.width;
            getWindow().setAttributes(layoutParams);
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The sheet closes before onDelete runs; without a listener the delete tap does
                // nothing.
                dismiss();
                onClickBottomListener.onDelete();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel closes the sheet only when a listener has been set; with none, only back or
            // an outside touch closes it.
            if (onClickBottomListener != null) dismiss();
        });
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public NewsCommentDeleteDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onDelete();
    }
}
