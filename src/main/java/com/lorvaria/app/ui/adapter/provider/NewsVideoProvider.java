/*
 * Binds one video news item into its list row. The first cover is sized and loaded as in the topic
 * rows, and the first video's duration is shown as formatted time. The title, author avatar and
 * name, like count and like state are filled in. Taps on the avatar, the name and the like count
 * are forwarded with the item and its position to the ItemExtendCallback given at construction; a
 * null callback makes these taps do nothing.
 */
package com.lorvaria.app.ui.adapter.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import car.network.utils.MMKVUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.adapter.NewsListAdapter;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ImageUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class NewsVideoProvider extends BaseItemProvider<NewsBean, BaseViewHolder> {
    private final NewsListAdapter.ItemExtendCallback callback;
    /**
     * Cover width is the screen width minus 30 dp, halved; for example (1080 - 90) / 2 = 495 when
     * dipToPx(30) gives 90.
     */
    private final int mPhotoWidth;

    public NewsVideoProvider(NewsListAdapter.ItemExtendCallback callback) {
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;
    }

    @Override
    public int viewType() {
        // Type key for video rows; it must not clash with the keys of the other providers.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_news_video;
    }

    @Override
    public void convert(BaseViewHolder helper, final NewsBean data, final int position) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvUsername = helper.getView(R.id.tv_username);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        TextView tvVideoCount = helper.getView(R.id.tv_video_count);
        if (!ListUtil.isNullOrEmpty(data.getImageList())) {
            ivPhoto.setVisibility(View.VISIBLE);
            CoverBean bean = data.getImageList().get(0);
            // The cover size goes in as "width*height" text with the fixed width. The returned
            // height is applied before the image loads.
            int photoHeight = ImageUtils.calcPhotoHeight(bean.getWidth() + "*" + bean.getHeight(), mPhotoWidth);
            ViewGroup.LayoutParams params = ivPhoto.getLayoutParams();
            params.height = photoHeight;
            ivPhoto.setLayoutParams(params);
            // image quality preference picks the large, medium or small cover
            switch (MMKVUtils.getInstance().decodeInt("imageAuto", 1)) {
                case 0:
                    GlideUtils.loadImageView(mContext, bean.getLUrl(), ivPhoto, R.drawable.icon_default_brand);
                    break;
                case 1:
                    GlideUtils.loadImageView(mContext, bean.getMUrl(), ivPhoto, R.drawable.icon_default_brand);
                    break;
                case 2:
                    GlideUtils.loadImageView(mContext, bean.getSUrl(), ivPhoto, R.drawable.icon_default_brand);
                    break;
            }
        } else {
            ivPhoto.setVisibility(View.GONE);
        }
        List<VideoBean> videoInfo = data.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)) {
            // The first video's duration is rounded to zero decimals as text, parsed as whole
            // seconds, then formatted; for example 125.4 becomes "125", then 125 seconds. With no
            // video info this text is left unchanged.
            tvVideoCount.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
        }
        helper.setText(R.id.tv_title, data.getTitle());
        GlideUtils.loadImageView(mContext, data.getAvatarUrl(), ivIcon, R.drawable.icon_default_head);
        tvUsername.setText(data.getAuthorName());
        tvLikeCount.setText(String.valueOf(data.getLikeCount()));
        // The drawable to the left of the like count follows isLike(): the pressed icon when
        // liked, the normal one otherwise. The other three drawable slots are cleared.
        tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(data.isLike() ? R.drawable.home_like_press : R.drawable.home_like_nor, 0, 0, 0);

        // Listeners are replaced on every bind, so each lambda holds the row's current item and
        // position. The avatar and the name lead to the same author callback.
        ivIcon.setOnClickListener(v -> {
            if (callback != null) callback.onAuthorClick(v, data, position);
        });
        tvUsername.setOnClickListener(v -> {
            if (callback != null) callback.onAuthorClick(v, data, position);
        });
        tvLikeCount.setOnClickListener(v -> {
            // Like taps only reach onZanClick. The count and icon here change only when the row is
            // bound again.
            if (callback != null) callback.onZanClick(v, data, position);
        });
    }
}
