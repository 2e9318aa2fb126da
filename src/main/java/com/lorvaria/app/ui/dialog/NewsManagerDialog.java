/*
 * A bottom action sheet offers cancel, edit and delete. Cancel only dismisses, while edit and
 * delete first dismiss and then notify the listener registered through setOnClickBottomListener.
 * The window setup matches the other dialogs: docked to the bottom at StaticFeild.width and
 * cancelable by tapping outside.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;

/**
 * 资讯管理 Dialog
 */
public class NewsManagerDialog extends Dialog {

    private OnClickBottomListener onClickBottomListener;

    /**
     * Unlike the sibling dialogs, this one keeps no Activity reference, so any Context is
     * accepted.
     */
    public NewsManagerDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_manager);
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
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvEdit = findViewById(R.id.tv_edit);
        TextView tvDelete = findViewById(R.id.tv_delete);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Without a listener, edit and delete taps do nothing, and the sheet stays open.
        tvEdit.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // Dismissing first means the callback runs after the sheet has closed, which lets
                // it open another dialog cleanly.
                dismiss();
                onClickBottomListener.onEditClick();
            }
        });
        tvDelete.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                dismiss();
                onClickBottomListener.onDeleteClick();
            }
        });


    }

    public NewsManagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onEditClick();

        void onDeleteClick();
    }
}
