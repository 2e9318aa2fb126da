/*
 * Binds one comment per row of item_news_creative_comment. Each row shows the commenter's avatar,
 * name and comment text, and the post time. It also shows the commented content's cover and title,
 * and the comment and like counts. A video marker appears for news types 3 and 4. The delete
 * button appears only when the adapter was built with isShow true. Six child views report taps
 * through the child-click listener.
 */
package com.lorvaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;

public class NewsCreativeCommentAdapter extends BaseQuickAdapter<NewsComment, BaseViewHolder> {

    /**
     * It is final, so delete visibility is fixed for the adapter's lifetime; changing it takes a
     * new adapter.
     */
    private final boolean isShow;

    public NewsCreativeCommentAdapter(List<NewsComment> list, boolean isShow) {
        super(R.layout.item_news_creative_comment, list);
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment item) {
        ImageView iv_author_head = helper.getView(R.id.iv_author_head);
        ImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_video = helper.getView(R.id.iv_video);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tv_zan = helper.getView(R.id.tv_zan);

        // Both images are loaded cropped. The avatar falls back to icon_default_head and the cover
        // to icon_default_brand.
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarUrl(), iv_author_head, R.drawable.icon_default_head);
        GlideUtils.loadImageViewCrop(mContext, item.getCover(), iv_image, R.drawable.icon_default_brand);

        if (item.getNewsType() == 3 || item.getNewsType() == 4) {
            iv_video.setVisibility(View.VISIBLE);
        } else {
            iv_video.setVisibility(View.GONE);
        }

        iv_delete.setVisibility(isShow?View.VISIBLE:View.GONE);

        // The like icon is red when the user has liked this comment and black otherwise. The icon
        // is set on every bind, so recycled rows never keep another item's state.
        if (item.isDigg()) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_red, 0, 0, 0);
        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_black, 0, 0, 0);
        }

        helper.setText(R.id.tv_author_name, item.getAuthorName());
        helper.setText(R.id.tv_pub_time, TimeUtil.getPublishTime(item.getPostdatetime(), "yyyy/MM/dd HH:mm:ss"));
        helper.setText(R.id.tv_comment_content, item.getMessage());
        helper.setText(R.id.tv_comment, String.valueOf(item.getCommentCount()));
        // tv_zan carries both the like icon set above and the like count as its text.
        helper.setText(R.id.tv_zan, String.valueOf(item.getDigg()));
        helper.setText(R.id.tv_title, item.getContenttitle());

        helper.addOnClickListener(R.id.iv_author_head);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_zan);
        // ll_bottom is registered like the buttons, so taps on the bottom area also reach the
        // host's child-click listener.
        helper.addOnClickListener(R.id.ll_bottom);
    }

}
