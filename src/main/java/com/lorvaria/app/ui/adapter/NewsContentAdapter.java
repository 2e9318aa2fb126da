/*
 * Binds one managed news item per row of item_news_manager_content. Each row can show a cover with
 * a duration badge for video types, the publish time, a title chosen by news type, and a
 * review-status label. The status label comes with a reject reason when the item was rejected.
 * Each bind reads only the item and the adapter's context. The more button is reported through the
 * child-click listener, not the row click.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.CenterAlignImageSpan;

import java.util.List;

public class NewsContentAdapter extends BaseQuickAdapter<NewsManageBean, BaseViewHolder> {

    /**
     * Every row inflates the same layout, and the given list becomes the adapter's data.
     */
    public NewsContentAdapter(List<NewsManageBean> list) {
        super(R.layout.item_news_manager_content, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsManageBean item) {
        RelativeLayout rl_left = helper.getView(R.id.rl_left);
        ImageView cover_image = helper.getView(R.id.cover_image);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_video_count = helper.getView(R.id.tv_video_count);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_reject = helper.getView(R.id.tv_reject_reason);
        // A null or empty cover hides rl_left. Otherwise the cover is loaded through
        // ImageLoader.loadRound with 5 and icon_default_brand as arguments.
        if (!TextUtils.isEmpty(item.getCover())){
            rl_left.setVisibility(View.VISIBLE);
            ImageLoader.loadRound(cover_image, item.getCover(),5,R.drawable.icon_default_brand);
            // Only news types 3 and 4 show the duration badge. For other types it is hidden, but
            // its text is still set when a duration exists.
            tv_video_count.setVisibility(item.getNewsType()==3||item.getNewsType()==4?View.VISIBLE:View.GONE);
            String time = item.getDuration();
            if (!TextUtils.isEmpty(time)) {
                // The duration string is rounded to zero decimals by MathUtil.round, parsed as a
                // long and formatted as seconds by DateUtil.second2TimeSecond. For example, "90"
                // becomes 90 seconds.
                tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(time, 0))));
            }
        } else {
            rl_left.setVisibility(View.GONE);
        }
        // The publish date is formatted by TimeUtil with the pattern yyyy/MM/dd HH:mm:ss.
        tv_time.setText(TimeUtil.getPublishTime(item.getPublishdate(), "yyyy/MM/dd HH:mm:ss"));
        //处理问答的标题
        if (item.getNewsType()==8){
            // The drawable needs bounds before the span can size and draw it, so its minimum width
            // and height are used.
            Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.icon_news_question);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable);
            // The leading "s" is a one-character placeholder. The span over index 0 to 1 draws the
            // question icon in its place, and the space keeps the icon apart from the title.
            SpannableString spanString = new SpannableString("s " + item.getTitle());
            spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title.setText(spanString);
        //回答显示描述
        } else if (item.getNewsType()==9){
            tv_title.setText(item.getDesc());
        } else {
            tv_title.setText(item.getTitle());
        }
        // Status "101" shows under review and "103" shows transcoding, with reject reason hidden.
        // "105" shows not passed in red with the reject reason visible. "5" shows published. Any
        // other status string matches no branch, so neither tv_status nor tv_reject is changed in
        // this call.
        if (TextUtils.equals("101", item.getStatus())) {
            tv_status.setText("审核中");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
            tv_reject.setVisibility(View.GONE);
        } else if (TextUtils.equals("105", item.getStatus())) {
            tv_status.setText("未通过");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_E80000));
            tv_reject.setVisibility(View.VISIBLE);
            tv_reject.setText(item.getReject());
        } else if (TextUtils.equals("103", item.getStatus())) {
            tv_status.setText("转码中");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_243356));
            tv_reject.setVisibility(View.GONE);
        } else if (TextUtils.equals("5", item.getStatus())) {
            tv_status.setText("已发布");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_C6CAD3));
            tv_reject.setVisibility(View.GONE);
        }

        // iv_more taps go to the adapter's OnItemChildClickListener, so the host can tell them
        // apart from a tap on the whole row.
        helper.addOnClickListener(R.id.iv_more);
    }

}
