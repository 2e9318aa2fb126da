/*
 * Binds one topic-style news item into its list row. If the item has cover images, the first cover
 * is sized to a fixed width, with a height derived from its stored dimensions, and the URL chosen
 * by the saved image quality setting is loaded; otherwise the photo is hidden. The title and
 * comment count are set on every bind. The adapter uses viewType() to route items here and
 * layout() to inflate the row before each convert call.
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

public class NewsTopicProvider extends BaseItemProvider<NewsBean, BaseViewHolder> {
    /**
     * Cover width in pixels is the screen width held in StaticFeild minus 30 dp, halved. With a
     * width of 1080 and dipToPx(30) giving 90, it is (1080 - 90) / 2 = 495. It is computed once,
     * at construction.
     */
    private final int mPhotoWidth;

    private NewsListAdapter.ItemExtendCallback callback;

    public NewsTopicProvider(NewsListAdapter.ItemExtendCallback callback) {
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;
    }

    @Override
    public int viewType() {
        // This type key routes items to this provider, so it must differ from the keys of the
        // other providers in the same adapter.
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_news_topic;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvCount = helper.getView(R.id.tv_count);
        if (!ListUtil.isNullOrEmpty(data.getImageList())) {
            ivPhoto.setVisibility(View.VISIBLE);
            CoverBean bean = data.getImageList().get(0);
            // The cover size is passed as text such as "800*600" together with the fixed width.
            // The returned height goes into the layout params before loading, so the row is laid
            // out at that size.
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
        helper.setText(R.id.tv_title, data.getTitle());
        tvCount.setText(String.valueOf(data.getCommentCount()));
    }
}
