/*
 * Shows a ranked list of news titles in the item_car_rim_hot_topic layout, numbering each row from
 * its adapter position plus one and coloring the number by rank.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;

import java.util.List;

/**
 * 头条搜索话题
 */
public class HotSearchNewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public HotSearchNewsAdapter( List<NewsBean> dataList) {
        super(R.layout.item_car_rim_hot_topic,dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
          TextView tv_num=helper.getView(R.id.tv_num);
          // The number is computed from the holder's current adapter position, so position 0 shows
          // 1.
          tv_num.setText(String.valueOf(helper.getAdapterPosition()+1));
          // Positions 0, 1 and 2 each get their own color; every later position shares one color.
          if(helper.getAdapterPosition()==0){
              tv_num.setTextColor(mContext.getResources().getColor(R.color.color_E80000));
          }else if(helper.getAdapterPosition()==1){
              tv_num.setTextColor(mContext.getResources().getColor(R.color.color_E97E1D));
          }else if(helper.getAdapterPosition()==2){
              tv_num.setTextColor(mContext.getResources().getColor(R.color.color_E9AD1D));
          }else{
              tv_num.setTextColor(mContext.getResources().getColor(R.color.color_C6CAD3));
          }
          helper.setText(R.id.tv_name,item.getTitle());
    }
}
