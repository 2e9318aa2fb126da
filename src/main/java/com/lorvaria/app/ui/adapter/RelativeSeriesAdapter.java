/*
 * Binds related car-series rows: the series image with a default mipmap fallback, the name, the
 * level, and a price range drawn in the DINPro-Medium asset font.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

// 相关车系

public class RelativeSeriesAdapter extends BaseQuickAdapter<CarRelativeSeriesBean, BaseViewHolder> {
    public RelativeSeriesAdapter(List<CarRelativeSeriesBean> data) {
        super(R.layout.item_series_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRelativeSeriesBean item) {

        ImageView ivCarImage = helper.getView(R.id.iv_car_image);
        GlideUtils.loadImageView(mContext, item.getSeriesImg(), ivCarImage, R.mipmap.icon_default_series);

        helper.setText(R.id.tv_car_name, item.getSeriesName());
        helper.setText(R.id.tv_car_level, item.getLevelName());
        TextView tvPrice = helper.getView(R.id.tv_car_price);
        //车系价格
        tvPrice.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf"));
        // Both prices count as absent only when each rounds to "0.00" at two decimals. In that
        // case getStopSale "0" shows "即将上市" and "1" shows "暂无价格", and any other value leaves the
        // price text unchanged.
        if (TextUtils.equals("0.00", MathUtil.round(item.getMinPrice(), 2))
                && TextUtils.equals("0.00", MathUtil.round(item.getMaxPrice(), 2))) {
            if (TextUtils.equals("0", item.getStopSale())) {
                tvPrice.setText("即将上市");
            } else if (TextUtils.equals("1", item.getStopSale())) {
                tvPrice.setText("暂无价格");
            }
        } else {
            // Otherwise the min and max values are joined as given; for example, 12.5 and 18 give
            // "12.5-18万".
            tvPrice.setText(String.format("%s-%s万", item.getMinPrice(), item.getMaxPrice()));
        }
    }
}
