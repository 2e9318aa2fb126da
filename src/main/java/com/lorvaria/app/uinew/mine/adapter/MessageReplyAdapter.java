/*
 * Supplies the item_message_reply row layout for a list of MessageBean entries through
 * BaseQuickAdapter, which inflates one row per entry.
 */
package com.lorvaria.app.uinew.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.mine.bean.MessageBean;

import java.util.List;

public class MessageReplyAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageReplyAdapter(List<MessageBean> data) {
        super(R.layout.item_message_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

    }

}
