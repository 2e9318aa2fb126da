/*
 * Binds one comment per row with avatar, name, author badge, like count and icon, time and
 * message. A comment without commentInfo shows the replies it carries as inflated child views
 * inside ll_reply. A comment with commentInfo instead shows the quoted comment as one colored line
 * and hides the reply area. Reply lines and the quote both color the author name and the
 * full-width colon after it. Several child views are registered so the host's child-click listener
 * handles likes, replies, the more button, the avatar and the name.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsComment, BaseViewHolder> {

    public NewsCommentAdapter(List<NewsComment> data) {
        super(R.layout.item_news_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment item) {
        ImageView header_user = helper.getView(R.id.header_user);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_zan_count = helper.getView(R.id.tv_zan_count);
        TextView tv_comment_content = helper.getView(R.id.tv_comment_content);
        TextView tv_comment_time = helper.getView(R.id.tv_comment_time);
        TextView tv_comment_quote = helper.getView(R.id.tv_comment_quote);
        LinearLayout ll_reply = helper.getView(R.id.ll_reply);
        LinearLayout ll_reply_bottom = helper.getView(R.id.ll_reply_bottom);
        TextView tv_reply = helper.getView(R.id.tv_reply);

        GlideUtils.loadImageView(mContext,item.getAvatarUrl(),header_user,R.drawable.icon_default_head);
        tv_name.setText(item.getAuthorName());
        tv_author.setVisibility(item.isAuthor()?View.VISIBLE:View.GONE);
        tv_zan_count.setText(String.valueOf(item.getDigg()));
        // Only the left drawable is set; passing 0 for the others removes any top, right or bottom
        // icon.
        tv_zan_count.setCompoundDrawablesWithIntrinsicBounds(item.isDigg()?R.drawable.icon_zan_red_small:R.drawable.icon_zan_gray_small,0,0,0);
        tv_comment_time.setText(TimeUtil.getPublishTime(item.getPostdatetime(),"yyyy/MM/dd HH:mm:ss"));
        tv_comment_content.setText(item.getMessage());
        if(item.getCommentInfo()==null){
            tv_comment_quote.setVisibility(View.GONE);
            PageResponse<NewsComment> replyList = item.getReplyList();
            // Clearing the container is needed because recycled rows may still hold reply views
            // from an earlier comment.
            if(replyList==null||replyList.getTotalCount()==0){
                ll_reply.setVisibility(View.GONE);
                ll_reply.removeAllViews();
            }else{
                // The total and the bottom bar appear only above three replies: a total of 5 shows
                // the total text and the bar, a total of 2 hides the bar.
                if(replyList.getTotalCount()>3){
                   tv_reply.setText(String.format("共%d条回复",replyList.getTotalCount()));
                    ll_reply_bottom.setVisibility(View.VISIBLE);
                }else{
                    tv_reply.setText("共0条回复");
                    ll_reply_bottom.setVisibility(View.GONE);
                }
                ll_reply.setVisibility(View.VISIBLE);
                // Old reply views are removed before adding, otherwise rebinding the row would
                // append duplicates.
                ll_reply.removeAllViews();
                // The number of lines follows getList().size(), not getTotalCount.
                for(int i=0;i<replyList.getList().size();i++){
                    NewsComment  newsComment=replyList.getList().get(i);
                    // Inflating with a null parent means the layout's root layout params are not
                    // applied when the view is added.
                    View view =  LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                    TextView tv_reply_item=view.findViewById(R.id.tv_reply);
                    String str= newsComment.getAuthorName()+"："+newsComment.getMessage();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                    // The first full-width colon marks the end of the name: for name "ab" and
                    // message "hi" the text is "ab：hi", index is 2, and the span covers 0 to 3,
                    // name plus colon. A colon inside the name moves the split earlier.
                    int index = str.indexOf("：");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4376FD")), 0, (index+1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_reply_item.setText(spannableStringBuilder);
                    ll_reply.addView(view);
                }
            }
        }else{
            // A quoting comment hides the reply area and bottom bar and shows the quote line
            // instead.
            tv_comment_quote.setVisibility(View.VISIBLE);
            ll_reply_bottom.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            NewsComment commentInfo = item.getCommentInfo();
            String str= commentInfo.getAuthorName()+"："+commentInfo.getMessage();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            int index = str.indexOf("：");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4376FD")), 0, (index+1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_comment_quote.setText(spannableStringBuilder);
        }

        helper.addOnClickListener(R.id.tv_zan_count);
        helper.addOnClickListener(R.id.tv_reply_count);
        helper.addOnClickListener(R.id.iv_more);
        helper.addOnClickListener(R.id.header_user);
        helper.addOnClickListener(R.id.tv_name);


    }
}
