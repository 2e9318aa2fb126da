/*
 * Shows selection conditions as cells holding their names; what a tap does is left to the listener
 * the screen sets on the adapter.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.SelectionBean;

import java.util.List;

/**
 * Selection shortcuts of the car tab (price ranges, levels, energy, and the "更多条件" entry): one
 * cell with the condition's name.
 */
public class CarSelectionAdapter extends BaseQuickAdapter<SelectionBean, BaseViewHolder> {

    public CarSelectionAdapter(List<SelectionBean> data) {
        super(R.layout.item_car_selection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectionBean item) {
        // Only the name is bound, so the "更多条件" entry is an ordinary item in the data.
        helper.setText(R.id.tv_name, item.getName());
    }
}
