/*
 * Shows circle members as an avatar and a nickname. Avatars load through GlideUtils with the
 * default head icon as placeholder.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class CarRimMemberAdapter extends BaseQuickAdapter<UserDetail, BaseViewHolder> {
    public CarRimMemberAdapter(List<UserDetail> data) {
        super(R.layout.item_car_rim_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetail item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        GlideUtils.loadImageView(mContext, item.getAvatarurl(), ivImg, R.drawable.icon_default_head);
        helper.setText(R.id.tv_name, item.getNickname());
    }
}
