/*
 * Binds CarAgentBean items to item_car_agent rows, putting each agent's name and address into two
 * text views.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarAgentBean;

import java.util.List;

public class CarAgentAdapter extends BaseQuickAdapter<CarAgentBean, BaseViewHolder> {
    public CarAgentAdapter(List<CarAgentBean> data) {
        super(R.layout.item_car_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarAgentBean item) {
        helper.setText(R.id.tv_agent_name, item.getName());
        helper.setText(R.id.tv_agent_address, item.getAddress());
    }
}
