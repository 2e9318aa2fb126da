/*
 * Binds a NewsBean into the item_news_ad row under view type 6. convert sizes the photo from the
 * first cover's dimensions and a width fixed at construction, loads a cover URL chosen by the
 * stored "imageAuto" setting, then sets the title and author text.
 */
package com.lorvaria.app.ui.adapter.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class NewsAdProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    private NewsListAdapter.ItemExtendCallback callback;
    /**
     * Computed once as (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2 with integer division,
     * e.g. 1080 and 90 give 495, so StaticFeild.width must already hold its value when the
     * provider is built.
     */
    private final int mPhotoWidth;

    public NewsAdProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;

    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {

        ImageView imageView = helper.getView(R.id.iv_photo);

        // Visibility is set in both branches because rows are reused; a null or empty list hides
        // the photo, otherwise only the first cover is used.
        if (!ListUtil.isNullOrEmpty(data.getImageList())){
            imageView.setVisibility(View.VISIBLE);
            CoverBean coverBean = data.getImageList().get(0);
            int imageWidth = coverBean.getWidth();
            int imageHeight = coverBean.getHeight();
            // The dimensions are passed as one "width*height" string, e.g. 800 and 600 become
            // "800*600"; only the view's height is applied from the result.
            int photoHeight = ImageUtils.calcPhotoHeight(imageWidth + "*"+ imageHeight,mPhotoWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = photoHeight;
            imageView.setLayoutParams(lp);

            // decodeInt returns 1 when "imageAuto" was never stored, so the getMUrl branch is the
            // default; any value outside 0 to 2 starts no load.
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
        helper.setText(R.id.tv_username,data.getAuthorName());
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_news_ad;
    }
}
