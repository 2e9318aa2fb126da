/*
 * Binds NewsBean items into news rows: title, author, publish time formatted by TimeUtil with the
 * given pattern, and a cover with corner radius 5 loaded through ImageLoader. A duration badge is
 * shown only for news type 3, and its text comes from the first entry of the item's video list.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class BrandChannelNewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public BrandChannelNewsAdapter(List<NewsBean> data) {
        super(R.layout.item_brand_channel_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        ImageView ivNewsImg = helper.getView(R.id.cover_image);
        TextView tvTime = helper.getView(R.id.tv_video_count);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_name, item.getAuthorName());
        helper.setText(R.id.tv_time, TimeUtil.getPublishTime(item.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
        ImageLoader.loadRound(ivNewsImg, item.getCoverUrl(), 5, R.drawable.icon_default_brand);
        // Visibility is set from the type alone; the badge text is set separately below, from the
        // video list.
        tvTime.setVisibility(item.getNewsType() == 3 ? View.VISIBLE : View.GONE);

        List<VideoBean> videoInfo = item.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)) {
            // Only the first video counts; its duration is rounded to whole seconds, parsed and
            // formatted.
            tvTime.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
        }
    }
}
