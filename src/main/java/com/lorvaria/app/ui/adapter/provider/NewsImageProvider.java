/*
 * Binds a NewsBean into the item_news_image row under view type 1. convert sizes the photo from
 * the first cover and a width fixed at construction, and loads the cover URL picked by the stored
 * "imageAuto" setting. It fills the avatar, author and like count, with an icon that reflects the
 * liked state. Avatar, name and like-count taps are routed to the callback.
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
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.adapter.NewsListAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ImageUtils;
import com.lorvaria.app.utils.ListUtil;

public class NewsImageProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    /**
     * Final but may be null; every click handler checks it before calling.
     */
    private final NewsListAdapter.ItemExtendCallback callback;
    /**
     * Set once as (StaticFeild.width - dipToPx(30)) / 2 with integer division, e.g. 1000 and 75
     * give 462, with the .5 dropped.
     */
    private final int mPhotoWidth;

    public NewsImageProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        ImageView iconView = helper.getView(R.id.iv_icon);
        TextView userNameText = helper.getView(R.id.tv_username);
        TextView numText = helper.getView(R.id.tv_like_count);

        // Both branches set visibility since the view may come from a recycled row; an absent or
        // empty list hides it.
        if (!ListUtil.isNullOrEmpty(data.getImageList())){
            imageView.setVisibility(View.VISIBLE);
            CoverBean coverBean = data.getImageList().get(0);
            int imageWidth = coverBean.getWidth();
            int imageHeight = coverBean.getHeight();
            // The size goes in as "width*height", e.g. "1200*900", against mPhotoWidth; the view's
            // width is left untouched.
            int photoHeight = ImageUtils.calcPhotoHeight(imageWidth + "*"+ imageHeight,mPhotoWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = photoHeight;
            imageView.setLayoutParams(lp);

            // Default 1 applies when no value is stored; a value outside 0 to 2 matches no case,
            // so nothing loads.
            int imageAuto = MMKVUtils.getInstance().decodeInt("imageAuto",1);
            switch (imageAuto){

                case 0:
                    GlideUtils.loadImageView(mContext,coverBean.getLUrl(),imageView,R.drawable.icon_default_brand);
                    break;
                case 1:
                    GlideUtils.loadImageView(mContext,coverBean.getMUrl(),imageView,R.drawable.icon_default_brand);
                    break;
                case 2:
                    GlideUtils.loadImageView(mContext,coverBean.getSUrl(),imageView,R.drawable.icon_default_brand);
                    break;

            }

        }else {
            imageView.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title,data.getTitle());
        GlideUtils.loadImageView(mContext,data.getAvatarUrl(),iconView,R.drawable.icon_default_head);
        userNameText.setText(data.getAuthorName());
        numText.setText(String.valueOf(data.getLikeCount()));

        // The left drawable follows isLike, and the zeros mean no top, right or bottom drawable.
        // The icon is reset on every bind, so reused rows match their current data.
        numText.setCompoundDrawablesWithIntrinsicBounds(data.isLike() ? R.drawable.home_like_press : R.drawable.home_like_nor,0,0,0);

        iconView.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
        userNameText.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
        // The like-count text also acts as the tap target and reports onZanClick with the data and
        // position captured at bind time.
        numText.setOnClickListener(v -> {
            if (callback != null)
                callback.onZanClick(v,data,position);
        });

    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_news_image;
    }
}
