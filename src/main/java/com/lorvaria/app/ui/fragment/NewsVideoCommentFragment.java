/*
 * Shows the comment list of one news item, with new and hot sort tabs and a dialog for writing a
 * comment. setNewsDetail binds the item into CommentView and loads it, and the tabs point
 * CommentView at the other sort and reload. A posted comment's result (code 153) and EventBus keys
 * 1030, 1027 and 1001 all reload the list so it shows the latest comments.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.widget.CommentView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsVideoCommentFragment extends BaseFragment implements ApiConstact.IApiView,
        ApiConstact.IApiModel {
    /**
     * Bundle keys for the two newInstance arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ApiPresenter mPresenter;

    @BindView(R.id.commentView)
    CommentView commentView;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    /**
     * Item whose comments are shown; null until setNewsDetail is called, and needed before a
     * comment can be written.
     */
    private NewsBean newsDetail;

    public NewsVideoCommentFragment() {
        // Required empty public constructor
    }


    public static NewsVideoCommentFragment newInstance(String param1, String param2) {
        NewsVideoCommentFragment fragment = new NewsVideoCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration in onCreate so no events reach the destroyed fragment. The
        // presenter is then detached and nulled, which the comment button checks.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_comment, container, false);
    }

    /**
     * Touches tvComment and commentView, so it must be called after the views are bound. The last
     * argument "1" selects the same sort as the new tab; a null bean changes nothing.
     */
    public void setNewsDetail(NewsBean newsBean) {
        this.newsDetail = newsBean;
        if (newsBean != null) {
            tvComment.setHint(String.format("回复 %s", newsBean.getAuthorName()));
            commentView.setIds(mUserDetail, newsDetail, null, "1");
            commentView.loadData();
        }
    }

    @OnClick({R.id.tv_hot, R.id.tv_comment,R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The hot tab turns red and reloads with sort "0". The new tab uses "1", the sort
            // setNewsDetail starts with.
            case R.id.tv_hot:
                tvNew.setTextColor(getResources().getColor(R.color.color_243356));
                tvHot.setTextColor(getResources().getColor(R.color.color_E80000));
                commentView.setIds(mUserDetail,newsDetail, null, "0");
                commentView.reLoad();
                break;
            case R.id.tv_new:
                tvNew.setTextColor(getResources().getColor(R.color.color_E80000));
                tvHot.setTextColor(getResources().getColor(R.color.color_243356));
                commentView.setIds(mUserDetail,newsDetail, null, "1");
                commentView.reLoad();
                break;
            // The dialog opens only when there is a presenter and an item. Login is checked on
            // submit, where isLogin(true) gates the call and the text s goes to createComment with
            // the item's ids and title.
            case R.id.tv_comment:
                if (mPresenter != null && newsDetail != null) {
                    new NewsDanmuDialog(mContext.get(), s -> {
                        if (BaseApplication.getInstance().isLogin(true) && mUserDetail != null) {
                            mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(), 0, 0, newsDetail.getTitle(), s);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // All three keys lead to the same reload of the current sort.
        long type = msg.getKey();
        if (type == 1030L) {
            commentView.reLoad();
        } else if (type == 1027L) {
            commentView.reLoad();
        } else if (type == 1001L) {
            commentView.reLoad();
        }
    }

    @Override
    public void onData(int code, Object data) {
        // Code 153 is the only result handled; it reloads the list so a newly posted comment can
        // appear.
        if (code == 153) {
            commentView.reLoad();
        }
    }
}
