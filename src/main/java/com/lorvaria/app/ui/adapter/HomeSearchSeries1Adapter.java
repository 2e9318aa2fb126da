/*
 * Binds car series search results in the item_home_search_series1 layout: series image, follow
 * label and background from isFollow, a price line, and the series name with matched search words
 * colored. The price line is chosen from the two price fields and the stop_sale flag. The follow
 * button is registered as a clickable child, so taps on it reach the host's child-click listener.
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
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class HomeSearchSeries1Adapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder>{
    private List<SegWordBean> keyList;

    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public HomeSearchSeries1Adapter(List<CarSeriesBean> data) {
        super(R.layout.item_home_search_series1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        ImageView iv_car_image=helper.getView(R.id.iv_car_image);
        TextView tv_follow_status=helper.getView(R.id.tv_follow_status);
        TextView tv_car_price=helper.getView(R.id.tv_car_price);
        // The image URL is a fixed host plus getSeries_pic, so the bean must hold a path relative
        // to that host.
        GlideUtils.loadImageView(mContext,"https://www.autoapp.example"+item.getSeries_pic(),iv_car_image,R.mipmap.icon_default_series);

        tv_follow_status.setText(item.isFollow()?"已关注":"关注");
        tv_follow_status.setBackgroundResource(item.isFollow()?R.drawable.shape_c6cad3_corner_3:R.drawable.shape_e80000_corner_3);

        // The no-price branch runs only when both prices round to the string "0.00"; min 0 with
        // max 12.5 goes to the range branch instead.
        if(TextUtils.equals("0.00",MathUtil.round(item.getMin_price(),2))
                &&TextUtils.equals("0.00",MathUtil.round(item.getMax_price(),2))){
            // stop_sale "0" and "1" each pick a label; any other value leaves the price text as it
            // was.
            if(TextUtils.equals("0",item.getStop_sale())){
                tv_car_price.setText("即将上市");
            }else if(TextUtils.equals("1",item.getStop_sale())){
                tv_car_price.setText("暂无价格");
            }
        }else{
            // The range uses the raw price values, not the rounded strings, followed by the unit
            // suffix.
            tv_car_price.setText(String.format("%s-%s万",item.getMin_price(),item.getMax_price()));
        }
        helper.addOnClickListener(R.id.tv_follow_status);

        String str = item.getSeries_name();
        if(!TextUtils.isEmpty(str)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            if(!ListUtil.isNullOrEmpty(keyList)){
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    int startIndex = str.indexOf(segWordBean.getWord());

                    if(startIndex!=-1){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), startIndex, (startIndex+segWordBean.getWord().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            helper.setText(R.id.tv_car_name,spannableStringBuilder);
        }
    }

}
