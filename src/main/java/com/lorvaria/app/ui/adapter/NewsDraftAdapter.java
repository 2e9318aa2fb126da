/*
 * Binds draft news rows with a type label, title, time, the first cover image and a duration
 * badge. It also has a check icon for multi-selection. checkMode is shared by all rows, and
 * setCheckMode rebinds them all so the check icons show or hide together. Each item's own isSelect
 * flag picks the checked or unchecked icon.
 */
package com.lorvaria.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class NewsDraftAdapter extends BaseQuickAdapter<NewsManageBean, BaseViewHolder> {

    /**
     * False by default, so the check icons stay hidden until setCheckMode(true) is called.
     */
    private boolean checkMode;

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // convert reads checkMode only when binding, so every visible row must be rebound to show
        // or hide its check icon.
        notifyDataSetChanged();
    }

    public NewsDraftAdapter(List<NewsManageBean> list) {
        super(R.layout.item_news_manager_draft, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsManageBean item) {
        RelativeLayout rl_left = helper.getView(R.id.rl_left);
        ImageView iv_check_status = helper.getView(R.id.iv_check_status);
        ImageView cover_image = helper.getView(R.id.cover_image);
        TextView tv_video_count = helper.getView(R.id.tv_video_count);
        TextView tv_time = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_title, item.getTitle());
        // Types 3 and 4 share the video label. A type outside 1, 2, 3, 4, 7, 8 and 9 leaves
        // tv_type unchanged in this call.
        switch (item.getNewsType()) {
            case 1:
                helper.setText(R.id.tv_type, "图文");
                break;
            case 2:
                helper.setText(R.id.tv_type, "动态");
                break;
            case 3:
            case 4:
                helper.setText(R.id.tv_type, "视频");
                break;
            case 7:
                helper.setText(R.id.tv_type, "图集");
                break;
            case 8:
                helper.setText(R.id.tv_type, "问答");
                break;
            case 9:
                helper.setText(R.id.tv_type, "回答");
                break;
        }
        tv_time.setText(TimeUtil.getPublishTime(item.getPublishdate(), "yyyy/MM/dd HH:mm:ss"));
        if (!TextUtils.isEmpty(item.getCover())) {
            // The cover field can hold several URLs joined by "|", and only the first is shown.
            // For example, "a.jpg|b.jpg" shows a.jpg. The pipe is escaped because split takes a
            // regex.
            String[] covers = item.getCover().split("\\|");
            if (!ListUtil.isNullOrEmpty(covers)) {
                ImageLoader.loadRound(cover_image, covers[0], 5, R.drawable.icon_default_brand);
                tv_video_count.setVisibility(item.getNewsType() == 3 || item.getNewsType() == 4 ? View.VISIBLE : View.GONE);
                rl_left.setVisibility(View.VISIBLE);
            } else {
                rl_left.setVisibility(View.GONE);
            }
        } else {
            rl_left.setVisibility(View.GONE);
        }
        // The duration text is set whether or not the cover block is shown. The badge visibility
        // chosen above decides if it is seen.
        String time = item.getDuration();
        if (!TextUtils.isEmpty(time)) {
            tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(time, 0))));
        }

        if (checkMode) {
            iv_check_status.setVisibility(View.VISIBLE);
        } else {
            iv_check_status.setVisibility(View.GONE);
        }

        // The icon is set even while hidden, so each row is already right when check mode is
        // turned on.
        if (item.isSelect()) {
            iv_check_status.setImageResource(R.drawable.login_checked);
        } else {
            iv_check_status.setImageResource(R.drawable.login_normal);
        }
    }
}
