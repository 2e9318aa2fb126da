/*
 * Binds one post in a question feed: author avatar, name and publish time, the text, share,
 * comment and like counts with a like icon, a follow button, and a nested grid of up to three
 * images. A count of zero shows a label instead of a number. Taps on the author, follow, share,
 * comment and like views go to the adapter's child-click listener for the host screen to handle. A
 * tap on an image opens an ImageScanDialog over the post's full image list at the tapped position.
 */
package com.lorvaria.app.uinew.question.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.ui.dialog.imagescan.ImageScanDialog;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;

public class NewsQuestionListAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsQuestionListAdapter(List<NewsBean> mContents) {
        super(R.layout.item_news_question_list, mContents);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {

        ImageView ivAuthorHead = helper.getView(R.id.iv_author_head);

        TextView tvFollowAuthor = helper.getView(R.id.tv_follow_author);
        TextView tvComment = helper.getView(R.id.tv_comment);
        TextView tvShare = helper.getView(R.id.tv_share);
        TextView tvZan = helper.getView(R.id.tv_zan);

        //作者头像
        GlideUtils.loadImageViewCrop(mContext, item.getAvatarUrl(), ivAuthorHead, R.drawable.icon_default_head);

        //分享
        tvShare.setText(item.getShareCount() == 0 ? "分享" : String.valueOf(item.getShareCount()));

        //评论
        tvComment.setText(String.valueOf(item.getCommentCount() == 0 ? "评论" : item.getCommentCount()));

        //点赞
        tvZan.setText(String.valueOf(item.getLikeCount() == 0 ? "点赞" : item.getLikeCount()));

        //点赞icon
        tvZan.setCompoundDrawablesWithIntrinsicBounds(item.isLike() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0, 0);

        //作者名称
        helper.setText(R.id.tv_author_name, item.getAuthorName());

        //发布时间
        helper.setText(R.id.tv_pub_time, TimeUtil.getPublishTime(item.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));

        //标题
        helper.setText(R.id.tv_title, item.getDesc());

        //关注
        if (item.isFollow()) {
            // Both branches set the same white text colour and differ only in text and background,
            // so each bind fully resets a recycled view.
            tvFollowAuthor.setText("已关注");
            tvFollowAuthor.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFollowAuthor.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
        } else {
            tvFollowAuthor.setText("关注");
            tvFollowAuthor.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFollowAuthor.setBackgroundResource(R.drawable.shape_e80000_corner_3);
        }
        //设置当前用户隐藏关注按钮
        if (BaseApplication.getInstance().getUser_2() != null && TextUtils.equals(BaseApplication.getInstance().getUser_2().getUid(), String.valueOf(item.getAuthorId()))) {
            tvFollowAuthor.setVisibility(View.GONE);
        } else {
            tvFollowAuthor.setVisibility(View.VISIBLE);
        }

        RecyclerView mRecyclerView = helper.getView(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        // A new GridLayoutManager is set on each bind, but the divider is added only when none
        // exists, because a recycled holder keeps its decorations and a second add would double
        // the spacing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(5), mContext.getResources().getColor(R.color.white)));
        }

        if (!ListUtil.isNullOrEmpty(item.getImageList())) {

            List<CoverBean> coverBeans = item.getImageList();
            // subList returns a view of the first three elements without copying, so the grid
            // shows at most three images.
            if (coverBeans.size() > 3) {
                coverBeans = coverBeans.subList(0, 3);
            }

            NewsQuestionImgAdapter mNewsQuestionImgAdapter = new NewsQuestionImgAdapter(coverBeans);
            mNewsQuestionImgAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // The dialog gets the full, uncapped list; the tapped position is valid in it
                // because the grid shows that list's first elements in the same order.
                new ImageScanDialog(mContext, item.getImageList(), position).show();
            });

            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(mNewsQuestionImgAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }


        helper.addOnClickListener(R.id.iv_author_head);
        helper.addOnClickListener(R.id.tv_author_name);
        helper.addOnClickListener(R.id.tv_follow_author);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_zan);

    }
}
