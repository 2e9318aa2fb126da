/*
 * Shows one series name per row. No click handling is wired here, so choosing a series is left to
 * the item click listener the screen sets on the adapter.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;

import java.util.List;

/**
 * The series of a maker, last step of the sales picker.
 */
public class CarSalePercentSeriesAdapter extends BaseQuickAdapter<CarSalePercentConfigBean.Series, BaseViewHolder> {

    public CarSalePercentSeriesAdapter(List<CarSalePercentConfigBean.Series> list) {
        super(R.layout.item_car_sale_percent_series, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSalePercentConfigBean.Series item) {
        helper.setText(R.id.tv_name, item.getSeries_name());
    }
}
