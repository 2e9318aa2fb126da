/*
 * A bottom-docked dialog takes one line of label text and passes it to a listener on submit. A
 * counter beside the field shows the typed length against 10. The close icon only dismisses.
 * Submit checks for empty input, closes the dialog and then calls the listener set through
 * setOnClickBottomListener.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;

/**
 * 标签输入 Dialog
 */
public class NewsLabelDialog extends Dialog {

    private final Activity mContext;
    private OnClickBottomListener onClickBottomListener;
    private TextView tvNum;
    private EditText etLabel;

    public NewsLabelDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_label);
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
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // With no listener, a tap does nothing. With empty text, a toast appears and the dialog
        // stays open.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // etLabel is assigned further down, but this lambda runs only on a click, after
                // initView has finished.
                if (TextUtils.isEmpty(CommonUtils.getText(etLabel))) {
                    ToastUtils.showCustomToast("请输入标签内容");
                    return;
                }
                dismiss();
                onClickBottomListener.onSubmit(CommonUtils.getText(etLabel));
            }
        });
        tvNum = findViewById(R.id.tv_num);
        etLabel = findViewById(R.id.et_label);
        etLabel.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only for non-empty text, so clearing the field leaves the
                // last count, such as "1/10", on screen. The "/10" is display only, and this code
                // sets no length limit.
                if (!TextUtils.isEmpty(s)) {
                    tvNum.setText(String.format("%d/10", s.toString().length()));
                }
            }
        });
    }

    public NewsLabelDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onSubmit(String text);
    }
}
