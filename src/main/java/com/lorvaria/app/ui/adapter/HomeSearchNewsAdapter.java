/*
 * Binds one news search result per row: author name and avatar, a cover shown only when a cover
 * URL exists, the publish time, a title chosen by news type, and a duration badge taken from the
 * first video. Words in keyList are colored only after the title is set, so highlighting always
 * works on the final title text, including the question icon prefix. keyList is read on every
 * bind, so a new list takes effect for rows bound after setKeyList is called.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.CenterAlignImageSpan;

import java.util.List;

/**
 * 汽车资讯搜索适配器
 */
public class HomeSearchNewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    /**
     * Search words to color in each title; null or empty leaves titles plain.
     */
    private List<SegWordBean> keyList;

    /**
     * Only stores the reference; rows already bound keep their old highlighting until they are
     * bound again.
     */
    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public HomeSearchNewsAdapter( List<NewsBean> dataList) {
        super(R.layout.item_home_search_news, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        RelativeLayout layout_iv  = helper.getView(R.id.layout_iv);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_video_count = helper.getView(R.id.tv_video_count);
        helper.setText(R.id.tv_author, item.getAuthorName());
        GlideUtils.loadImageView(mContext,item.getAvatarUrl(),iv_head,R.drawable.icon_default_head);
        // Without a cover URL the whole image frame is hidden, not just the image.
        if(!TextUtils.isEmpty(item.getCoverUrl())){
            layout_iv.setVisibility(View.VISIBLE);
            ImageLoader.loadRound(iv_cover, item.getCoverUrl(),5, R.drawable.icon_default_brand);
        }else{
            layout_iv.setVisibility(View.GONE);
        }
        tv_video_count.setVisibility(item.getNewsType()==3||item.getNewsType()==4?View.VISIBLE:View.GONE);
        tv_time.setText(TimeUtil.getPublishTime(item.getPublishTime(),"yyyy/MM/dd HH:mm:ss"));
        if(item.getNewsType()==8){//问答类型
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_news_question);
            // An ImageSpan draws the drawable within its bounds, so the bounds must be set to its
            // minimum size or the icon would draw nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenterAlignImageSpan centerAlignImageSpan=new CenterAlignImageSpan(drawable);
            // 首字符占位，替换为图标
            SpannableString sb = new SpannableString("s "+item.getTitle());
            // The span covers only index 0, the placeholder character, which the icon replaces on
            // screen; the following space keeps a gap before the title.
            sb.setSpan(centerAlignImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title.setText(sb);
        }else if(item.getNewsType()==9){
            // Type 9 rows show the description text in the title slot instead of a title.
            tv_title.setText(item.getDesc());
        }else{
            tv_title.setText(item.getTitle());
        }
        List<VideoBean> videoInfoList = item.getVideoInfo();
        if(!ListUtil.isNullOrEmpty(videoInfoList)){
            tv_video_count.setVisibility(View.VISIBLE);
            // Only the first video's duration is shown; the result of MathUtil.round with zero
            // digits goes through Long.parseLong, so it must be a plain integer string or a
            // NumberFormatException is thrown.
            tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfoList.get(0).getDuration(),0))));
        }else{
            tv_video_count.setVisibility(View.GONE);
        }

        // Highlighting reads back the text just set, so for type 8 the placeholder "s " is part of
        // the string and indexes are offset by two. The builder copies the text with its spans, so
        // the icon span is kept.
        String str = CommonUtils.getText(tv_title);
        if(!TextUtils.isEmpty(str)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_title.getText());
            if(!ListUtil.isNullOrEmpty(keyList)){
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    // indexOf finds only the first occurrence, so a word that appears twice is
                    // colored once; each key word adds its own span, and a null word would make
                    // indexOf throw.
                    int startIndex = spannableStringBuilder.toString().indexOf(segWordBean.getWord());

                    if(startIndex!=-1){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), startIndex, (startIndex+segWordBean.getWord().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            tv_title.setText(spannableStringBuilder);
        }
    }
}
