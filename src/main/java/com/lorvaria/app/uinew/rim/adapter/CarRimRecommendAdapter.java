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

/**
 * Recommend list adapter that colours search keywords inside each title.
 */
public class CarRimRecommendAdapter extends BaseQuickAdapter<CarRimBean, BaseViewHolder> {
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
        // An empty title leaves tv_name untouched, so a recycled row may keep the old name.
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            if (!ListUtil.isNullOrEmpty(keyList)) {
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean bean = keyList.get(i);
                    // indexOf finds only the first occurrence; with title "ABCB" and word "B",
                    // only index 1 to 2 is coloured.
                    int start = name.indexOf(bean.getWord());
                    if (start != -1) {
                        // Each keyword with a match rewrites spans over the whole title, reusing
                        // the same two span objects; setting a span that is already attached moves
                        // it, so only the last matching keyword stays red.
                        builder.setSpan(color1, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(color2, start, start + bean.getWord().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(color1, start + bean.getWord().length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }else {
                // With no keywords the whole title takes the base colour.
                builder.setSpan(color1, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.setText(R.id.tv_name, builder);
        }
    }
}
