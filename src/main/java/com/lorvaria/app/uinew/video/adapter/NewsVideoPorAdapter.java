/*
 * Fills one portrait grid cell from a NewsBean: the cover, the duration of its video, the title,
 * the author and the like count with its icon. The video comes from
 * NewsVideoLandAdapter.firstVideo, and its duration is rounded and formatted the same way as in
 * the landscape rows. The cell has no payload path, so any change to an item rebinds the whole
 * cell.
 */
package com.lorvaria.app.uinew.video.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

/**
 * 小视频: one cell of the two-column grid of portrait videos (cover, duration, title, author and likes); a tap opens
 * the portrait player (NewsVideoPorFragment routes it).
 */
public class NewsVideoPorAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsVideoPorAdapter(List<NewsBean> data) {
        super(R.layout.item_news_video_por, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), ivCover, R.drawable.icon_default_brand);
        VideoBean video = NewsVideoLandAdapter.firstVideo(item);
        TextView tvDuration = helper.getView(R.id.tv_video_count);
        if (video != null && !TextUtils.isEmpty(video.getDuration())) {
            // Rounded to whole seconds, then formatted; 3675 gives "1:01:15".
            tvDuration.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(video.getDuration(), 0))));
        } else {
            // Cleared so that a reused cell does not keep the previous item's duration.
            tvDuration.setText("");
        }
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_username, item.getAuthorName());
        TextView tvZan = helper.getView(R.id.tv_zan);
        tvZan.setText(String.valueOf(item.getLikeCount()));
        // Red icon when the user has liked the item, grey otherwise, drawn left of the count.
        tvZan.setCompoundDrawablesWithIntrinsicBounds(item.isLike() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_gray_small, 0, 0, 0);
    }
}
