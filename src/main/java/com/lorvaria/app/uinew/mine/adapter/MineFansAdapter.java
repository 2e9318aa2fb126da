/*
 * Fills an item_mine_fans row with avatar, nickname and a follow button. The button's label and
 * background come from the item's status string. The flag given at construction picks which switch
 * sets that label. Taps on the button, avatar and name are sent to the adapter's child-click
 * listener.
 */
package com.lorvaria.app.uinew.mine.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The flag chooses the label set for the follow button; both sets label "0", "1" and "2" alike.
 */
public class MineFansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    /**
     * Fixed per adapter instance; 1 selects the first switch, any other value the second.
     */
    private final int flag;

    public MineFansAdapter(List<FansBean> data, int flag) {
        super(R.layout.item_mine_fans, data);
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_head);
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarUrl(), ivAvatar, R.drawable.icon_default_head);
        TextView tv = helper.getView(R.id.tv_follow_status);
        // A null or empty status, or any value other than "0", "1" or "2", leaves the button's
        // text and background unchanged.
        if (!TextUtils.isEmpty(item.getStatus())) {
            if (flag == 1) {
                switch (item.getStatus()) {
                    case "0":
                        // "0" shows "关注" (follow) with its own background. "1" shows "已关注"
                        // (followed) and "2" shows "相互关注" (mutual follow), and those two share a
                        // background.
                        tv.setText("关注");
                        tv.setBackgroundResource(R.drawable.shape_e80000_corner_3);
                        break;
                    case "1":
                        tv.setText("已关注");
                        tv.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                        break;
                    case "2":
                        tv.setText("相互关注");
                        tv.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                        break;
                }
            } else {
                switch (item.getStatus()) {
                    case "0":
                        tv.setText("关注");
                        tv.setBackgroundResource(R.drawable.shape_e80000_corner_3);
                        break;
                    case "1":
                        tv.setText("已关注");
                        tv.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                        break;
                    case "2":
                        tv.setText("相互关注");
                        tv.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                        break;
                }
            }
        }
        helper.setText(R.id.tv_name, item.getNickName());
        // The host's child-click handler tells follow, avatar and name taps apart by these ids.
        helper.addOnClickListener(R.id.tv_follow_status);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_name);
    }

}
