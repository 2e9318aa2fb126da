/*
 * Binds one search result per row for CarRimBean items: cover image, a join label and background
 * that both follow isJoin, the member count with a suffix, and the title with matched search words
 * colored. The join button is registered as a child view, so taps on it go to the listener the
 * host sets for item child clicks rather than to the row click.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class HomeSearchRimAdapter extends BaseQuickAdapter<CarRimBean, BaseViewHolder> {
    /**
     * Search words to color in the title; read on every bind, so null or empty leaves the title
     * plain.
     */
    private List<SegWordBean> keyList;

    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public HomeSearchRimAdapter(List<CarRimBean> data) {
        super(R.layout.item_home_search_rim, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRimBean item) {
          ImageView iv_rim_image=helper.getView(R.id.iv_rim_image);
          GlideUtils.loadImageView(mContext,item.getCover(),iv_rim_image,R.drawable.icon_default_brand);
          TextView tv_follow_status=helper.getView(R.id.tv_follow_status);
          tv_follow_status.setText(item.isJoin()?"已加入":"加入");
          tv_follow_status.setBackgroundResource(item.isJoin()?R.drawable.shape_c6cad3_corner_3:R.drawable.shape_e80000_corner_3);
          // getAddCount is concatenated as is, so the count shows exactly as the bean holds it,
          // followed by the suffix.
          helper.setText(R.id.tv_rim_num,item.getAddCount()+"人");
          helper.addOnClickListener(R.id.tv_follow_status);


        String str = item.getTitle();
        if(!TextUtils.isEmpty(str)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            if(!ListUtil.isNullOrEmpty(keyList)){
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    // Indexes come from the plain title, which matches the builder text since no
                    // other spans are added; only the first occurrence of each word is colored.
                    int startIndex = str.indexOf(segWordBean.getWord());

                    if(startIndex!=-1){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), startIndex, (startIndex+segWordBean.getWord().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            helper.setText(R.id.tv_rim_name,spannableStringBuilder);
        }

    }

}
