/*
 * Shows a ranked list of hot titles, numbering each row from its adapter position. The rank number
 * is drawn in a font loaded from the app assets. The first three ranks get their own colors, and
 * every lower rank shares a fourth.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.RanksBean;

import java.util.List;

public class HomeHotSearch1Adapter extends BaseQuickAdapter<RanksBean.Data, BaseViewHolder> {
    public HomeHotSearch1Adapter(List<RanksBean.Data> data) {
        super(R.layout.item_home_hot_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RanksBean.Data item) {
        TextView tv_index = helper.getView(R.id.tv_index);
        tv_index.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf"));
        // The adapter position is zero-based, so the top row shows 1. For example, position 2
        // shows 3 and takes the third-rank color in the chain below.
        tv_index.setText(String.valueOf(helper.getAdapterPosition() + 1));

        if (helper.getAdapterPosition() == 0) {
            tv_index.setTextColor(mContext.getResources().getColor(R.color.color_E80000));
        } else if (helper.getAdapterPosition() == 1) {
            tv_index.setTextColor(mContext.getResources().getColor(R.color.color_E97E1D));
        } else if (helper.getAdapterPosition() == 2) {
            tv_index.setTextColor(mContext.getResources().getColor(R.color.color_E9AD1D));
        } else {
            tv_index.setTextColor(mContext.getResources().getColor(R.color.color_626C83));
        }

        helper.setText(R.id.tv_title, item.getTitle());

    }
}
