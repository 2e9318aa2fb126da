/*
 * Shows recommended series with picture, name and a price label from
 * CarSeriesListAdapter.priceText, so stop-sale and upcoming series read the same as in the series
 * lists.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

/**
 * Series recommended on a series' detail screen: picture, name and price range.
 */
public class CarSeriesRecommendAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {

    public CarSeriesRecommendAdapter(List<CarSeriesBean> data) {
        super(R.layout.item_car_series_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        ImageView imageView = helper.getView(R.id.iv_car_img);
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        helper.setText(R.id.tv_car_name, item.getSeries_name());
        // Stop-sale takes precedence over price here too, because priceText tests it first.
        helper.setText(R.id.tv_car_price, CarSeriesListAdapter.priceText(item));
    }
}
