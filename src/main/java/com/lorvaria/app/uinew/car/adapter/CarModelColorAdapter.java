/*
 * Shows one colour bean per chip and matches it against the chosen colour by name, not by
 * position, so the highlight stays right if the list is reordered. setSelectPosition moves the
 * highlight and redraws all rows.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;

import java.util.List;

/**
 * The body colours of a model; the colour whose name was chosen is highlighted.
 */
public class CarModelColorAdapter extends BaseQuickAdapter<CarModelColorBean, BaseViewHolder> {
    /**
     * The name of the chosen colour; null highlights nothing.
     */
    private String selectName;

    public CarModelColorAdapter(List<CarModelColorBean> list, String selectName) {
        super(R.layout.item_car_sale_condition, list);
        this.selectName = selectName;
    }

    /**
     * Takes a colour name, not an index.
     */
    public void setSelectPosition(String selectName) {
        this.selectName = selectName;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelColorBean item) {
        TextView textView = helper.getView(R.id.tv_car);
        textView.setText(item.getName());
        // Only names are compared, so two colours with the same name would both be highlighted.
        boolean checked = TextUtils.equals(item.getName(), selectName);
        textView.setTextColor(mContext.getResources().getColor(checked ? R.color.color_3663FD : R.color.color_ff666));
        textView.setBackgroundResource(checked ? R.drawable.shape_car_sale_condition_check : R.drawable.shape_car_sale_condition_uncheck);
    }
}
