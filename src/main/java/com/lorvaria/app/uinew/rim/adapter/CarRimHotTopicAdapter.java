/*
 * Lists hot topics with a rank number and a title. The rank is the adapter position plus one; the
 * first three ranks each get their own color and every later rank shares color_C6CAD3.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;

import java.util.List;

public class CarRimHotTopicAdapter extends BaseQuickAdapter<NewsTopicBean, BaseViewHolder> {
    public CarRimHotTopicAdapter(List<NewsTopicBean> data) {
        super(R.layout.item_car_rim_hot_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsTopicBean item) {
        TextView tvNum = helper.getView(R.id.tv_num);
        // Example: position 0 shows "1" in color_E80000, position 2 shows "3" in color_E9AD1D, and
        // position 3 shows "4" in color_C6CAD3. The number follows the adapter position, so a
        // header row counted by the adapter would shift it.
        tvNum.setText(String.valueOf(helper.getAdapterPosition() + 1));
        if (helper.getAdapterPosition() == 0) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.color_E80000));
        } else if (helper.getAdapterPosition() == 1) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.color_E97E1D));
        } else if (helper.getAdapterPosition() == 2) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.color_E9AD1D));
        } else {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.color_C6CAD3));
        }
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
