/*
 * Presents a fixed-width prompt with two messages, each holding two tappable ranges that open the
 * user agreement and the privacy policy in WebActivity. The positive and negative buttons call the
 * matching listener method and then dismiss. Back and outside taps are disabled, so those buttons
 * are the only way to close it, and they work only once a listener is set.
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
public class ProtoSchameDialog extends Dialog {
    private final Context mContext;
    public OnClickBottomListener onClickBottomListener;

    public ProtoSchameDialog(Context context) {
        super(context, R.style.loadingDialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schame);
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
        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.splash_tips2));
        // Fixed indexes into splash_tips2, end excluded: characters 30 to 35 link the user
        // agreement and 37 to 42 the privacy policy. The string must be at least 43 characters
        // long or setSpan throws.
        spannableString.setSpan(new TextClick(0), 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick(1), 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannableString);
        // LinkMovementMethod is what routes taps to the spans, so message2 sets it as well.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView message1 = findViewById(R.id.message2);
        SpannableString spannableString1 = new SpannableString(mContext.getResources().getString(R.string.splash_tips8));
        // Same scheme for splash_tips8 at 14 to 19 and 21 to 26. Editing either string's wording
        // means recounting these offsets.
        spannableString1.setSpan(new TextClick(0), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new TextClick(1), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message1.setText(spannableString1);
        message1.setMovementMethod(LinkMovementMethod.getInstance());

    }


    public ProtoSchameDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    private class TextClick extends ClickableSpan {
        /**
         * 0 opens the user agreement and 1 the privacy policy. Other values do nothing.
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
