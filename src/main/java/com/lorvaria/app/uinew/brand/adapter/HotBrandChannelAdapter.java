/*
 * Binds hot brands into rows with the brand picture, name, an update count and up to three user
 * avatars. The size of the item's user list decides how many avatar views are shown. A loop then
 * loads each user's avatar into the view for its position.
 */
package com.lorvaria.app.uinew.brand.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class HotBrandChannelAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {

    public HotBrandChannelAdapter(List<BrandBean> data) {
        super(R.layout.item_hot_brand_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandBean item) {

        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivOne = helper.getView(R.id.iv_one);
        ImageView ivTwo = helper.getView(R.id.iv_two);
        ImageView ivThree = helper.getView(R.id.iv_three);
        GlideUtils.loadImageView(mContext, item.getBrandPic(), ivImg, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getBrandName());
        // The count is joined with the update label, so 4 gives "4更新".
        helper.setText(R.id.tv_num, item.getUpdateNumber() + "更新");

        // Each branch sets all three views because holders are reused. Without this, a row that
        // showed three avatars could keep the extra ones visible when rebound to a brand with
        // fewer users.
        if (!ListUtil.isNullOrEmpty(item.getUserList())) {
            if (item.getUserList().size() == 1) {
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.GONE);
            } else if (item.getUserList().size() == 2) {
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.VISIBLE);
                ivThree.setVisibility(View.GONE);
            } else if (item.getUserList().size() > 2) {
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.VISIBLE);
                ivThree.setVisibility(View.VISIBLE);
            }

            // Indexes 0 and 1 go to their own views, while index 2 and every later one load into
            // the third view. With five users, the third view receives users 3, 4 and 5 in turn.
            for (int i = 0; i < item.getUserList().size(); i++) {
                UserDetail userDetail = item.getUserList().get(i);
                if (i == 0) {
                    GlideUtils.loadImageView(mContext, userDetail.getAvatarurl(), ivOne, R.drawable.icon_default_head);
                } else if (i == 1) {
                    GlideUtils.loadImageView(mContext, userDetail.getAvatarurl(), ivTwo, R.drawable.icon_default_head);
                } else {
                    GlideUtils.loadImageView(mContext, userDetail.getAvatarurl(), ivThree, R.drawable.icon_default_head);
                }
            }
        } else {
            ivOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
        }
    }

}
