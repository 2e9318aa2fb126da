/*
 * Binds related car series into search-style rows with an image, name, price and a follow button.
 * The button's label and background follow the item's follow flag. Taps on that button are
 * registered as child clicks, so the owner of the adapter handles following through
 * BaseQuickAdapter's item-child-click listener.
 */
package com.lorvaria.app.uinew.brand.adapter;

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

public class BrandChannelSeriesAdapter extends BaseQuickAdapter<CarRelativeSeriesBean, BaseViewHolder> {
    public BrandChannelSeriesAdapter(List<CarRelativeSeriesBean> data) {
        super(R.layout.item_home_search_series1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRelativeSeriesBean item) {
        ImageView ivCarImage = helper.getView(R.id.iv_car_image);
        TextView tvFollowState = helper.getView(R.id.tv_follow_status);
        TextView tvCarPrice = helper.getView(R.id.tv_car_price);
        GlideUtils.loadImageView(mContext, item.getSeriesImg(), ivCarImage, R.mipmap.icon_default_series);
        // A followed series shows the already-followed label and its shape; any other series shows
        // the follow label and the other shape.
        tvFollowState.setText(item.isFollow() ? "已关注" : "关注");
        tvFollowState.setBackgroundResource(item.isFollow() ? R.drawable.shape_c6cad3_corner_3 :
                R.drawable.shape_e80000_corner_3);
        // When both prices round to "0.00", the stop-sale flag picks the text: "0" means coming
        // soon and "1" means no price yet. Any other value leaves the text unchanged.
        if (TextUtils.equals("0.00", MathUtil.round(item.getMinPrice(), 2))
                && TextUtils.equals("0.00", MathUtil.round(item.getMaxPrice(), 2))) {
            if (TextUtils.equals("0", item.getStopSale())) {
                tvCarPrice.setText("即将上市");
            } else if (TextUtils.equals("1", item.getStopSale())) {
                tvCarPrice.setText("暂无价格");
            }
        } else {
            tvCarPrice.setText(String.format("%s-%s万", item.getMinPrice(), item.getMaxPrice()));

        }
        // Needed so taps on the follow button reach the item-child-click listener instead of
        // counting only as a tap on the whole row.
        helper.addOnClickListener(R.id.tv_follow_status);
        helper.setText(R.id.tv_car_name, item.getSeriesName());
    }


}
