/*
 * Shows a ranked list of authors with an avatar, a title and a fan count. Each row's rank is its
 * adapter position plus one, drawn in a font loaded from the app assets. Ranks 1 to 3 each have
 * their own color, and every lower rank shares one.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.RanksBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class HomeHotSearch4Adapter extends BaseQuickAdapter<RanksBean.Data, BaseViewHolder> {
    public HomeHotSearch4Adapter(List<RanksBean.Data> data) {
        super(R.layout.item_home_hot_author, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RanksBean.Data item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        // Unlike the other ranking lists, this one passes the default head drawable with the
        // image, since the rows show people.
        GlideUtils.loadImageView(mContext, item.getImgurl(), iv_head, R.drawable.icon_default_head);

        TextView tv_index = helper.getView(R.id.tv_index);
        tv_index.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf"));
        // Position 0 shows "1". Positions 0, 1 and 2 pick the three top colors in the chain below,
        // and any other position falls to the last branch.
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
        // Appends the suffix meaning "fans" to the value from getSl, so 500 becomes "500粉丝".
        helper.setText(R.id.tv_num, item.getSl() + "粉丝");

    }
}
