/*
 * Shows each CarSearchBean's auto_name with the typed key coloured. setKey only stores the key,
 * and convert reads it when a row is bound, so the key must be set before the list is refreshed
 * for the highlights to match.
 */
package com.lorvaria.app.uinew.video.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSearchBean;

import java.util.List;

/**
 * Suggestions for the keyword being typed in the video search: each car name, with the first match of the key in
 * red.
 */
public class NewsVideoSearchListAdapter extends BaseQuickAdapter<CarSearchBean, BaseViewHolder> {

    /**
     * Null or empty means no highlight: rows show the plain name.
     */
    private String key;

    public NewsVideoSearchListAdapter(List<CarSearchBean> data) {
        super(R.layout.item_news_video_search_list, data);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSearchBean item) {
        // A null name is shown as empty text.
        String name = item.getAuto_name() == null ? "" : item.getAuto_name();
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        if (!TextUtils.isEmpty(key)) {
            // The match ignores case, and only the first occurrence is coloured. For the name
            // "Model X" and the key "x", the index is 6, so characters 6 to 7 turn red.
            int index = name.toLowerCase().indexOf(key.toLowerCase());
            if (index != -1) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        helper.setText(R.id.tv_name, style);
    }
}
