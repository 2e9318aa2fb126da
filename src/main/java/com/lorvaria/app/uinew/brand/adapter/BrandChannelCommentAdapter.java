/*
 * Shows comment cards in a fixed layout: each BrandCommentBean supplies a cover image from its
 * content part and the text from its comment part.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.brand.bean.BrandCommentBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class BrandChannelCommentAdapter extends BaseQuickAdapter<BrandCommentBean, BaseViewHolder> {

    public BrandChannelCommentAdapter(List<BrandCommentBean> data) {
        super(R.layout.item_brand_channel_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandCommentBean item) {

        ImageView ivImg = helper.getView(R.id.iv_img);

        // Either nested part may be null. In that case its view is left untouched, so a reused row
        // keeps whatever the previous item put there.
        if (item.getContentInfo() != null) {
            GlideUtils.loadImageView(mContext, item.getContentInfo().getCoverUrl(), ivImg, R.drawable.icon_default_brand);
        }

        if (item.getCommentInfo() != null) {
            helper.setText(R.id.tv_name, item.getCommentInfo().getMessage());
        }

    }
}
