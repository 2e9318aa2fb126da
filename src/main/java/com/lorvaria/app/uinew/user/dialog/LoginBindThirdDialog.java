/*
 * Shows an existing account, with its avatar and nickname, and asks the user to confirm or
 * decline. The constructor takes the account, and the optional listener set through the chainable
 * setter receives the choice. Each button first dismisses the dialog and then calls the listener
 * if one is set.
 */
package com.lorvaria.app.uinew.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.user.bean.UserThirdBean;
import com.lorvaria.app.utils.GlideUtils;

/**
 * Shown when the phone a third-party sign-in is to be bound to already has an account: shows that
 * account (avatar, nickname) and asks whether to go on binding to it.
 */
public class LoginBindThirdDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private final Activity activity;
    private final UserThirdBean bean;
    private OnClickBottomListener onClickBottomListener;

    public LoginBindThirdDialog(Activity activity, UserThirdBean bean) {
        super(activity, R.style.transcuteMiddstyle);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_bind_third);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Sets the width to four fifths of the screen; on a screen 1080 pixels wide that is
            // 864.
            params.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            getWindow().setAttributes(params);
        }
        // Blocks dismissal by a tap outside the dialog only. The back key can still cancel it, and
        // then neither listener method runs.
        setCanceledOnTouchOutside(false);
        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvName = findViewById(R.id.tv_name);
        // The layout must contain iv_head, tv_name, positive and negtive, or the lookups return
        // null.
        GlideUtils.loadImageView(activity, bean.getAvatarurl(), ivHead, R.drawable.icon_default_head);
        tvName.setText(bean.getNickname());
        findViewById(R.id.positive).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener runs with the dialog
            // already closed.
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        findViewById(R.id.negtive).setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    /**
     * Returns this so the call can be chained. The listener is read at tap time, so it may also be
     * set after show.
     */
    public LoginBindThirdDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
