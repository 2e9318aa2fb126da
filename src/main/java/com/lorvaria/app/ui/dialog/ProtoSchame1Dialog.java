/*
 * Shows a fixed-width, non-cancelable prompt whose message has two tappable ranges that open the
 * user agreement and the privacy policy in WebActivity. The positive and negative buttons call the
 * matching listener method and then dismiss. Back and outside taps are disabled, so the dialog can
 * only close through those buttons, and only once a listener has been set.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.utils.DisplayUtil;

/**
 * 协议提示弹窗
 */
public class ProtoSchame1Dialog extends Dialog {
    private final Context mContext;
    public OnClickBottomListener onClickBottomListener;

    public ProtoSchame1Dialog(Context context) {
        super(context, R.style.loadingDialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schame1);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is StaticFeild.width less 90 dp converted to pixels, and the height is
            // left to the style.
            params.width = StaticFeild.width - DisplayUtil.dipToPx(90);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        TextView negtiveTv = findViewById(R.id.negtive);
        TextView postiveTv = findViewById(R.id.positive);

        postiveTv.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The listener runs before dismiss. Without a listener the tap leaves the dialog
                // open.
                onClickBottomListener.onPositiveClick();
                dismiss();
            }
        });

        negtiveTv.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
                dismiss();
            }
        });

    }

    private void initView() {

        TextView message = findViewById(R.id.message1);
        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.splash_tips10));
        // Offsets are fixed indexes into splash_tips10, end excluded: characters 5 to 10 open the
        // user agreement and 12 to 17 the privacy policy. A string shorter than 18 characters
        // makes setSpan throw, and reworded text moves the links off their words.
        spannableString.setSpan(new TextClick(0), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick(1), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());


    }


    public ProtoSchame1Dialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    private class TextClick extends ClickableSpan {
        /**
         * 0 opens the user agreement and 1 the privacy policy. Any other value does nothing.
         */
        private int index;

        public TextClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (index == 0) {
                //点击了用户协议
                WebActivity.start(mContext, "https://www.app-vendor.example/app/public/service_agreement.html");
            } else if (index == 1) {
                //点击了隐私协议
                WebActivity.start(mContext, "https://www.app-vendor.example/app/public/privacy_policy.html");

            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Applied each time the span is drawn, replacing the link color and underline that
            // super set.
            ds.setColor(mContext.getResources().getColor(R.color.color_3663FD));     //设置文字颜色
            ds.setUnderlineText(false);      //去掉下划线
        }
    }


    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }


}
