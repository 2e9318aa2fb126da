/*
 * Binds user search results: avatar, summary, fans count, a follow button, and the nickname with
 * matched search words colored. The follow button is hidden on the row whose uid equals that of
 * the user returned by getUser_2 on BaseApplication. On other rows it shows a label and background
 * chosen by isFollow. Taps on the button reach the host through the item child-click listener.
 */
package com.lorvaria.app.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

/**
 * 搜索用户的适配器
 */
public class HomeSearchUserAdapter extends BaseQuickAdapter<UserDetail, BaseViewHolder> {
    private List<SegWordBean> keyList;

    public void setKeyList(List<SegWordBean> keyList) {
        this.keyList = keyList;
    }

    public HomeSearchUserAdapter(List<UserDetail> data) {
        super(R.layout.item_home_search_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetail item) {
          ImageView iv_head=helper.getView(R.id.iv_head);
          TextView tv_follow_status=helper.getView(R.id.tv_follow_status);
          helper.setText(R.id.tv_desc,item.getSummary());
          helper.setText(R.id.tv_num,item.getFansCount()+"粉丝");
          helper.addOnClickListener(R.id.tv_follow_status);
        GlideUtils.loadImageViewCrop(mContext,item.getAvatarurl(),iv_head,R.drawable.icon_default_head);
        // A null user from BaseApplication leaves no uid to compare, so every row shows the follow
        // button.
        UserDetail userdetail2 = BaseApplication.getInstance().getUser_2();

        // TextUtils.equals treats two null uids as equal, so a stored user and an item that both
        // lack a uid also hide the button.
        if(userdetail2!=null&&TextUtils.equals(BaseApplication.getInstance().getUser_2().getUid(), item.getUid())){
            tv_follow_status.setVisibility(View.GONE);
        }else{
            tv_follow_status.setVisibility(View.VISIBLE);
        }

        // Label and background are both keyed to isFollow, so they always change together.
        tv_follow_status.setText(item.isFollow()?"已关注":"关注");
        tv_follow_status.setBackgroundResource(item.isFollow()?R.drawable.shape_c6cad3_corner_3:R.drawable.shape_e80000_corner_3);

        String str = item.getNickname();
        if(!TextUtils.isEmpty(str)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            if(!ListUtil.isNullOrEmpty(keyList)){
                for (int i = 0; i < keyList.size(); i++) {
                    SegWordBean segWordBean = keyList.get(i);
                    // The search runs on the plain nickname, and only the first occurrence of each
                    // word gets a span.
                    int startIndex = str.indexOf(segWordBean.getWord());

                    if(startIndex!=-1){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E80000")), startIndex, (startIndex+segWordBean.getWord().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            helper.setText(R.id.tv_username,spannableStringBuilder);
        }

    }

}
