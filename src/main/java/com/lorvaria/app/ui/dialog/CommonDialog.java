/*
 * Keeps the dialog's texts in plain fields, and refreshView copies them onto the views. The views
 * exist only after onCreate, so a setter called earlier just stores its value, and the refreshView
 * call at the end of onCreate applies it. A setter called later repaints at once. An empty title
 * or message hides that line, and an empty button label falls back to the default text.
 */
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
 * The app's confirm dialog: a title, a message and two buttons (negative "取消" on the left,
 * positive "确定" on the right, or only the positive one with setSingle(true)). A button press
 * closes the dialog and then calls the listener. The setters chain and may be called before or
 * after show().
 */
public class CommonDialog extends Dialog {

    /** Receives the button presses. */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private String positive;
    private String negtive;
    private boolean single;
    private OnClickBottomListener onClickBottomListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvPositive;
    private TextView tvNegtive;
    private View columnLine;

    public CommonDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Sets the width to four fifths of the screen width in pixels, so 1080 px gives 864
            // px. Multiplying before dividing keeps integer truncation to the final step.
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            getWindow().setAttributes(params);
        }
        // Outside taps never close the dialog. The back key still can, and that path does not call
        // the listener.
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.title);
        tvMessage = findViewById(R.id.message);
        tvPositive = findViewById(R.id.positive);
        tvNegtive = findViewById(R.id.negtive);
        columnLine = findViewById(R.id.column_line);
        tvPositive.setOnClickListener(v -> {
            // Dismisses before calling back, so the listener can open another dialog without this
            // one still on screen.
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
        // tvTitle is assigned only in onCreate. A null here means the views do not exist yet, and
        // the values wait in the fields.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvPositive.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        tvNegtive.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        // In single mode both the negative button and the column line between the buttons are
        // hidden.
        tvNegtive.setVisibility(single ? View.GONE : View.VISIBLE);
        columnLine.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        refreshView();
        return this;
    }

    /** With true only the positive button shows. */
    public CommonDialog setSingle(boolean single) {
        this.single = single;
        refreshView();
        return this;
    }

    /**
     * No refreshView here, because the listener is read at click time rather than drawn.
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
