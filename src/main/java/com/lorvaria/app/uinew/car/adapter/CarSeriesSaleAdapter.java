/*
 * Binds a sales ranking. Each row's rank comes from its place in the adapter's data, and the row
 * whose series id equals the one given at construction is marked.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSeriesSaleBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

/**
 * Same-class series ranked by sales: rank, picture, name, price range and monthly sales; the
 * series of the screen is marked in red.
 */
public class CarSeriesSaleAdapter extends BaseQuickAdapter<CarSeriesSaleBean, BaseViewHolder> {

    private final String seriesId;

    public CarSeriesSaleAdapter(List<CarSeriesSaleBean> data, String seriesId) {
        super(R.layout.item_car_series_sale, data);
        this.seriesId = seriesId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesSaleBean item) {
        // indexOf finds the first equal item, so index 0 shows "1". Two equal items would share
        // the first one's rank, and the lookup walks the whole list on every bind.
        helper.setText(R.id.tv_index, String.valueOf(mData.indexOf(item) + 1));
        ImageView imageView = helper.getView(R.id.iv_car_img);
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        TextView tvName = helper.getView(R.id.tv_car_name);
        tvName.setText(item.getSeries_name());
        tvName.setTextColor(mContext.getResources().getColor(
                TextUtils.equals(seriesId, item.getSeries_id()) ? R.color.color_E80000 : R.color.color_243356));
        // Unlike CarSeriesListAdapter.priceText, this checks only the minimum price and has no
        // stop-sale case.
        if (TextUtils.equals("0.00", MathUtil.round(item.getMin_price(), 2))) {
            helper.setText(R.id.tv_car_price, "即将上市");
        } else {
            helper.setText(R.id.tv_car_price, String.format("%s-%s万", item.getMin_price(), item.getMax_price()));
        }
        // The %d conversion needs an integer value from getSales.
        helper.setText(R.id.tv_sales, String.format("%d辆", item.getSales()));
    }
}
