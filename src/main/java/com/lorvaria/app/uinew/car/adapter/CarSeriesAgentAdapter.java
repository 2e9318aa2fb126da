/*
 * Binds dealers with a base-price button. Each tap builds a new CarBasePriceDialog from the stored
 * series id and the row's dealer.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarDealerBean;
import com.lorvaria.app.uinew.car.dialog.CarBasePriceDialog;

import java.util.List;

/**
 * Dealers of a series in a city; "询底价" opens the price request for the series at that dealer.
 */
public class CarSeriesAgentAdapter extends BaseQuickAdapter<CarDealerBean, BaseViewHolder> {
    /**
     * Read when the button is tapped, not when the row is bound, so a value set after the list is
     * shown still reaches the dialog.
     */
    private String seriesId;

    public CarSeriesAgentAdapter(List<CarDealerBean> list) {
        super(R.layout.item_car_series_agent, list);
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarDealerBean item) {
        helper.setText(R.id.tv_agent_name, item.getDealer_name());
        // The listener is replaced on every bind, so a recycled row opens the dialog for the
        // dealer it now shows.
        helper.getView(R.id.tv_base_price).setOnClickListener(v ->
                new CarBasePriceDialog(mContext, seriesId, "0", item).show());
    }
}
