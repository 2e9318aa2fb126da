/*
 * Binds topic rows for a list: each row loads its cover through GlideUtils with a default
 * drawable, shows the publish count followed by a fixed text suffix, and renders the title as a
 * coloured span string. When a key list has been set through setKeyList, every occurrence of each
 * key word in the title is painted in the highlight colour on top of the base title colour;
 * otherwise the whole title gets only the base colour. The key list is read on every bind, so a
 * new list shows only in rows bound after it is set.
 */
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

public class NewsTopicListAdapter extends BaseQuickAdapter<NewsTopicBean, BaseViewHolder> {

    /**
     * color1 is shared by every row and covers the whole title; each match gets its own span in
     * color2's color, since setting one span again on the same builder moves it.
     */
    private final ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#243356"));
    private final ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#E80000"));

    /**
     * Words to highlight in titles; null or empty means the title is drawn in the base colour
     * only.
     */
    private List<SegWordBean> keyList;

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
        // An empty or null title skips the setText call on tv_name entirely.
        if(!TextUtils.isEmpty(title)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            if (!ListUtil.isNullOrEmpty(keyList)) {
                // The base colour spans the full title first, and the highlight spans are set
                // after it on the same builder.
                spannableStringBuilder.setSpan(color1, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    // Every occurrence of each word gets its own highlight span on top of color1.
                    String word = segWordBean.getWord();
                    // Searching resumes right after each match, so with title "abcab" and word
                    // "ab" the spans cover 0..2 and 3..5, and the next search from 5 returns -1;
                    // overlapping hits are not marked separately, so "aaa" with "aa" marks only
                    // 0..2.
                    int start = title.indexOf(word);
                    // The empty-word check prevents an endless loop: indexOf with an empty word
                    // returns the search start, so start + 0 would never advance.
                    while (start != -1 && !word.isEmpty()) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color2.getForegroundColor()), start, start + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = title.indexOf(word, start + word.length());
                    }
                }
            } else {
                spannableStringBuilder.setSpan(color1, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_name, spannableStringBuilder);
        }
    }
}
