/*
 * Binds car brands to item_news_hot_brand rows. Each row shows the brand name and its icon, loaded
 * through GlideUtils.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class NewsHotBrandAdapter extends BaseQuickAdapter<CarBrandBean, BaseViewHolder> {

    public NewsHotBrandAdapter(List<CarBrandBean> list) {
        super(R.layout.item_news_hot_brand, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);

        // icon_default_brand is passed as the default image for this icon load.
        GlideUtils.loadImageView(mContext, item.getIcon(), iv_icon, R.drawable.icon_default_brand);

        helper.setText(R.id.tv_name, item.getBrand_name());
    }

}
