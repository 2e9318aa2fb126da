/*
 * Binds a browsing-history NewsBean to an item_scan_history row with title, author, publish time
 * and cover. A news type of 3 shows the first video's duration. A shared check-mode flag shows or
 * hides each row's selection icon. The icon always mirrors the bean's isSelect value, so the host
 * changes selection on the data and then rebinds.
 */
package com.lorvaria.app.uinew.mine.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;

@SuppressLint("CheckResult")
public class MineScanHistoryAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    /**
     * Applies to all rows at once; false hides every checkbox.
     */
    private boolean checkMode;

    /**
     * Calls notifyDataSetChanged so every visible row is redrawn with the new mode.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    public MineScanHistoryAdapter(List<NewsBean> data) {
        super(R.layout.item_scan_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        ImageView ivCheckStatus = helper.getView(R.id.iv_check_status);
        ImageView ivCoverImage = helper.getView(R.id.cover_image);
        TextView tvVideoCount = helper.getView(R.id.tv_video_count);
        //标题
        helper.setText(R.id.tv_title, item.getTitle());
        //作者名称
        helper.setText(R.id.tv_name,item.getAuthorName());
        //发布时间
        helper.setText(R.id.tv_time,TimeUtil.getPublishTime(item.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
        //图片资源
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), ivCoverImage, R.drawable.icon_default_brand);
        // Any newsType other than 3 hides the duration label.
        tvVideoCount.setVisibility(item.getNewsType() == 3 ? View.VISIBLE : View.GONE);
        //视频长度
        List<VideoBean> videoInfo = item.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)){
            // The duration is rounded to zero decimals as a string by MathUtil.round, parsed to a
            // long and formatted by DateUtil.second2TimeSecond.
            tvVideoCount.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
        }

        if (checkMode) {
            ivCheckStatus.setVisibility(View.VISIBLE);
        } else {
            ivCheckStatus.setVisibility(View.GONE);
        }
        // Set whether or not check mode is on, so turning the mode on shows the stored selection
        // at once.
        if (item.isSelect()) {
            ivCheckStatus.setImageResource(R.drawable.login_checked);
        } else {
            ivCheckStatus.setImageResource(R.drawable.login_normal);
        }
    }

}
