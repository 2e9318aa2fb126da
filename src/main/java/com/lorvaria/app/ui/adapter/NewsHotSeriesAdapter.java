/*
 * Binds car series to item_news_hot_series rows. Each row shows the series name and its image,
 * loaded through GlideUtils.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class NewsHotSeriesAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {

    public NewsHotSeriesAdapter(List<CarSeriesBean> list) {
        super(R.layout.item_news_hot_series, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);

        // icon_default_series is passed as the default image, from the mipmap resources.
        GlideUtils.loadImageView(mContext, item.getImg(), iv_icon, R.mipmap.icon_default_series);

        helper.setText(R.id.tv_name, item.getSeries_name());
    }

}
