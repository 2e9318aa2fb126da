package com.lorvaria.app.uinew.topic.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

/**
 * Binds topic rows: cover image, discussion count and a title with matched search words in a
 * highlight color.
 */
public class NewsTopicListAdapter extends BaseQuickAdapter<NewsTopicBean, BaseViewHolder> {

    /**
     * The two span objects are shared by every row and every keyword; setting one span again on
     * the same builder moves it instead of adding a copy.
     */
    private final ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#243356"));
    private final ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#E80000"));

    private List<SegWordBean> keyList;

    /**
     * Null or empty list makes every title render fully in color1.
     */
    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public NewsTopicListAdapter(@Nullable List<NewsTopicBean> data) {
        super(R.layout.item_news_topic_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsTopicBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImageView(mContext, item.getCover(), iv_img, R.drawable.icon_default_brand);

        helper.setText(R.id.tv_count, item.getPublishCount()+"讨论");
        String title = item.getTitle();
        if(!TextUtils.isEmpty(title)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            if (!ListUtil.isNullOrEmpty(keyList)) {
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    // Only the first occurrence of each word is found, and since color1 and color2
                    // are single reused spans, each keyword moves them, so only the last matching
                    // keyword stays highlighted.
                    int start = title.indexOf(segWordBean.getWord());
                    if (start != -1) {
                        // Text before the match; with start 0 this span is empty.
                        spannableStringBuilder.setSpan(color1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(color2, start, start + segWordBean.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // For title "ABCDE" and word "BC" at start 1: color1 covers 0..1, color2
                        // 1..3, and color1 is moved to 3..5.
                        spannableStringBuilder.setSpan(color1, start + segWordBean.getWord().length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                spannableStringBuilder.setSpan(color1, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // An empty title leaves tv_name unset, so a recycled view keeps the previous row's
            // text.
            helper.setText(R.id.tv_name, spannableStringBuilder);
        }
    }
}
