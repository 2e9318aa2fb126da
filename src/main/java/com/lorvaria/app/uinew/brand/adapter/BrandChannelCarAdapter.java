/*
 * Shows new car series rows in a fixed item layout; BaseQuickAdapter calls convert once per
 * visible NewCarBean to fill the image, name, launch text and price.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.brand.bean.NewCarBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class BrandChannelCarAdapter extends BaseQuickAdapter<NewCarBean, BaseViewHolder> {

    public BrandChannelCarAdapter(List<NewCarBean> data) {
        super(R.layout.item_brand_channel_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCarBean item) {
        ImageView ivCarImage = helper.getView(R.id.iv_car_image);
        TextView tvCarPrice = helper.getView(R.id.tv_car_price);
        GlideUtils.loadImageView(mContext, item.getSeriesImg(), ivCarImage, R.mipmap.icon_default_series);
        helper.setText(R.id.tv_car_name, item.getSeriesName());
        helper.setText(R.id.tv_time, item.getOnline());
        // Both prices are rounded to two places and compared as text with "0.00". Only when both
        // match, e.g. 0 and 0, does the row read "coming soon". Otherwise the unrounded values
        // fill the range, so 12.98 and 15.28 give "12.98-15.28万".
        if (TextUtils.equals("0.00", MathUtil.round(item.getMinPrice(), 2))
                && TextUtils.equals("0.00", MathUtil.round(item.getMaxPrice(), 2))) {
            tvCarPrice.setText("即将上市");
        } else {
            tvCarPrice.setText(String.format("%s-%s万", item.getMinPrice(), item.getMaxPrice()));
        }
    }
}
