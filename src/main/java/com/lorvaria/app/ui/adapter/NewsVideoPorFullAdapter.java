/*
 * Binds full-screen vertical video news rows: a PorVideoPlayer, author avatar, title, author name,
 * first community tag, and follow, comment and like controls. convert does a full bind.
 * convertPayloads refreshes only the follow button, the comment count, or the like count and icon,
 * keyed by the payload strings "follow", "comment" and "zan". Taps on back, menu, share, avatar,
 * community tag, follow, edit, like and comment are registered as child clicks, so the owner
 * handles them through the adapter's item-child click listener.
 */
package com.lorvaria.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CommunityBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.ui.widget.video.PorVideoPlayer;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class NewsVideoPorFullAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public NewsVideoPorFullAdapter(List<NewsBean> data) {
        super(R.layout.item_news_video_por_full, data);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, NewsBean item, List<Object> payloads) {
        PorVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        ImageView ivAuthorHead = helper.getView(R.id.iv_author_head);
        ImageView ivAddFollow = helper.getView(R.id.iv_add_follow);
        TextView tvComment = helper.getView(R.id.tv_comment);
        TextView tvZan = helper.getView(R.id.tv_zan);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAuthor = helper.getView(R.id.tv_author);
        TextView tvRim = helper.getView(R.id.tv_rim);

        // With no payloads nothing is redrawn here. When one notification carries several
        // payloads, each is applied in turn.
        if (payloads.isEmpty()) return;
        for (Object payload : payloads) {
            // String.valueOf turns any payload object into text, so a null payload becomes "null"
            // and, like any unknown key, matches no case.
            switch (String.valueOf(payload)) {
                case "follow":
                    ivAddFollow.setVisibility(item.isFollow() ? View.GONE : View.VISIBLE);
                    break;
                case "comment":
                    tvComment.setText(String.valueOf(item.getCommentCount()));
                    break;
                case "zan":
                    tvZan.setText(String.valueOf(item.getLikeCount()));
                    // The like icon sits in the top drawable slot and switches between the red and
                    // white drawables from isLike, the same way convert draws it.
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0, item.isLike() ? R.drawable.video_zan_red : R.drawable.video_zan_white, 0, 0);
                    break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        PorVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        ImageView ivAuthorHead = helper.getView(R.id.iv_author_head);
        ImageView ivAddFollow = helper.getView(R.id.iv_add_follow);
        TextView tvComment = helper.getView(R.id.tv_comment);
        TextView tvZan = helper.getView(R.id.tv_zan);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAuthor = helper.getView(R.id.tv_author);
        TextView tvRim = helper.getView(R.id.tv_rim);

        //处理视频信息
        List<VideoBean> videoInfo = item.getVideoInfo();
        // Only the first VideoBean is played. A null or empty list, or a null first entry, leaves
        // the player and poster untouched.
        if(!ListUtil.isNullOrEmpty(videoInfo)) {
            VideoBean video = videoInfo.get(0);
            if (video != null){
                // The video URL goes through FileUtils.encodeUrl before setUp, and the item's
                // cover URL, not the video's, fills the player's poster image.
                videoPlayer.setUp(
                        FileUtils.encodeUrl(video.getVideoUrl()),
                        ""
                );
                GlideUtils.loadImageView(mContext, item.getCoverUrl(), videoPlayer.posterImageView);
            }
        }

        GlideUtils.loadImageView(mContext, item.getAvatarUrl(), ivAuthorHead, R.drawable.icon_default_head);
        //处理评论数量
        tvComment.setText(String.valueOf(item.getCommentCount()));
        tvZan.setText(String.valueOf(item.getLikeCount()));
        tvZan.setCompoundDrawablesWithIntrinsicBounds(0, item.isLike() ? R.drawable.video_zan_red : R.drawable.video_zan_white, 0, 0);
        tvTitle.setText(item.getTitle());
        tvAuthor.setText(String.format("@%s", item.getAuthorName()));

        // The tag shows the title of the first entry, which the cast requires to be a
        // CommunityBean. It is hidden when the list is null or empty.
        if (!ListUtil.isNullOrEmpty(item.getCommunityList())){
            tvRim.setVisibility(View.VISIBLE);
            tvRim.setText(((CommunityBean) item.getCommunityList().get(0)).getCommunityTitle());
        }else {
            tvRim.setVisibility(View.GONE);
        }
        //判断是不是自己的
        if (BaseApplication.getInstance().getUser_2() != null && TextUtils.equals(BaseApplication.getInstance().getUser_2().getUid(), String.valueOf(item.getAuthorId()))) {
            ivAddFollow.setVisibility(View.GONE);
        } else {
            ivAddFollow.setVisibility(item.isFollow() ? View.GONE : View.VISIBLE);
        }
        helper.addOnClickListener(R.id.iv_back);
        helper.addOnClickListener(R.id.iv_menu);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.iv_author_head);
        helper.addOnClickListener(R.id.tv_rim);
        helper.addOnClickListener(R.id.iv_add_follow);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_comment);
    }
}
