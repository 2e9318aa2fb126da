/*
 * Lists recommended users with avatar, name, summary, fan count and a follow button. The button's
 * label and background follow the user's follow status. The avatar, name and button are registered
 * as child click targets, so the hosting screen handles follow taps through the adapter's
 * item-child click listener.
 */
package com.lorvaria.app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class HomeFocusRecommendAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public HomeFocusRecommendAdapter(List<FansBean> data) {
        super(R.layout.item_home_focus_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarUrl(), iv_head, R.drawable.icon_default_head);

        helper.setText(R.id.tv_name,item.getNickName());
        helper.setText(R.id.tv_desc,item.getSummary());
        // Appends the suffix meaning "fans" to the count, so 120 becomes "120粉丝".
        helper.setText(R.id.tv_num,item.getFansCount()+"粉丝");

        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.tv_follow_status);

        TextView tv_follow_status = helper.getView(R.id.tv_follow_status);

        // Status is a string code: "0" means not followed, "1" followed and "2" mutual. "1" and
        // "2" share one background and "0" uses another. An empty or unlisted code skips the
        // switch, so the button keeps whatever it showed when last bound.
        if (!TextUtils.isEmpty(item.getStatus())){
            switch (item.getStatus()) {
                case "0": {
                    //未关注
                    tv_follow_status.setText("关注");
                    tv_follow_status.setBackgroundResource(R.drawable.shape_e80000_corner_3);

                    break;
                }
                case "1": {
                    //已关注
                    tv_follow_status.setText("已关注");
                    tv_follow_status.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);

                    break;
                }
                case "2": {
                    //相互关注
                    tv_follow_status.setText("相互关注");
                    tv_follow_status.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);

                    break;
                }
            }
        }

    }
}
