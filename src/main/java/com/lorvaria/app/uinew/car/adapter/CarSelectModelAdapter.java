package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

/**
 * Models of a series in the model picker: name and guide price in 10k yuan.
 */
public class CarSelectModelAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    public CarSelectModelAdapter(List<CarModelBean> data) {
        super(R.layout.item_car_model_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {
        helper.setText(R.id.tv_car_name, item.getModel_name());
        helper.setText(R.id.tv_car_price, MathUtil.div(item.getGuide_price(), "10000", 2) + "万");
    }
}
