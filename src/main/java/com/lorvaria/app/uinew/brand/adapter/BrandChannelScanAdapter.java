/*
 * Binds BrandBean items into a simple brand tile. BaseQuickAdapter calls convert for each visible
 * item, which loads the brand picture with the default brand drawable as placeholder and sets the
 * brand name.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class BrandChannelScanAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {

    public BrandChannelScanAdapter(List<BrandBean> data) {
        super(R.layout.item_brand_channel_scan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandBean item) {
        
        ImageView ivImg = helper.getView(R.id.iv_img);
        GlideUtils.loadImageView(mContext, item.getBrandPic(), ivImg, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getBrandName());
    }
    
}
