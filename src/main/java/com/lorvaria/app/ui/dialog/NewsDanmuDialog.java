/*
 * Full-width bottom input sheet for sending a short text comment. show() does nothing unless the
 * login check passes; otherwise it focuses the text field and opens the keyboard after a short
 * delay. The send button trims the text and rejects empty input with a toast. It then passes the
 * text to CommentSendListener, hides the keyboard and closes the sheet.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.ToastUtils;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class NewsDanmuDialog extends Dialog {
    private final Context activity;
    private CommentSendListener listener;
    private EditText etComment;
    private ImageView ivSend;

    public NewsDanmuDialog(Context context, CommentSendListener listener) {
        super(context, R.style.bottomInFullWidthDialog);
        this.activity = context;
        this.listener = listener;

    }

    /**
     * Null until the dialog has been shown once, since the field is looked up in onCreate.
     */
    public EditText getEtComment() {
        return etComment;
    }

    @Override
    public void show() {
        if (!BaseApplication.getInstance().isLogin(true))
            return;

        super.show();
        // onCreate runs during the first super.show(), so etComment is set by the time this runs.
        // The 200 ms wait gives the window time to appear before focus and the keyboard are
        // requested. new Handler() uses the calling thread's looper, so show() must be called on a
        // looper thread.
        new Handler().postDelayed(() -> {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            UIUtil.showKeyboard(getContext(), etComment);
        }, 200);
    }

    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_news_danmu);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(layoutParams);
        }
        initView();
    }

    private void initView() {
        etComment = findViewById(R.id.et_comment);
        ivSend = findViewById(R.id.iv_send);
        ivSend.setOnClickListener(v1 -> {
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showCustomToast("请输入内容");
                return;
            }
            if (listener != null) {
                // A null listener only skips delivery; the keyboard is still hidden and the sheet
                // closes.
                listener.onSendComment(content);
            }
            UIUtil.hideKeyboard(ivSend.getContext(), ivSend);
            dismiss();
        });
    }

    public interface CommentSendListener {
        void onSendComment(String content);
    }
}
