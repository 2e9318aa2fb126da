/*
 * Lists report reasons, each with a title and a check icon. The icon reflects the item's isSelect
 * flag.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.NewsReportBean;

import java.util.List;

public class NewsReportAdapter extends BaseQuickAdapter<NewsReportBean, BaseViewHolder> {


    public NewsReportAdapter(List<NewsReportBean> list) {
        super(R.layout.item_news_report, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, NewsReportBean item) {
        helper.setText(R.id.tv_name, item.getReportTitle());
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The icon is set on every bind, red when selected and grey otherwise, so recycled rows
        // show the current item's state.
        if (item.isSelect()) {
            iv_check.setImageResource(R.drawable.check_red_press);
        } else {
            iv_check.setImageResource(R.drawable.check_gray_normal);
        }
    }

}
