/*
 * A bottom-docked feedback dialog shows report reasons as selectable labels, next to a free-text
 * box, and gives the chosen reasons and the text to a listener when the user submits. The
 * constructor takes the reason list. onCreate sets the layout, pins the window to the bottom at
 * StaticFeild.width and then builds the views. Submitting does anything only after
 * setOnClickBottomListener has been called.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.ListUtil;
import com.donkingliang.labels.LabelsView;

import java.util.List;

/**
 * 反馈Dialog
 */
public class NewsFeedBackDialog extends Dialog {

    private final Activity mContext;
    private final List<NewsReportBean> mList;
    private OnClickBottomListener onClickBottomListener;

    public NewsFeedBackDialog(Context context, List<NewsReportBean> list) {
        super(context, R.style.transcuteMiddstyle);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.mContext = (Activity) context;
        this.mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_feedback);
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
        LabelsView labelsView = findViewById(R.id.labelsView);
        // The beans themselves are the label data, so getSelectLabelDatas later returns
        // NewsReportBean items; each label shows its bean's report title.
        labelsView.setLabels(mList, (label, position, data) -> data.getReportTitle());

        // Selected labels turn white and deselected ones go back to color_243356.
        labelsView.setOnLabelSelectChangeListener((label, value, select, position) -> {
            if (select) {
                label.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                label.setTextColor(mContext.getResources().getColor(R.color.color_243356));
            }
        });
        final EditText etFeedBack = findViewById(R.id.et_feedback);
        // With no listener registered, a tap does nothing. With no label selected, it shows a
        // toast and leaves the dialog open; the text box may stay empty.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                if (ListUtil.isNullOrEmpty(labelsView.getSelectLabelDatas())) {
                    ToastUtils.showCustomToast("请选择意见反馈");
                    return;
                }
                // The dialog closes before the listener runs, so the callback sees a dismissed
                // dialog.
                dismiss();
                onClickBottomListener.onSubmit(etFeedBack.getText().toString(), labelsView.getSelectLabelDatas());
            }
        });
    }

    public NewsFeedBackDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onSubmit(String content, List<NewsReportBean> list);
    }
}
