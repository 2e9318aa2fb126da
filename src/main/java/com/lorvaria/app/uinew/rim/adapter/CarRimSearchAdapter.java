/*
 * Binds NewsBean search results into item_car_rim_search rows: author name and avatar, formatted
 * publish time, an optional cover with a video duration badge, a title that gets a leading icon
 * for question items, and the first linked community. The cover block, the duration badge and the
 * community label are set to visible or gone on every bind.
 */
package com.lorvaria.app.uinew.rim.adapter;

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
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.CenterAlignImageSpan;

import java.util.List;

public class CarRimSearchAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public CarRimSearchAdapter(List<NewsBean> data) {
        super(R.layout.item_car_rim_search, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsBean item) {
        RelativeLayout layout_iv = (RelativeLayout) holder.getView(R.id.layout_iv);
        ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_rim = (TextView) holder.getView(R.id.tv_rim);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_video_count = (TextView) holder.getView(R.id.tv_video_count);

        holder.setText(R.id.tv_author, item.getAuthorName());
        GlideUtils.loadImageView(mContext, item.getAvatarUrl(), iv_head, R.drawable.icon_default_head);
        // The publish time is passed together with the pattern yyyy/MM/dd HH:mm:ss to
        // TimeUtil.getPublishTime, which produces the displayed text.
        tv_time.setText(TimeUtil.getPublishTime(item.getPublishTime(),"yyyy/MM/dd HH:mm:ss"));
        //渲染图片或者视频
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            layout_iv.setVisibility(View.VISIBLE);
            ImageLoader.loadRound(iv_cover, item.getCoverUrl(), 5, R.drawable.icon_default_brand);
            tv_video_count.setVisibility(item.getNewsType() == 3 || item.getNewsType() == 4 ? View.VISIBLE : View.GONE);
            //设置视频时长
            List<VideoBean> videoInfo = item.getVideoInfo();
            // The duration is shown only when videoInfo has an entry: the first entry's duration
            // is rounded to zero places by MathUtil.round, parsed as a long and formatted by
            // DateUtil.second2TimeSecond.
            if (!ListUtil.isNullOrEmpty(videoInfo)) {
                tv_video_count.setVisibility(View.VISIBLE);
                tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
            }else {
                tv_video_count.setVisibility(View.GONE);
            }
        }else {
            layout_iv.setVisibility(View.GONE);
        }
        //根据文章类型设置标题
        if (item.getNewsType() == 8) { //提问文章
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_news_question);
            // An image span can only draw a drawable that has bounds, so the drawable's minimum
            // size is used for them.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            CenterAlignImageSpan span = new CenterAlignImageSpan(mDrawable);

            // The "s" is a one-character placeholder that the image span over 0..1 replaces, and
            // the space keeps the icon apart from the title text.
            SpannableString spanString = new SpannableString("s "+item.getTitle());
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title.setText(spanString);
        } else {
            tv_title.setText(item.getTitle());
        }
        //获取关联车圈
        if (!ListUtil.isNullOrEmpty(item.getCommunityList())) {
            tv_rim.setVisibility(View.VISIBLE);
            tv_rim.setText(item.getCommunityList().get(0).getCommunityTitle());
        }else {
            tv_rim.setVisibility(View.GONE);
        }
    }
}
