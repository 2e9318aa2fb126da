/*
 * Shows circles as rows with a cover image and a title. The cover goes through
 * ImageLoader.loadRound with radius 5, and the default brand icon is the fallback image.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class CarRimListAdapter extends BaseQuickAdapter<CarRimBean, BaseViewHolder> {
    public CarRimListAdapter(List<CarRimBean> data) {
        super(R.layout.item_car_rim_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRimBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoader.loadRound(imageView, item.getCover(), 5, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
