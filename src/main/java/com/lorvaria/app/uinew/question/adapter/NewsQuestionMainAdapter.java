/*
 * Binds one question in the main question list: title, description, a line with answer and read
 * counts, and a rounded cover image when one is present.
 */
package com.lorvaria.app.uinew.question.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class NewsQuestionMainAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsQuestionMainAdapter(List<NewsBean> mContents) {
        super(R.layout.item_news_question_main, mContents);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getDesc());
        // For example, 12 answers and 340 reads give "12回答 . 340阅读".
        helper.setText(R.id.tv_count, item.getAnswerCount() + "回答" + " . " + item.getBrowseCount() + "阅读");
        ImageView ivImg = helper.getView(R.id.iv_img);
        // The image view is hidden when the cover URL is null or empty, so a recycled holder does
        // not keep an earlier item's cover; otherwise the cover loads with corner value 5 and a
        // default placeholder.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoader.loadRound(ivImg, item.getCoverUrl(), 5, R.drawable.icon_default_brand);
        } else {
            ivImg.setVisibility(View.GONE);
        }
    }
}
