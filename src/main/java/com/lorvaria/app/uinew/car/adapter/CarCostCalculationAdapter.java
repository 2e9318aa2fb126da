/*
 * Binds each car model row to its image, with the default series icon as the fallback resource,
 * plus its model name and two cost strings. The cost strings are shown exactly as the bean holds
 * them, with no formatting here.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class CarCostCalculationAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {
    
    public CarCostCalculationAdapter(List<CarModelBean> list) {
        super(R.layout.item_car_cost_calculation, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {
        ImageView imageView = helper.getView(R.id.iv_car);
        GlideUtils.loadImageView(mContext,item.getImg(),imageView,R.mipmap.icon_default_series);
        helper.setText(R.id.tv_car,item.getModel_name());
        helper.setText(R.id.tv_zqcb, item.getQsmzqcb());
        helper.setText(R.id.tv_sycb, item.getSycb());
    }
}
