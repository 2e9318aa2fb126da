/*
 * Binds each CarSeries1Bean to an item_car_series_scan row, showing the brand picture and the
 * series name.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class CarSeriesScanAdapter extends BaseQuickAdapter<CarSeries1Bean, BaseViewHolder> {
    public CarSeriesScanAdapter(List<CarSeries1Bean> data) {
        super(R.layout.item_car_series_scan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeries1Bean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Passes the brand picture URL and the icon_default_brand drawable to GlideUtils, which
        // loads the picture into the row's image view.
        GlideUtils.loadImageView(mContext, item.getBrandPic(), iv_img, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getSeriesName());
    }
}
