/*
 * Binds CarSeriesBean items to recommended-series rows, each showing an image and the series name,
 * plus a base-price button that opens a CarBasePriceDialog.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.uinew.car.dialog.CarBasePriceDialog;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class CarAgentRecommendSeriesAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {
    public CarAgentRecommendSeriesAdapter(List<CarSeriesBean> data) {
        super(R.layout.item_car_agent_recommend_series, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        ImageView imageView = helper.getView(R.id.iv_car_image);
        // Loads the series image with icon_default_series as its fallback image.
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        helper.setText(R.id.tv_car_name, item.getSeries_name());
        // Opens the dialog for this row's series ID with "0" and a null dealer.
        // CarAgentSeriesAdapter passes its dealer here instead.
        helper.getView(R.id.tv_base_price).setOnClickListener(view -> new CarBasePriceDialog(mContext, item.getSeries_id(), "0", null).show());
    }
}
