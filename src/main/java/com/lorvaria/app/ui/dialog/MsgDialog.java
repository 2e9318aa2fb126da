package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.app.R;

/**
 * The question dialog of the editors and web pages ("是否保存草稿？"): a title in bold, an
 * optional message under it and two buttons (negative "取消" on the left, positive "确定" on the
 * right). A button press closes the dialog and then calls the listener. The setters chain and may
 * be called before or after show().
 */
public class MsgDialog extends Dialog {

    /** Receives the button presses. */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private String positive;
    private String negtive;
    private OnClickBottomListener onClickBottomListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvPositive;
    private TextView tvNegtive;

    public MsgDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.title);
        tvMessage = findViewById(R.id.message);
        tvPositive = findViewById(R.id.positive);
        tvNegtive = findViewById(R.id.negtive);
        tvPositive.setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        tvNegtive.setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        refreshView();
    }

    private void refreshView() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvPositive.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        tvNegtive.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
    }

    public MsgDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public MsgDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    public MsgDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    public MsgDialog setNegtive(String negtive) {
        this.negtive = negtive;
        refreshView();
        return this;
    }

    public MsgDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
