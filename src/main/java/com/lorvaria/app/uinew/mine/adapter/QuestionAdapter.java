/*
 * Lists GenerateQuestion entries in item_question_list_layout, numbering each title by its adapter
 * position. Taps on the two buttons go to the adapter's child-click listener.
 */
package com.lorvaria.app.uinew.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.GenerateQuestion;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<GenerateQuestion, BaseViewHolder> {

    public QuestionAdapter(List<GenerateQuestion> list){
        super(R.layout.item_question_list_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GenerateQuestion baseEntityObjectRole) {
        // The integer addition happens before string joining, so position 2 becomes "3：" plus the
        // title, with a full-width colon.
        baseViewHolder.setText(R.id.tv_title,baseViewHolder.getAdapterPosition() + 1 + "："+ baseEntityObjectRole.getTitle());
        baseViewHolder.setText(R.id.tv_content, baseEntityObjectRole.getContent());
        // The host tells the two button taps apart by view id.
        baseViewHolder.addOnClickListener(R.id.btn_pre);
        baseViewHolder.addOnClickListener(R.id.btn_nav);
    }
}
