/*
 * Fills one item_message row from a MessageBean: sender name, avatar, title, time and optional
 * body text. When isTargetShow is true it also fills a bottom card with the target's title, a
 * rounded thumbnail and a video marker. Every optional view is set to VISIBLE or GONE on each
 * bind. This matters because a recycled row would otherwise keep the previous item's visibility.
 */
package com.lorvaria.app.uinew.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.MessageBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_author_name,item.getFromUserName());
        helper.setText(R.id.tv_notify,item.getNotifyTitle());
        // Formats the created date with the "yyyy/MM/dd HH:mm:ss" pattern via
        // TimeUtil.getPublishTime.
        helper.setText(R.id.tv_pub_time, TimeUtil.getPublishTime(item.getCreatedDate(), "yyyy/MM/dd HH:mm:ss"));
        // Taps on the bottom card go to the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.ll_bottom);

        ImageView ivHead = helper.getView(R.id.iv_author_head);
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout ll_bottom = helper.getView(R.id.ll_bottom);
        RelativeLayout rl_image = helper.getView(R.id.rl_image);
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageView ivVideo = helper.getView(R.id.iv_video);
        GlideUtils.loadImageViewCrop(mContext, item.getFromUserHeadPic(), ivHead, R.drawable.icon_default_head);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the content line.
        if (!TextUtils.isEmpty(item.getNotifyContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getNotifyContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The whole bottom card depends on this flag. When it is false, none of the title, image
        // or video views below are touched.
        if (item.isTargetShow()) {
            ll_bottom.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, item.getTargetTitle());
            if (!TextUtils.isEmpty(item.getTargetPic())) {
                rl_image.setVisibility(View.VISIBLE);
                // Loads the target picture with rounded corners of radius 3 and the brand
                // placeholder.
                ImageLoader.loadRound(ivImage, item.getTargetPic(), 3, R.drawable.icon_default_brand);
            } else {
                rl_image.setVisibility(View.GONE);
            }
            // TextUtils.equals is null-safe, so a null detail type falls to the else branch and
            // hides the video marker. Only "Video" or "ShortVideo" show it.
            if (TextUtils.equals(item.getTargetDetailType(),"Video") || TextUtils.equals(item.getTargetDetailType(),"ShortVideo")) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }
}
