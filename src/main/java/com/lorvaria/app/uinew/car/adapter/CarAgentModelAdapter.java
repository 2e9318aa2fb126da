/*
 * Binds CarModelBean items to item_car_model_select rows, showing the model name and its guide
 * price in ten-thousands.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class CarAgentModelAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {
    public CarAgentModelAdapter(List<CarModelBean> data) {
        super(R.layout.item_car_model_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {
        helper.setText(R.id.tv_car_name, item.getModel_name());
        // The guide price is divided by 10000 to two decimals and given the 万 suffix; for example
        // "215800" becomes "21.58万".
        String price = MathUtil.div(item.getGuide_price(), "10000", 2) + "万";
        helper.setText(R.id.tv_car_price, price);
    }
}
