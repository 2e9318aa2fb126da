/*
 * Binds one recommended question with its title and an answer and read count line, and registers
 * the answer button with the adapter's child-click listener so the host screen can react to it.
 */
package com.lorvaria.app.uinew.question.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;

import java.util.List;

public class NewsQuestionRecommendAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsQuestionRecommendAdapter(List<NewsBean> mContents) {
        super(R.layout.item_news_question_recommend, mContents);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_count, item.getAnswerCount() + "回答" + " . " + item.getBrowseCount() + "阅读");

        helper.addOnClickListener(R.id.tv_answer);
    }
}
