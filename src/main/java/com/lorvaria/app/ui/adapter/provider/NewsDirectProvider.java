/*
 * Binds a NewsBean into the item_news_direct row under view type 7. convert sizes and loads the
 * first cover, then shows the title, author avatar and name, and the browse count. Taps on the
 * avatar and the name go to the callback given at construction.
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

public class NewsDirectProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    private NewsListAdapter.ItemExtendCallback callback;
    /**
     * Pixel width handed to calcPhotoHeight: (StaticFeild.width - dipToPx(30)) / 2, truncated,
     * e.g. (720 - 60) / 2 = 330; it stays fixed once the provider exists.
     */
    private final int mPhotoWidth;

    public NewsDirectProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;

    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {

        ImageView imageView = helper.getView(R.id.iv_photo);
        ImageView iconView = helper.getView(R.id.iv_icon);
        TextView userNameText = helper.getView(R.id.tv_username);
        TextView numText = helper.getView(R.id.tv_video_count);

        // Recycled rows may arrive hidden or shown, so both branches set visibility; a null or
        // empty image list hides the photo.
        if (!ListUtil.isNullOrEmpty(data.getImageList())){
            imageView.setVisibility(View.VISIBLE);
            CoverBean coverBean = data.getImageList().get(0);
            int imageWidth = coverBean.getWidth();
            int imageHeight = coverBean.getHeight();
            // Only the first cover's size counts, passed as e.g. "640*480" for a 640 by 480 cover.
            int photoHeight = ImageUtils.calcPhotoHeight(imageWidth + "*"+ imageHeight,mPhotoWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = photoHeight;
            imageView.setLayoutParams(lp);

            // The stored setting defaults to 1 when absent; 0, 1 and 2 pick getLUrl, getMUrl or
            // getSUrl, and any other value loads nothing.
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
        // String.valueOf turns the count into text; a bare int passed to setText would be taken as
        // a string resource id.
        numText.setText(String.valueOf(data.getBrowseCount()));

        // Listeners are replaced on every bind and capture this row's data and position; the null
        // check on callback runs at click time.
        iconView.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
        userNameText.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
    }

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_news_direct;
    }
}
