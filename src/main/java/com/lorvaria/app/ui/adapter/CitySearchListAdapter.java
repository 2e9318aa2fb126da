/*
 * Lists city search results and colors the first place where the current search key appears in
 * each city name. The key has to be set through setKey before rows are bound, because convert
 * reads it on every bind.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;

import java.util.List;

public class CitySearchListAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public CitySearchListAdapter(List<CityBean> data) {
        super(R.layout.item_search_city, data);
    }

    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        String tv_name = item.getName();
        // A null or empty name skips the text update for that row entirely.
        if (!TextUtils.isEmpty(tv_name)) {
            //城市名称
            SpannableStringBuilder style = new SpannableStringBuilder(tv_name);
            //获取关键字首次出现的下标
            int index = tv_name.indexOf(key);
            // For example, name "Guangzhou" with key "zhou" gives index 5, so characters 5 up to 9
            // are colored. The exclusive flags keep the color from spreading to text inserted at
            // either edge.
            if (index != -1) {//设置颜色
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_name, style);
        }
    }

}
