/*
 * Draws one landscape video row from a NewsBean. convert fills every view, and convertPayloads
 * redraws only the follow, like or comment part. Both call the same three bind helpers, so a
 * partial refresh and a full bind always draw those parts alike. firstVideo chooses which video
 * the row plays. NewsVideoPorAdapter also uses it, so both lists read a news item's video the same
 * way.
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
import com.lorvaria.app.ui.widget.video.LandVideoPlayer2;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

/**
 * 视频 横屏: one row per landscape video, a player over the cover with the author, follow state, comment and like
 * counts below. The follow, like and comment parts are rebound alone for the payloads "follow", "zan" and
 * "comment" (NewsVideoLandFragment sends them after a follow, like or comment event).
 */
public class NewsVideoLandAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsVideoLandAdapter(List<NewsBean> data) {
        super(R.layout.item_news_video_land, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        LandVideoPlayer2 player = helper.getView(R.id.video_player);
        // The player's shape is set through its public ratio fields on every bind, before setUp,
        // so each row is laid out as 16:9.
        player.widthRatio = 16;
        player.heightRatio = 9;
        VideoBean video = firstVideo(item);
        // An item without a video still sets up the player, with an empty URL and its title, so
        // the row keeps its cover and title.
        player.setUp(video == null ? "" : video.getVideoUrl(), item.getTitle());
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), player.posterImageView, R.drawable.icon_default_brand);

        helper.setText(R.id.tv_title, item.getTitle());
        TextView tvDuration = helper.getView(R.id.tv_video_count);
        if (video != null && !TextUtils.isEmpty(video.getDuration())) {
            // The duration text is rounded to whole seconds by MathUtil.round and parsed as a
            // long, then formatted; 75 gives "01:15". Long.parseLong needs the rounded text to be
            // plain digits.
            tvDuration.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(video.getDuration(), 0))));
        } else {
            // Cleared explicitly because holders are reused, and a row without a duration would
            // otherwise show the previous row's value.
            tvDuration.setText("");
        }
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtils.loadImageView(mContext, item.getAvatarUrl(), ivIcon, R.drawable.icon_default_head);
        helper.setText(R.id.tv_username, item.getAuthorName());
        bindFollow(helper, item);
        bindZan(helper, item);
        bindComment(helper, item);

        // These child clicks go to the adapter's OnItemChildClickListener, which the owning screen
        // sets.
        helper.addOnClickListener(R.id.iv_icon);
        helper.addOnClickListener(R.id.tv_username);
        helper.addOnClickListener(R.id.tv_follow_status);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.iv_more);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, NewsBean item, List<Object> payloads) {
        // Several payloads can arrive together in one list, and each one is applied in turn. A
        // payload other than these three strings is ignored, and strings are matched exactly with
        // equals.
        for (Object payload : payloads) {
            if ("follow".equals(payload)) {
                bindFollow(helper, item);
            } else if ("zan".equals(payload)) {
                bindZan(helper, item);
            } else if ("comment".equals(payload)) {
                bindComment(helper, item);
            }
        }
    }

    private void bindFollow(BaseViewHolder helper, NewsBean item) {
        TextView tvFollow = helper.getView(R.id.tv_follow_status);
        tvFollow.setText(item.isFollow() ? "已关注" : "关注");
        // Text and colour both come from isFollow: followed rows get the grey text, the others the
        // red one.
        tvFollow.setTextColor(mContext.getResources().getColor(item.isFollow() ? R.color.color_C6CAD3 : R.color.color_E80000));
    }

    private void bindZan(BaseViewHolder helper, NewsBean item) {
        TextView tvZan = helper.getView(R.id.tv_zan);
        tvZan.setText(String.valueOf(item.getLikeCount()));
        // The like icon sits to the left of the count at its own size: red when the user has liked
        // the item, grey when not.
        tvZan.setCompoundDrawablesWithIntrinsicBounds(item.isLike() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_gray_small, 0, 0, 0);
    }

    private void bindComment(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_comment, String.valueOf(item.getCommentCount()));
    }

    /** The row's video: the first of videoList, else the first of videoInfo; null when it has none. */
    static VideoBean firstVideo(NewsBean item) {
        // videoList is preferred over videoInfo. DataUtil.videoDetail fills both with the same
        // one-item list, so either branch finds that video.
        if (!ListUtil.isNullOrEmpty(item.getVideoList())) {
            return item.getVideoList().get(0);
        }
        if (!ListUtil.isNullOrEmpty(item.getVideoInfo())) {
            return item.getVideoInfo().get(0);
        }
        return null;
    }
}
