/*
 * Shows one NewsBean per row in a fixed layout, setting only its title into the name view;
 * BaseQuickAdapter calls convert for each visible item.
 */
package com.lorvaria.app.uinew.brand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;

import java.util.List;

public class BrandChannelShakyAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public BrandChannelShakyAdapter(List<NewsBean> data) {
        super(R.layout.item_brand_channel_shaky, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
    }

}
