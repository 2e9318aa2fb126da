/*
 * Renders CarRimBean recommendations as a backdrop image plus a title in which search words are
 * colored. setKeyList only stores the words that later convert calls read; it does not refresh the
 * list, so rows already on screen change only after the caller notifies the adapter.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class CarRimRecommendAdapter extends BaseQuickAdapter<CarRimBean, BaseViewHolder> {
    /**
     * color1 paints the whole title; color2 only supplies the highlight color, which is copied
     * into a fresh span for each match.
     */
    private final ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#243356"));
    private final ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#E80000"));
    private List<SegWordBean> keyList;

    /**
     * 设置搜索关键字
     */
    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public CarRimRecommendAdapter(List<CarRimBean> data) {
        super(R.layout.item_car_rim_recommend ,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarRimBean item) {
        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
        GlideUtils.loadImageView(mContext,item.getBackdrop(),iv_img,R.drawable.icon_default_brand);

        String name = item.getTitle();
        // With a null or empty title, tv_name is not set at all.
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            if (!ListUtil.isNullOrEmpty(keyList)) {
                // The base color covers the full title first, so the matched words keep their
                // highlight on top of it.
                builder.setSpan(color1, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean bean = keyList.get(i);
                    // Every occurrence of each word gets its own highlight span on top of color1,
                    // since setting one span again on the same builder moves it.
                    String word = bean.getWord();
                    int start = name.indexOf(word);
                    // The empty-word check prevents an endless loop, because indexOf with an empty
                    // word would keep returning the same start. Example: title "ABAB" and word
                    // "AB" give spans at 0..2 and 2..4, and then indexOf from 4 returns -1.
                    while (start != -1 && !word.isEmpty()) {
                        builder.setSpan(new ForegroundColorSpan(color2.getForegroundColor()), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = name.indexOf(word, start + word.length());
                    }
                }
            }else {
                builder.setSpan(color1, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.setText(R.id.tv_name, builder);
        }
    }
}
