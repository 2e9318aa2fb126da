/*
 * Binds one image cell of a three-column grid. Each bind resizes the cell's ImageView to a third
 * of StaticFeild.width minus 40dp. It then loads one of the item's three URLs through Glide with a
 * default placeholder, picking the URL from the imageAuto value stored in MMKV.
 */
package com.lorvaria.app.uinew.question.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import car.network.utils.MMKVUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class NewsQuestionImgAdapter extends BaseQuickAdapter<CoverBean, BaseViewHolder> {

    public NewsQuestionImgAdapter(List<CoverBean> mContents) {
        super(R.layout.item_news_question_list_img, mContents);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoverBean item) {
        ImageView ivImage = helper.getView(R.id.image);
        RelativeLayout.LayoutParams smLayoutParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        // Integer division: a width of 1080 with 40dp at 120px gives (1080 - 120) / 3 = 320px, so
        // all cells in a row get the same height.
        smLayoutParams.height = (StaticFeild.width - DisplayUtil.dipToPx(40)) / 3;
        ivImage.setLayoutParams(smLayoutParams);
        // stored image size setting picks which URL to load
        int imageAuto = MMKVUtils.getInstance().decodeInt("imageAuto", 1);
        // The value is read again on every bind with a default of 1, so a changed setting shows as
        // rows rebind: 2 loads getSUrl, 1 getMUrl and 0 getLUrl.
        switch (imageAuto) {
            case 2:
                GlideUtils.loadImageView(mContext, item.getSUrl(), ivImage, R.drawable.icon_default_brand);
                break;
            case 1:
                GlideUtils.loadImageView(mContext, item.getMUrl(), ivImage, R.drawable.icon_default_brand);
                break;
            case 0:
                GlideUtils.loadImageView(mContext, item.getLUrl(), ivImage, R.drawable.icon_default_brand);
                break;
        }

    }
}
