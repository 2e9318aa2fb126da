/*
 * Fills the photo of the shared item_news_ranking row for items of view type 9. With no images the
 * view is hidden; otherwise the first cover's size sets the height and the "imageAuto" setting
 * chooses which of its URLs is loaded.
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

public class NewsRankingCommunityProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    private NewsListAdapter.ItemExtendCallback callback;
    /**
     * Fixed at construction: (StaticFeild.width - dipToPx(30)) / 2, e.g. (1242 - 90) / 2 = 576.
     */
    private final int mPhotoWidth;

    public NewsRankingCommunityProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
        mPhotoWidth = (StaticFeild.width - DisplayUtil.dipToPx(30)) / 2;

    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {

        ImageView imageView = helper.getView(R.id.iv_photo);

        // Both outcomes set visibility, so a recycled row hidden earlier shows again when this
        // item has images.
        if (!ListUtil.isNullOrEmpty(data.getImageList())){
            imageView.setVisibility(View.VISIBLE);
            CoverBean coverBean = data.getImageList().get(0);
            int imageWidth = coverBean.getWidth();
            int imageHeight = coverBean.getHeight();
            // Built as e.g. "1024*768" from the first cover; the returned height replaces the
            // view's height only.
            int photoHeight = ImageUtils.calcPhotoHeight(imageWidth + "*"+ imageHeight,mPhotoWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = photoHeight;
            imageView.setLayoutParams(lp);

            // Reads 1 when nothing is stored; 0 and 2 select getLUrl and getSUrl, and other values
            // fall through with no load.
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
    }

    @Override
    public int viewType() {
        // Shares item_news_ranking with types 8 and 10; only the returned type tells these
        // providers apart.
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.item_news_ranking;
    }
}
