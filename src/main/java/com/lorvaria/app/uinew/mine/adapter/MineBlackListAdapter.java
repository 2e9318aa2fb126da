/*
 * Shows each blocked user as a row in item_mine_blacklist with a cropped avatar and a nickname.
 * Taps on the status text, avatar and name are sent to the adapter's child-click listener, which
 * tells them apart by view id.
 */
package com.lorvaria.app.uinew.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.UserBlackBean;
import com.lorvaria.app.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineBlackListAdapter extends BaseQuickAdapter<UserBlackBean, BaseViewHolder> {
    public MineBlackListAdapter(List<UserBlackBean> data) {
        super(R.layout.item_mine_blacklist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBlackBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_head);
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarurl(), ivAvatar, R.drawable.icon_default_head);
        helper.setText(R.id.tv_name, item.getNickname());
        // Registering three ids means the host's child-click handler must switch on the clicked
        // view id.
        helper.addOnClickListener(R.id.tv_follow_status);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_name);
    }

}
