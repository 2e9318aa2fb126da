/*
 * Binds car series rows with a name, an image and a starting price drawn in a bundled font. The
 * contrast button is registered as a child view, so its taps reach the adapter's item-child click
 * listener rather than the row click.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class CarCostRecommendAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {

    public CarCostRecommendAdapter(List<CarSeriesBean> list) {
        super(R.layout.item_car_cost_recommend, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        helper.setText(R.id.tv_car, item.getSeries_name());
        TextView textView = helper.getView(R.id.tv_price);
        Typeface dinType = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf");
        textView.setTypeface(dinType);
        // The minimum price is rounded to two places before the comparison, so "0" and "0.00" both
        // show the coming-soon label instead of a zero price. Any other value is shown unrounded
        // with the 万起 suffix.
        if (TextUtils.equals("0.00", com.lorvaria.app.utils.MathUtil.round(item.getMin_price(), 2))) {
            textView.setText("即将上市");
        } else {
            textView.setText(String.format("%s万起", item.getMin_price()));
        }
        ImageView imageView = helper.getView(R.id.iv_car);
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        helper.addOnClickListener(R.id.tv_car_contrast);
    }
}
