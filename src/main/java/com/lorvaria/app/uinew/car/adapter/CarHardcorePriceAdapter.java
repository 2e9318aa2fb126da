/*
 * Shows price filter options as a single-choice list. The row whose value equals the current price
 * string is drawn in blue with the checked background, and every other row uses the unchecked
 * style.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;

import java.util.List;

public class CarHardcorePriceAdapter extends BaseQuickAdapter<CarHardcoreConditionBean.CarHardcoreConditionValue, BaseViewHolder> {
    private String price;

    public CarHardcorePriceAdapter(List<CarHardcoreConditionBean.CarHardcoreConditionValue> list,String price) {
        super(R.layout.item_car_sale_condition, list);
        this.price = price;
    }

    /**
     * Despite its name, this takes the selected value, not a position. It redraws every row so the
     * old highlight clears.
     */
    public void setSelectPosition(String price) {
        this.price = price;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHardcoreConditionBean.CarHardcoreConditionValue item) {
        TextView textView = helper.getView(R.id.tv_car);
        textView.setText(item.getName());
        // TextUtils.equals treats two nulls as equal, so when the price is null, any option whose
        // value is null is highlighted.
        if (TextUtils.equals(item.getValue(),price)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_3663FD));
            textView.setBackgroundResource(R.drawable.shape_car_sale_condition_check);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_ff666));
            textView.setBackgroundResource(R.drawable.shape_car_sale_condition_uncheck);
        }
    }
}
