/*
 * Lists crash-test videos from BrandCollideBean in a fixed layout and outlines the one whose type
 * equals a title set from outside. The title lives in the adapter and is read only when convert
 * binds a row. After setTitle, rows already on screen keep their old outline until they are bound
 * again.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class BrandChannelCollideVideoAdapter extends BaseQuickAdapter<BrandCollideBean.NCAPVideo, BaseViewHolder> {

    /**
     * Type label of the video to highlight; convert compares it with each item's type.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public BrandChannelCollideVideoAdapter(List<BrandCollideBean.NCAPVideo> data) {
        super(R.layout.item_brand_channel_collide_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandCollideBean.NCAPVideo item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl_video);
        ImageView ivVideo = helper.getView(R.id.iv_video);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView tvTitle = helper.getView(R.id.tv_title);
        GlideUtils.loadImageView(mContext, item.getCover(), ivVideo, R.drawable.icon_default_brand);
        tvTitle.setText(item.getsType());
        tvType.setText(item.getNcaptype());
        // The duration is rounded to whole seconds as text, parsed to a long and formatted by
        // DateUtil; e.g. 95.4 becomes "95" before formatting.
        tvTime.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(item.getDuration(), 0))));
        // The else branch clears the background because holders are reused; without it, a row
        // bound after a highlighted one would keep the outline.
        if (TextUtils.equals(item.getsType(), title)) {
            relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_e80000_stroke_5));
        } else {
            relativeLayout.setBackground(null);
        }
    } 
}
