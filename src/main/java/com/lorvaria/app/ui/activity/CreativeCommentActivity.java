/*
 * Shows the current user's comments in a paged, pull-to-refresh list and lets the user open the
 * reply thread, reply, like, share, open the linked content, or delete each comment. Every server
 * call goes through mPresenter, and results come back asynchronously to onData, keyed by an
 * integer code. pageIndex decides which page is fetched and whether a result replaces or extends
 * the list. refreshPosition with newsComment, and deletePosition, remember which row a pending
 * like or delete applies to. The first fetch waits for loaderFinish, because requestData sends
 * nothing while the presenter or user detail is missing.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.adapter.NewsCreativeCommentAdapter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.NewsReplyListDialog;
import com.lorvaria.app.ui.dialog.Share1Dialog;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

public class CreativeCommentActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * One-based page number. A refresh resets it to 1, a load-more increments it, and a failed
     * later page decrements it.
     */
    private int pageIndex = 1;
    /**
     * Row index of the pending like request, used when code 154 arrives.
     */
    private int refreshPosition;
    private Unbinder unbinder;
    private NewsCreativeCommentAdapter mCommentAdapter;
    /**
     * Keeps loaderFinish from triggering the initial fetch more than once.
     */
    private boolean loadFinished;
    /**
     * Row to remove when the delete result, code 112, arrives. It is captured when the user
     * confirms.
     */
    private int deletePosition;
    /**
     * Comment object of the pending like. Its fields are updated in place from the result.
     */
    private NewsComment newsComment;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreativeCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check protects against onDestroy running when onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatice_comment);
        // Binding must follow setContentView, otherwise the annotated views cannot be found.
        unbinder = ButterKnife.bind(this);

        mTitleBarView.setOnRightViewClick(() -> {
            CreativeCommentSearchActivity.start(this);
        });

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state left by an earlier last page, so load-more works again
            // after the refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request, so onData sees a value above 1 and appends
            // rather than replaces.
            pageIndex++;
            requestData();
        });
        mCommentAdapter = new NewsCreativeCommentAdapter(null, true);
        mCommentAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsComment comment = (NewsComment) adapter.getItem(position);
            if (comment != null) {
                NewsReplyListDialog dialog = new NewsReplyListDialog(this, comment, mUserDetail, true);
                dialog.show();
            }
        });
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsComment comment = (NewsComment) adapter.getItem(position);
            if (comment != null) {
                switch (view.getId()) {
                    case R.id.iv_author_head: {
                        AuthorHomeActivity.start(this,comment.getAuthorId());
                    }
                    break;
                    case R.id.tv_comment: {

                        // isLogin(true) gates the reply. The dialog's text is posted with the
                        // tapped comment's ids, and success (code 153) reloads the list.
                        if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                            NewsDanmuDialog dialog = new NewsDanmuDialog(this, content -> {
                                mPresenter.createComment(mUserDetail, comment.getFid(), comment.getTid(), comment.getPid(), comment.getReplyId(), comment.getTitle(), content);
                            });
                            dialog.show();
                        }

                    }
                    break;
                    case R.id.tv_zan: {
                        if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                            // Position and comment are saved before the asynchronous like so the
                            // result can update this exact row.
                            refreshPosition = position;
                            newsComment = comment;
                            mPresenter.updateCommentDigg(mUserDetail.getUid(), comment.getPid(), 1);
                        }
                    }
                    break;
                    case R.id.ll_bottom: {
                        NewsBean newsBean = comment.getContentInfo();
                        if (newsBean != null) {
                            DataUtil.clickDetail(this, newsBean);
                        }
                    }
                    break;
                    case R.id.tv_share: {
                        NewsBean newsBean = comment.getContentInfo();
                        if (newsBean != null && newsBean.getShareInfo() != null) {
                            Share1Dialog share1Dialog = new Share1Dialog();
                            share1Dialog.setShareUrl(newsBean.getShareInfo().getShareLink());
                            share1Dialog.setShareTitle(newsBean.getShareInfo().getShareTile());
                            share1Dialog.setShareDesc(newsBean.getShareInfo().getShareDesc());
                            share1Dialog.setShareImage(newsBean.getShareInfo().getShareImage());
                            share1Dialog.show(getSupportFragmentManager(), "share");
                        }
                    }
                    break;
                    case R.id.iv_delete: {
                        // Deletion runs only after confirmation. The position is recorded at
                        // confirm time and the row is removed when code 112 arrives.
                        if (BaseApplication.getInstance().isLogin(true)) {
                            CommonDialog dialog = new CommonDialog(this);
                            dialog.setTitle("确定要删除评论吗？").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (mPresenter != null && mUserDetail != null) {
                                        deletePosition = position;
                                        mPresenter.managerCommentDelete(mUserDetail.getUid(), String.valueOf(comment.getPid()));
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    break;
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCommentAdapter);

    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {

        // The loader keeps an ApiPresenter built with this activity as its view and a new
        // ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(CreativeCommentActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // First fetch happens here, once the presenter is available, rather than in onCreate.
        if (!loadFinished) {
            requestData();
            loadFinished = true;
        }
    }

    private void requestData() {
        if (mPresenter != null && mUserDetail != null) {
            // The second argument is passed as an empty string, and the result arrives in onData
            // as code 151 or 152.
            mPresenter.getCommentList(mUserDetail.getUid(), "", pageIndex);

        }
    }

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            // comment list loaded
            case 151: {
                PageResponse<NewsComment> commentPageResponse = (PageResponse<NewsComment>) data;
                // For a non-empty page, page 1 replaces the rows and later pages append. For
                // example, with pageIndex 2 and totalPage 3, load-more stays enabled; with
                // pageIndex 3 it is marked as having no more data.
                if (commentPageResponse != null && !ListUtil.isNullOrEmpty(commentPageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mCommentAdapter.setNewData(commentPageResponse.getList());

                    } else {
                        mCommentAdapter.addData(commentPageResponse.getList());
                    }
                    if (pageIndex < commentPageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else {
                    // An empty first page clears the list and shows the empty view. An empty later
                    // page just ends paging.
                    if (pageIndex == 1) {
                        mCommentAdapter.getData().clear();
                        mCommentAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            break;
            // comment list failed
            case 152: {
                // A failed first page shows the empty view; a failed later page stops the
                // indicators, keeps the rows already loaded and steps pageIndex back.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // Stepping back means the next load-more asks for the same page again.
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
            break;
            // comment created
            case 153: {
                // autoRefresh fires the refresh listener, which reloads page 1 so the new reply
                // shows up.
                smartRefreshLayout.autoRefresh();
            }
            break;
            // comment deleted
            case 112:
                if (mCommentAdapter != null) {
                    // Removes the row chosen at confirmation. If that was the last row, the empty
                    // view replaces the list.
                    mCommentAdapter.remove(deletePosition);

                    if (ListUtil.isNullOrEmpty(mCommentAdapter.getData())) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // comment like updated
            case 154: {
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    // The result's status and digg count are both written into the remembered
                    // comment, and only that one row is redrawn. Change animations were disabled
                    // in onCreate, so the row updates without a cross-fade.
                    newsComment.setDigg(followData.isStatus());
                    newsComment.setDigg(followData.getDiggCount());
                    mCommentAdapter.getData().set(refreshPosition, newsComment);
                    mCommentAdapter.notifyItemRangeChanged(refreshPosition, 1);

                }
            }
            break;
        }
    }
}
