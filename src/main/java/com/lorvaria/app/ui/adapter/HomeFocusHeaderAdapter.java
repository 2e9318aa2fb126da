/*
 * Shows followed users as cells with an avatar and a nickname. Both views are registered as child
 * click targets, so taps on them reach the adapter's item-child click listener rather than a
 * per-row handler.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class HomeFocusHeaderAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public HomeFocusHeaderAdapter(List<FansBean> data) {
        super(R.layout.item_home_focus_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The avatar is loaded cropped, with the default head drawable passed alongside it.
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarUrl(), iv_head, R.drawable.icon_default_head);

        helper.setText(R.id.tv_name,item.getNickName());

        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_name);
    }
}
