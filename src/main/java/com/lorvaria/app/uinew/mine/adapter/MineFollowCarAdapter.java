/*
 * Shows a followed car series in item_mine_follow_car: image, name, level and a price range. The
 * price uses a typeface loaded from the assets. When both prices round to zero, the range is
 * replaced by a fixed label.
 */
package com.lorvaria.app.uinew.mine.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class MineFollowCarAdapter extends BaseQuickAdapter<CarSeries1Bean, BaseViewHolder> {

    public MineFollowCarAdapter(List<CarSeries1Bean> data) {
        super(R.layout.item_mine_follow_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeries1Bean item) {
        ImageView ivCar = helper.getView(R.id.iv_car_image);
        GlideUtils.loadImageView(mContext, item.getSeriesImg(), ivCar, R.drawable.icon_default_brand);
        // Reads the font file from assets on every bind; a missing file makes
        // Typeface.createFromAsset throw.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf");
        TextView tvCarPrice = helper.getView(R.id.tv_car_price);
        tvCarPrice.setTypeface(font);
        // Both prices must round to "0.00" at two decimals to show "即将上市" (coming soon). One
        // nonzero price is enough to print the range.
        if (TextUtils.equals("0.00",MathUtil.round(item.getMinPrice(),2)) && TextUtils.equals("0.00",MathUtil.round(item.getMaxPrice(),2))) {
            tvCarPrice.setText("即将上市");
        } else {
            // Prints the raw values, not the rounded ones, e.g. min 10.98 and max 15.98 give
            // "10.98-15.98万".
            tvCarPrice.setText(String.format("%s-%s万",item.getMinPrice(),item.getMaxPrice()));
        }
        helper.setText(R.id.tv_car_name,item.getSeriesName());
        helper.setText(R.id.tv_car_level,item.getLevelName());
    }

}
