/*
 * Bottom sheet that lists channels as tappable labels, tints the current channel and reports the
 * tapped channel to a listener. The constructor only stores its arguments. The width and labels
 * are set in onCreate, so the listener from the chained setter can be attached before show().
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.global.StaticFeild;
import com.donkingliang.labels.LabelsView;

import java.util.List;

public class NewsChannelDialog extends Dialog {
    private final List<ChannelPublishBean> channelList;
    private final ChannelPublishBean mPublishBean;
    private final Activity mContext;
    private OnClickBottomListener onClickBottomListener;

    public NewsChannelDialog(Context context, ChannelPublishBean bean, List<ChannelPublishBean> list) {
        super(context, R.style.transcuteMiddstyle);
        // The context must be an Activity; any other context makes this cast throw.
        this.mContext = (Activity) context;
        this.channelList = list;
        this.mPublishBean = bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_new_channel);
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
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        LabelsView labelsView = findViewById(R.id.labelsView1);
        labelsView.setLabels(channelList, (label, position, data) -> {
            // The current channel is matched by channel id with TextUtils.equals, which also
            // treats two null ids as equal.
            if (mPublishBean != null && TextUtils.equals(mPublishBean.getChannelId(), data.getChannelId())) {
                label.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
            }
            return data.getChannelName();
        });
        labelsView.setOnLabelClickListener((label, data, position) -> {
            // The sheet closes before the listener runs, and it closes even when no listener is
            // set. The tapped item is a ChannelPublishBean from the list, hence the cast.
            dismiss();
            if (onClickBottomListener != null)
                onClickBottomListener.onSubmit((ChannelPublishBean) data);
        });
    }

    public NewsChannelDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSubmit(ChannelPublishBean bean);
    }

}
