/*
 * Renders recommended circle cards with a backdrop image, title, member count followed by "人", a
 * join button and up to three member avatars. The join button is registered through
 * addOnClickListener, so the owning screen handles its taps through the adapter's child-click
 * listener. Here the button's text and background only reflect isJoin, with separate drawables for
 * joined and not joined.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class CarRimFocusRecommendAdapter extends BaseQuickAdapter<CarRimBean, BaseViewHolder> {
    public CarRimFocusRecommendAdapter(List<CarRimBean> data) {
        super(R.layout.item_car_rim_focus_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRimBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivOne = helper.getView(R.id.iv_one);
        ImageView ivTwo = helper.getView(R.id.iv_two);
        ImageView ivThree = helper.getView(R.id.iv_three);
        TextView tvFollowStatus = helper.getView(R.id.tv_follow_status);
        GlideUtils.loadImageView(mContext, item.getBackdrop(), ivImg, R.drawable.icon_default_brand);
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_num, item.getAddCount() + "人");
        helper.addOnClickListener(R.id.tv_follow_status);
        tvFollowStatus.setText(item.isJoin() ? "已加入" : "加入");
        tvFollowStatus.setBackgroundResource(item.isJoin() ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
        // One avatar slot is shown per user, up to three; a null or empty user list hides all
        // three. Each branch sets all three slots because rows are reused.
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
            // Indexes 0 and 1 fill the first two slots and every later index loads into ivThree;
            // with five users, ivThree gets a load call for users 3, 4 and 5, the last one for the
            // fifth user.
            for (int i = 0; i < item.getUserList().size(); i++) {
                // Each user list element is cast to UserDetail.
                UserDetail userDetail = (UserDetail) item.getUserList().get(i);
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
