/*
 * Binds a news item without images into a row: author avatar and name, publish time, a title whose
 * form depends on the news type, share, comment and like counts, a follow button and the first
 * linked community. Subclasses call this convert first and then fill their own extra views, so
 * their layouts must contain the same view ids. Three flags fixed at construction decide whether
 * the community, follow and more controls can appear. Each tap is forwarded with the item and its
 * position to an optional ItemExtendCallback.
 */
package com.lorvaria.app.uinew.rim.adapter.provider;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.uinew.rim.adapter.CarRimNewsAdapter;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.TextUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.widget.CenterAlignImageSpan;

public class CarRimBaseProvider extends BaseItemProvider<NewsBean, BaseViewHolder> {
    /**
     * May be null; every listener checks for null before forwarding.
     */
    private final CarRimNewsAdapter.ItemExtendCallback callback;
    private final boolean isShowRim;
    private final boolean isShowFollow;
    private final boolean isShowMore;
    /**
     * These public view fields are overwritten on every convert call, so they point at the views
     * of the row bound most recently, not at any fixed row.
     */
    public ImageView ivHead;
    public FrameLayout flRim;
    public ImageView ivMore;
    public TextView tvFollowAuthor;
    public TextView tvAuthor;
    public TextView tvPubTime;
    public TextView tvTitle;
    public TextView tvRim;
    public TextView tvShare;
    public TextView tvComment;
    public TextView tvZan;

    public CarRimBaseProvider(CarRimNewsAdapter.ItemExtendCallback callback, boolean isShowRim, boolean isShowFollow, boolean isShowMore) {
        this.callback = callback;
        this.isShowRim = isShowRim;
        this.isShowFollow = isShowFollow;
        this.isShowMore = isShowMore;
    }

    @Override
    public int viewType() {
        // View type 0 pairs with the no-image layout; CarRimImageProvider and CarRimLiteProvider
        // override this with 1 and 2 and their own layouts.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_car_rim_no_image;
    }

    @Override
    public void convert(BaseViewHolder helper, final NewsBean data, final int position) {
        ivHead = helper.getView(R.id.iv_author_head);
        flRim = helper.getView(R.id.fl_rim);
        ivMore = helper.getView(R.id.iv_more);
        tvFollowAuthor = helper.getView(R.id.tv_follow_author);
        tvAuthor = helper.getView(R.id.tv_author_name);
        tvPubTime = helper.getView(R.id.tv_pub_time);
        tvTitle = helper.getView(R.id.tv_title);
        tvRim = helper.getView(R.id.tv_rim);
        tvShare = helper.getView(R.id.tv_share);
        tvComment = helper.getView(R.id.tv_comment);
        tvZan = helper.getView(R.id.tv_zan);

        // The follow button is hidden on the signed-in user's own items: the user's uid string is
        // compared with the author id converted to a string, so uid "42" matches author id 42.
        // When nobody is signed in, isShowFollow alone decides.
        if (BaseApplication.getInstance().getUser_2() != null && TextUtils.equals(BaseApplication.getInstance().getUser_2().getUid(),String.valueOf(data.getAuthorId()))) {
            tvFollowAuthor.setVisibility(View.GONE);
        }else {
            tvFollowAuthor.setVisibility( isShowFollow ? View.VISIBLE : View.GONE);
        }
        ivMore.setVisibility(isShowMore ? View.VISIBLE : View.GONE);

        GlideUtils.loadImageView(mContext, data.getAvatarUrl(), ivHead, R.drawable.icon_default_head);
        tvAuthor.setText(data.getAuthorName());
        tvPubTime.setText(TimeUtil.getPublishTime(data.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));

        // Type 8 gets the icon-prefixed title. Type 9 shows the trimmed description instead of the
        // title, and every other type shows the trimmed title; both of these go through
        // TextUtil.toggleEllipsize with 2 lines and a colored "查看详情" suffix.
        if (data.getNewsType() == 8) { //提问文章
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_news_question);
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            CenterAlignImageSpan span = new CenterAlignImageSpan(mDrawable);

            SpannableString spanString = new SpannableString("s "+data.getTitle());
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spanString);
        } else if (data.getNewsType() == 9) {
            TextUtil.toggleEllipsize(mContext, tvTitle, 2, data.getDesc().trim(), ".....查看详情", R.color.color_4376FD, false);
        } else {
            TextUtil.toggleEllipsize(mContext, tvTitle, 2, data.getTitle().trim(), ".....查看详情", R.color.color_4376FD, false);
        }

        // A zero count shows a label instead of a number; for example, a share count of 0 shows
        // "分享" while 7 shows "7".
        tvShare.setText(data.getShareCount() == 0 ? "分享" : String.valueOf(data.getShareCount()));
        tvComment.setText(data.getCommentCount() == 0 ? "评论" : String.valueOf(data.getCommentCount()));
        tvZan.setText(data.getLikeCount() == 0 ? "点赞" : String.valueOf(data.getLikeCount()));
        tvZan.setCompoundDrawablesWithIntrinsicBounds(data.isLike() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_gray_small, 0, 0, 0); //根据是否点赞设置图片资源

        //根据是否关注状态设置UI
        if (data.isFollow()) {
            tvFollowAuthor.setText("已关注");
            tvFollowAuthor.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFollowAuthor.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
        } else {
            tvFollowAuthor.setText("关注");
            tvFollowAuthor.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFollowAuthor.setBackgroundResource(R.drawable.shape_e80000_corner_3);
        }

        //获取关联车圈
        if (!ListUtil.isNullOrEmpty(data.getCommunityList())) {
            // The community block is shown only when the item has a community and isShowRim is
            // set; the label text is still taken from the first community.
            flRim.setVisibility(isShowRim ? View.VISIBLE : View.GONE);
            tvRim.setText(data.getCommunityList().get(0).getCommunityTitle());
        } else {
            flRim.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so each one captures this row's item and position.
        ivHead.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAuthorClick(v, data, position);
            }
        });

        tvAuthor.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAuthorClick(v, data, position);
            }
        });

        ivMore.setOnClickListener(v -> {
            if (callback != null) {
                callback.onToppingClick(v, data, position);
            }
        });

        tvFollowAuthor.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFollowClick(v, data, position);
            }
        });
        tvRim.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRimClick(v, data, position);
            }
        });
        tvShare.setOnClickListener(v -> {
            if (callback != null) {
                callback.onShareClick(v, data, position);
            }
        });
        tvComment.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCommentClick(v, data, position);
            }
        });
        tvZan.setOnClickListener(v -> {
            if (callback != null) {
                callback.onZanClick(v, data, position);
            }
        });
    }
}
