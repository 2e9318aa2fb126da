/*
 * Binds live comments as single text lines of the form author name, full-width colon, message. The
 * name and the colon are coloured orange (#FF9717).
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsComment;

import java.util.List;

public class NewsLiveCommentAdapter extends BaseQuickAdapter<NewsComment, BaseViewHolder> {

    public NewsLiveCommentAdapter(List<NewsComment> list) {
        super(R.layout.item_news_live_comment, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        String mContent = item.getAuthorName() + "：" + item.getMessage();
        SpannableStringBuilder builder = new SpannableStringBuilder(mContent);
        // indexOf finds the first full-width colon. For "abc：hi" it returns 3, so indexes 0 to 3
        // ("abc：") are coloured. A colon inside the author name would end the coloured part early.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9717")), 0,
                mContent.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(builder);
    }

}
