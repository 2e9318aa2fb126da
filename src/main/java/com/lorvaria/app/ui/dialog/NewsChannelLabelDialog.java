/*
 * Bottom sheet for choosing a channel and up to five labels. The upper row shows the selected
 * names; the lower row shows the chosen channel's labels, tinted when selected. Tapping a lower
 * label toggles it and tapping an upper one removes it. The custom button adds a typed label
 * through NewsLabelDialog, and tapping the channel name opens NewsChannelDialog to switch channel.
 * Submit hands the channel and the selected list to the listener.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.bean.LabelBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.ListUtil;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelLabelDialog extends Dialog {
    private final List<ChannelPublishBean> channelList;
    /**
     * Replaced when another channel is picked; it may stay null, and then submit refuses with a
     * toast.
     */
    private ChannelPublishBean mPublishBean;
    private final List<String> labelList;
    private final Activity mContext;
    private OnClickBottomListener onClickBottomListener;
    private LabelsView labelsView1, labelsView2;
    private TextView tvChannel, tvNum;

    public NewsChannelLabelDialog(Context context, List<ChannelPublishBean> list, ChannelPublishBean bean, List<String> labelList) {
        super(context, R.style.transcuteMiddstyle);
        this.mContext = (Activity) context;
        this.channelList = list;
        this.mPublishBean = bean;
        // A null or empty list is replaced by a new one. A non-empty list is kept as the same
        // object, so adds and removes here also change the caller's list.
        this.labelList = ListUtil.isNullOrEmpty(labelList) ? new ArrayList<>() : labelList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_new_channel_label);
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
        labelsView1 = findViewById(R.id.labelsView1);
        labelsView2 = findViewById(R.id.labelsView2);
        tvChannel = findViewById(R.id.tv_channel);
        tvNum = findViewById(R.id.tv_num);
        // Without a channel, neither label row is filled at start.
        if (mPublishBean != null) {
            tvChannel.setText(mPublishBean.getChannelName());
            labelsView1.setLabels(labelList);
            labelsView2.setLabels(mPublishBean.getLabelList(), (label, position, data) -> {
                // A channel label is tinted when its name equals any selected name; each label
                // scans the whole selected list.
                if (!ListUtil.isNullOrEmpty(labelList)) {
                    for (int i = 0; i < labelList.size(); i++) {
                        if (TextUtils.equals(labelList.get(i), data.getLabelName())) {
                            label.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
                        }
                    }
                }
                return data.getLabelName();
            });
        }

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Without a listener a submit tap does nothing, and the sheet stays open. With one, a
            // missing channel shows a toast and keeps the sheet open; otherwise the sheet closes
            // first and the listener gets the channel and the live label list.
            if (onClickBottomListener != null) {
                if (mPublishBean == null) {
                    ToastUtils.showCustomToast("请选择频道");
                    return;
                }
                dismiss();
                onClickBottomListener.onSubmit(mPublishBean, labelList);
            }
        });

        findViewById(R.id.tv_custom).setOnClickListener(v -> {
            // The cap counts all selected labels. A typed label is appended without a duplicate
            // check, then the counter text is refreshed.
            if (labelList.size() >= 5) {
                ToastUtils.showCustomToast("最多添加5个标签");
                return;
            }
            new NewsLabelDialog(mContext).setOnClickBottomListener(s -> {
                labelList.add(s);
                labelsView1.setLabels(labelList);
                tvNum.setText(String.format("已选标签(%d/5)", labelList.size()));
            }).show();
        });

        tvChannel.setOnClickListener(v -> {
            new NewsChannelDialog(mContext, mPublishBean, channelList).setOnClickBottomListener(bean -> {
                mPublishBean = bean;
                tvChannel.setText(bean.getChannelName());
                // A newly picked channel's labels are drawn without tint, while the selected list
                // keeps names from the previous channel.
                labelsView2.setLabels(bean.getLabelList(), (label, position, data) -> data.getLabelName());
            }).show();
        });

        labelsView1.setOnLabelClickListener((label, data, position) -> {
            if (!ListUtil.isNullOrEmpty(labelList)) {
                // Upper-row items are the selected strings, so data.toString() is the name, and
                // remove(Object) drops only its first occurrence. The lower row is then rebuilt so
                // the removed name loses its tint.
                labelList.remove(data.toString());
                labelsView1.setLabels(labelList);
                if (mPublishBean != null) {
                    labelsView2.setLabels(mPublishBean.getLabelList(), (label1, position1, data1) -> {
                        if (!ListUtil.isNullOrEmpty(labelList)) {
                            for (int i = 0; i < labelList.size(); i++) {
                                if (TextUtils.equals(labelList.get(i), data1.getLabelName())) {
                                    label1.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
                                }
                            }
                        }
                        return data1.getLabelName();
                    });
                }
            }
        });

        labelsView2.setOnLabelClickListener((label, data, position) -> {
            // The cap is checked before the toggle. At five selected labels, tapping a lower label
            // shows the toast even if it is already selected, so removal then goes through the
            // upper row.
            if (labelList.size() >= 5) {
                ToastUtils.showCustomToast("最多添加5个标签");
                return;
            }
            LabelBean bean = (LabelBean) data;
            // Toggle: an unselected name is tinted and appended; a selected one gets the plain
            // colour and is removed. For example, with ["a","b"], tapping "b" leaves ["a"] and the
            // counter reads 1 of 5.
            if (!labelList.contains(bean.getLabelName())) {
                label.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
                labelList.add(bean.getLabelName());
            } else {
                label.setTextColor(mContext.getResources().getColor(R.color.color_243356));
                labelList.remove(bean.getLabelName());
            }
            labelsView1.setLabels(labelList);
            tvNum.setText(String.format("已选标签(%d/5)", labelList.size()));
        });

    }

    public NewsChannelLabelDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSubmit(ChannelPublishBean bean, List<String> labelList);
    }
}
