/*
 * Binds CarDealer1Bean items to dealer rows with a check icon, a short company name, an address
 * and a call button.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarDealer1Bean;
import com.lorvaria.app.utils.PhoneUtils;

import java.util.List;

public class CarAgentSelectAdapter extends BaseQuickAdapter<CarDealer1Bean, BaseViewHolder> {

    public CarAgentSelectAdapter(List<CarDealer1Bean> data) {
        super(R.layout.item_car_agent_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarDealer1Bean item) {
        ImageView ivCheckStatus = helper.getView(R.id.iv_check_status);
        // Both branches set the icon, so a recycled row never keeps the icon of its earlier item.
        if (item.isSelect()) {
            ivCheckStatus.setImageResource(R.drawable.login_checked);
        } else {
            ivCheckStatus.setImageResource(R.drawable.login_normal);
        }
        helper.setText(R.id.tv_agent_name, item.getCompanySimple());
        helper.setText(R.id.tv_agent_address, item.getAddress());
        // The listener is set again on every bind so that it dials the current item's service
        // phone; when that number is empty, a tap does nothing.
        helper.getView(R.id.iv_call_phone).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(item.getServicePhone())) {
                PhoneUtils.jumpPhone(mContext, item.getServicePhone());
            }
        });
    }
}
