/*
 * Fills one item_fn_grid_layout cell with a FunDataBean's icon, loaded through GlideUtils with the
 * brand placeholder, and its function name.
 */
package com.lorvaria.app.uinew.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.FunDataBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class MineFunctionAdapter extends BaseQuickAdapter<FunDataBean, BaseViewHolder> {

    public MineFunctionAdapter(List<FunDataBean> data) {
        super(R.layout.item_fn_grid_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunDataBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // The placeholder drawable is passed to GlideUtils along with the icon URL.
        GlideUtils.loadImageView(mContext, item.getIcon(), imageView, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getFunName());
    }

}
