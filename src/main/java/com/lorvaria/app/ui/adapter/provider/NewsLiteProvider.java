/*
 * Binds a NewsBean into the item_news_lite_article row under view type 2. The photo is sized from
 * the first cover, and a cover URL is chosen by the "imageAuto" setting. The author avatar and
 * name are shown, along with a like count whose icon follows isLike. Taps on the avatar, the name
 * and the count are sent to the callback.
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

public class NewsLiteProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    /**
     * Public and non-final, so it can be swapped or cleared after construction; the click handlers
     * read it when tapped, not when bound.
     */
    public NewsListAdapter.ItemExtendCallback callback;
    /**
     * (StaticFeild.width - dipToPx(30)) / 2 with integer division, e.g. 1440 and 120 give 660.
     */
    private final int mPhotoWidth;

    public NewsLiteProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        ImageView iconView = helper.getView(R.id.iv_icon);
        TextView userNameText = helper.getView(R.id.tv_username);
        TextView numText = helper.getView(R.id.tv_like_count);

        // A null or empty image list hides the photo; setting VISIBLE otherwise undoes a GONE left
        // by a reused row.
        if (!ListUtil.isNullOrEmpty(data.getImageList())){
            imageView.setVisibility(View.VISIBLE);
            CoverBean coverBean = data.getImageList().get(0);
            int imageWidth = coverBean.getWidth();
            int imageHeight = coverBean.getHeight();
            // Width and height are joined as text, e.g. 750 and 1000 become "750*1000".
            int photoHeight = ImageUtils.calcPhotoHeight(imageWidth + "*"+ imageHeight,mPhotoWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = photoHeight;
            imageView.setLayoutParams(lp);

            // Falls back to 1 when the key is missing; values other than 0, 1 or 2 leave the
            // switch without loading.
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
        // The count is converted to a String, since an int given to setText is read as a resource
        // id.
        numText.setText(String.valueOf(data.getLikeCount()));

        // Shows home_like_press or home_like_nor on the left according to isLike; 0 leaves the
        // other three sides empty.
        numText.setCompoundDrawablesWithIntrinsicBounds(data.isLike() ? R.drawable.home_like_press : R.drawable.home_like_nor,0,0,0);

        // Avatar and name both report onAuthorClick; each bind replaces the old listeners with
        // ones holding this row's data and position.
        iconView.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
        userNameText.setOnClickListener(v -> {
            if (callback != null)
                callback.onAuthorClick(v,data,position);
        });
        numText.setOnClickListener(v -> {
            if (callback != null)
                callback.onZanClick(v,data,position);
        });
    }

    @Override
    public int layout() {
        return R.layout.item_news_lite_article;
    }
}
