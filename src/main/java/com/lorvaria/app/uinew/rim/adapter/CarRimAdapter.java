/*
 * Binds CommunityBean items to item_car_rim rows, showing only each community's title in tv_name;
 * BaseQuickAdapter owns the data list and the view holders.
 */
package com.lorvaria.app.uinew.rim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CommunityBean;

import java.util.List;

public class CarRimAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {
    public CarRimAdapter(List<CommunityBean> data) {
        super(R.layout.item_car_rim, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        helper.setText(R.id.tv_name, item.getCommunityTitle());
    }
}
