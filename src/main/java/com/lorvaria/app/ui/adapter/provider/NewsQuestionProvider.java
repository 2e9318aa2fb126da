/*
 * Binds a question-style NewsBean into item_news_question under view type 4, filling the title,
 * the description and an answer-count label; it loads no images and sets no click handlers.
 */
package com.lorvaria.app.ui.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.ui.adapter.NewsListAdapter;

public class NewsQuestionProvider extends BaseItemProvider<NewsBean,BaseViewHolder> {

    private NewsListAdapter.ItemExtendCallback callback;

    public NewsQuestionProvider(NewsListAdapter.ItemExtendCallback callback){
        this.callback = callback;
    }



    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean data, int position) {
        helper.setText(R.id.tv_title,data.getTitle());
        helper.setText(R.id.tv_content,data.getDesc());
        // The label puts the count between two fixed text pieces, e.g. 12 gives "共12条回答".
        helper.setText(R.id.tv_num,"共" + data.getAnswerCount()+"条回答");
    }

    @Override
    public int layout() {
        return R.layout.item_news_question;
    }
}
