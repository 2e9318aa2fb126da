/*
 * Binds NewsBean question items into item_car_rim_question_list rows, showing the title, the
 * description and the first linked community, and exposes the answer and community views as child
 * click targets.
 */
package com.lorvaria.app.uinew.rim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class CarRimQuestionListAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public CarRimQuestionListAdapter(List<NewsBean> data) {
        super(R.layout.item_car_rim_question_list ,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsBean item) {
        // Registering these ids lets the adapter's item-child click listener receive taps on each
        // row's answer and community views.
        holder.addOnClickListener(R.id.tv_answer);
        holder.addOnClickListener(R.id.tv_rim);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getDesc());
        // Only the first community is shown; with an empty or null list tv_rim is cleared.
        if (!ListUtil.isNullOrEmpty(item.getCommunityList())) {
            holder.setText(R.id.tv_rim,item.getCommunityList().get(0).getCommunityTitle());
        } else {
            holder.setText(R.id.tv_rim, "");
        }
    }
}
