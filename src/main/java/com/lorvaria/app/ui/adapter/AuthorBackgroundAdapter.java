/*
 * Shows a list of background thumbnails and marks one entry as selected with a check icon. The
 * selected index is stored in the adapter. setSelectPosition updates it and redraws every row.
 * convert then shows the check only on the row whose adapter position matches the stored index.
 */
package com.lorvaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class AuthorBackgroundAdapter extends BaseQuickAdapter<AuthorBgBean.Data, BaseViewHolder> {
    public AuthorBackgroundAdapter(List<AuthorBgBean.Data> data) {
        super(R.layout.item_author_background, data);
    }
    /**
     * Defaults to 0, so the first row shows the check until another index is set.
     */
    private int selectPosition;
    public void setSelectPosition(int selectPosition){
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorBgBean.Data item) {
        ImageView iv_check = helper.getView(R.id.iv_check);
        ImageView iv_img = helper.getView(R.id.iv_img);

        GlideUtils.loadImageView(mContext, item.getThumbnail(), iv_img, R.drawable.icon_default_brand);
        if (selectPosition == helper.getAdapterPosition()){
            iv_check.setVisibility(View.VISIBLE);

        }else {
            iv_check.setVisibility(View.GONE);

        }
    }



}
