/*
 * Shows each stored model with a check state read from the bean. To select a row, the caller
 * changes isSelect on the bean and refreshes the adapter; this adapter never flips it.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

/**
 * The stored models of a basket (compare list, cost list): a check mark for the selected ones,
 * the series and model name and the guide price in 10k yuan.
 */
public class CarModelAddAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    public CarModelAddAdapter(List<CarModelBean> data) {
        super(R.layout.item_car_model_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {
        ImageView ivCheck = helper.getView(R.id.iv_check);
        ivCheck.setImageResource(item.isSelect() ? R.drawable.check_red_press : R.drawable.check_gray_normal);
        // A null series name leaves the model name alone. Otherwise the series name and a space go
        // in front of it.
        String seriesName = item.getSeries_name() == null ? "" : item.getSeries_name() + " ";
        helper.setText(R.id.tv_car_name, seriesName + item.getModel_name());
        // The price text is whatever MathUtil.div returns for the guide price with "10000" and 2,
        // placed between "指导价：" and "万".
        helper.setText(R.id.tv_car_price, "指导价：" + MathUtil.div(item.getGuide_price(), "10000", 2) + "万");
    }
}
