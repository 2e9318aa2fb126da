/*
 * Binds related-article recommendation rows from NewsBean: author name and avatar, cover image,
 * title, and a publish time formatted by TimeUtil with the pattern yyyy/MM/dd HH:mm:ss. A duration
 * badge appears for items that carry video info.
 */
package com.lorvaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;

//相关推荐
public class RelativeArticleAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public RelativeArticleAdapter(List<NewsBean> data) {
        super(R.layout.item_article_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvVideoCount = helper.getView(R.id.tv_video_count);

        helper.setText(R.id.tv_author, item.getAuthorName());
        // The avatar falls back to the default head drawable and the cover to the default brand
        // drawable.
        GlideUtils.loadImageView(mContext, item.getAvatarUrl(), ivHead, R.drawable.icon_default_head);
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), ivCover, R.drawable.icon_default_brand);
        tvVideoCount.setVisibility(item.getNewsType() == 3 || item.getNewsType() == 4 ? View.VISIBLE : View.GONE);

        tvTime.setText(TimeUtil.getPublishTime(item.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
        tvTitle.setText(item.getTitle());
        List<VideoBean> videoInfo = item.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)){
            tvVideoCount.setVisibility(View.VISIBLE);
            // The first video's duration is rounded to whole seconds by MathUtil.round, parsed
            // back to a long and shown through DateUtil.second2TimeSecond. A null or empty video
            // list hides the badge.
            String duration = MathUtil.round(videoInfo.get(0).getDuration(), 0);
            long durationL = Long.parseLong(duration);
            tvVideoCount.setText(DateUtil.second2TimeSecond(durationL));
        }else {
            tvVideoCount.setVisibility(View.GONE);
        }
    }
}
