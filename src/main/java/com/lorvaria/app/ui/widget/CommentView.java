/*
 * A vertical widget that lists paged comments on a news item, or the replies under one comment
 * when reply mode is on, and acts as both view and model for an ApiPresenter whose results come
 * back to onData under numeric codes. Callers set the mode and ids through setReply, setFull and
 * setIds, then call reLoad or loadData. The request side and the response side share pageIndex,
 * canLoadMore and isDelete, so paging stays consistent. Row buttons start like, reply, delete and
 * report requests, and their results refresh the list or reload it. Each loaded page also posts a
 * count through EventBus.
 */
package com.lorvaria.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.adapter.NewsCommentAdapter;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.dialog.NewsCommentDeleteDialog;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.NewsReplyListDialog;
import com.lorvaria.app.ui.dialog.NewsReportDialog;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements ApiConstact.IApiView, ApiConstact.IApiModel {

    private final Context mContext;
    private final NewsCommentAdapter mNewsCommentAdapter;
    private final ApiPresenter mPresenter;
    private UserDetail mUserDetail;
    private boolean isReply;
    private NewsBean mDetailBean;
    private NewsComment mNewsComment;
    private String orderType;
    /**
     * One-based page of the most recent request: loadMore raises it before requesting, and a
     * failed load lowers it again.
     */
    private int pageIndex = 1;
    /**
     * The row and adapter position of the last like request, kept so the response under code 154
     * can patch that row.
     */
    private NewsComment newsComment;
    private int refreshPosition;
    /**
     * Passed to every NewsReplyListDialog opened from this list.
     */
    private boolean isFull = true;
    private final FrameLayout loadingMoreView;
    private final RelativeLayout noDataView;
    private final RelativeLayout noMoreDataView;
    /**
     * False until a page reports that later pages exist; it blocks loadMore while a reload is
     * starting.
     */
    private boolean canLoadMore;
    /**
     * Report reasons requested in the constructor; they stay null until code 158 arrives, and the
     * report dialog receives whatever is here when opened.
     */
    private List<NewsReportBean> mList;
    /**
     * Set by a successful delete (code 112) so that the reload that follows publishes a zero count
     * if the list comes back empty.
     */
    private boolean isDelete;
    private int deletePosition;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        mPresenter = new ApiPresenter(this, this);
        // The report reasons are fetched once, up front, and arrive asynchronously under code 158.
        mPresenter.getReportList(100);

        mNewsCommentAdapter = new NewsCommentAdapter(null);
        mNewsCommentAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // In reply mode a row tap does nothing, so the reply list dialog only opens from
            // top-level comments.
            if (!isReply) {
                NewsComment item = (NewsComment) baseQuickAdapter.getItem(i);
                if (item != null) {
                    new NewsReplyListDialog(mContext, item, mUserDetail, isFull).show();
                }
            }
        });

        mNewsCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsComment item = (NewsComment) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.tv_zan_count:
                        // Like, reply and more each need a logged-in state and a non-null user
                        // detail; with either missing the tap has no effect.
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mUserDetail != null) {
                                // The position and item are saved before the request because the
                                // like response under code 154 carries only the new state and
                                // count.
                                refreshPosition = position;
                                newsComment = item;
                                mPresenter.updateCommentDigg(mUserDetail.getUid(), item.getPid(), 1);
                            }
                        }
                        break;
                    case R.id.tv_reply_count:
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mUserDetail != null) {
                                // The dialog passes the typed text to createComment together with
                                // the ids of the tapped comment; success returns as code 153,
                                // which reloads from page 1.
                                NewsDanmuDialog danmuDialog = new NewsDanmuDialog(mContext, s -> mPresenter.createComment(mUserDetail, item.getFid(), item.getTid(), item.getPid(), item.getReplyId(), item.getTitle(), s));
                                danmuDialog.show();
                            }
                        }
                        break;
                    case R.id.iv_more:
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mUserDetail != null) {
                                // The comment's author gets a delete flow, anyone else gets the
                                // report dialog.
                                if (item.isCommentAuthor()) {
                                    NewsCommentDeleteDialog dialog = new NewsCommentDeleteDialog(mContext);
                                    dialog.setOnClickBottomListener(new NewsCommentDeleteDialog.OnClickBottomListener() {
                                        @Override
                                        public void onDelete() {
                                            CommonDialog commonDialog = new CommonDialog(mContext);
                                            commonDialog.setTitle("删除评论")
                                                    .setMessage("删除评论后不可恢复，是否确认删除？")
                                                    .setPositive("确认删除")
                                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            deletePosition = position;
                                                            // A successful delete returns as code 112, which
                                                            // sets isDelete and reloads from page 1.
                                                            mPresenter.managerCommentDelete(mUserDetail.getUid(), String.valueOf(item.getPid()));
                                                        }

                                                        @Override
                                                        public void onNegtiveClick() {

                                                        }
                                                    }).show();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    NewsReportDialog reportDialog = new NewsReportDialog(mContext, mList);
                                    reportDialog.setOnClickBottomListener(new NewsReportDialog.OnClickBottomListener() {
                                        @Override
                                        public void onSubmit(NewsReportBean bean) {
                                            if (bean != null) {
                                                // A null selection sends nothing; a successful
                                                // report returns as code 159 and only shows a toast.
                                                mPresenter.reportContent(mUserDetail.getUid(), String.valueOf(item.getContentid()), "0", bean.getId(), String.valueOf(item.getParentid()), bean.getReportTitle());
                                            }
                                        }
                                    });
                                    reportDialog.show();
                                }

                            }
                        }
                        break;
                    // Tapping either the avatar or the name opens the author's home page.
                    case R.id.header_user:
                    case R.id.tv_name:
                        AuthorHomeActivity.start(mContext, item.getAuthorId());
                        break;
                }
            }
        });

        RecyclerView mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load the next page when scrolling stops at the bottom
                boolean isBottom = !recyclerView.canScrollVertically(1);
                // Checking only the idle state fires loadMore once per stop at the bottom, not on
                // every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                    loadMore();
                }
            }
        });
        mRecyclerView.setAdapter(mNewsCommentAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        addView(mRecyclerView);

        // The footer views are added after the list in this vertical layout, so they sit below it;
        // all start hidden and onData toggles them.
        loadingMoreView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_loading_more, null);
        loadingMoreView.setVisibility(GONE);
        addView(loadingMoreView);

        noDataView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_no_comment, null);
        noDataView.setVisibility(GONE);
        addView(noDataView);

        noMoreDataView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
        noMoreDataView.setVisibility(GONE);
        addView(noMoreDataView);
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    /**
     * A null user detail is allowed; loadData then sends "0" as the user id.
     */
    public void setIds(UserDetail detail, NewsBean newsId, NewsComment commentId, String orderType) {
        mUserDetail = detail;
        this.mDetailBean = newsId;
        this.mNewsComment = commentId;
        this.orderType = orderType;
    }

    public void reLoad() {
        // canLoadMore is cleared first so that scrolling to the bottom while page 1 is loading
        // cannot request page 2.
        canLoadMore = false;
        pageIndex = 1;
        loadData();
    }

    private void loadMore() {
        if (canLoadMore) {
            // The page is raised before the request; if it fails, code 152 steps it back so the
            // next attempt asks for the same page.
            pageIndex += 1;
            loadingMoreView.setVisibility(VISIBLE);
            loadData();
        }
    }

    /**
     * The endpoint is chosen by isReply: replies are fetched by the comment's tid and pid,
     * comments by the news item's TId. Nothing is sent when the needed bean is null, and "0"
     * stands in for the user id when there is no user.
     */
    public void loadData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                if (isReply) {
                    if (this.mNewsComment != null) {
                        mPresenter.getReplyListByReplyId(mUserDetail.getUid(), this.mNewsComment.getTid(), this.mNewsComment.getPid(), orderType, pageIndex);
                    }
                } else {
                    if (mDetailBean != null) {
                        mPresenter.getCommentList(mUserDetail.getUid(), this.mDetailBean.getTId(), orderType, pageIndex);
                    }
                }
            } else {
                if (isReply) {
                    if (mNewsComment != null) {
                        mPresenter.getReplyListByReplyId("0", this.mNewsComment.getTid(), this.mNewsComment.getPid(), orderType, pageIndex);
                    }
                } else {
                    if (mDetailBean != null) {
                        mPresenter.getCommentList("0", this.mDetailBean.getTId(), orderType, pageIndex);
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            case 151:
                // Code 151 is a page of comments or replies. On page 1 the adapter data is
                // replaced, and on later pages the rows are appended.
                PageResponse<NewsComment> pageResponse = (PageResponse<NewsComment>) data;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    noDataView.setVisibility(GONE);
                    if (pageIndex == 1) {
                        mNewsCommentAdapter.setNewData(pageResponse.getList());
                    } else {
                        mNewsCommentAdapter.addData(pageResponse.getList());
                    }
                    // If pageIndex is 2 and getTotalPage is 3, canLoadMore becomes true and the
                    // no-more footer stays hidden; at page 3 it becomes false and the footer
                    // shows.
                    canLoadMore = pageIndex < pageResponse.getTotalPage();
                    noMoreDataView.setVisibility(canLoadMore ? GONE : VISIBLE);
                    // Reply mode posts the size of this page only, while comment mode posts the
                    // server's total comment count keyed by the news item's id.
                    if (isReply) {
                        EventBus.getDefault().post(new EventMsg(1027L, pageResponse.getList().size()));
                    } else {
                        CreateCommentBean bean = new CreateCommentBean();
                        bean.setContentId(mDetailBean.getId());
                        bean.setCommentCount(pageResponse.getCommentCount());
                        EventBus.getDefault().post(new EventMsg(1026L, bean));
                    }
                } else {
                    // An empty result right after a delete clears the list and publishes a zero
                    // count, so listeners drop the last comment's tally.
                    if (isDelete) {
                        mNewsCommentAdapter.getData().clear();
                        mNewsCommentAdapter.notifyDataSetChanged();
                        noDataView.setVisibility(VISIBLE);
                        noMoreDataView.setVisibility(GONE);
                        if (isReply) {
                            EventBus.getDefault().post(new EventMsg(1027L, 0));
                        } else {
                            CreateCommentBean bean = new CreateCommentBean();
                            bean.setContentId(mDetailBean.getId());
                            bean.setCommentCount(0);
                            EventBus.getDefault().post(new EventMsg(1026L, bean));
                        }
                    } else {
                        // Without a delete, an empty first page shows the no-comment view, while
                        // an empty later page just shows the no-more footer and keeps the rows
                        // already loaded.
                        if (pageIndex == 1) {
                            mNewsCommentAdapter.getData().clear();
                            mNewsCommentAdapter.notifyDataSetChanged();
                            noDataView.setVisibility(VISIBLE);
                            noMoreDataView.setVisibility(GONE);
                        } else {
                            noMoreDataView.setVisibility(VISIBLE);
                        }
                    }
                }
                // Both branches end by hiding the loading footer and clearing isDelete, so the
                // delete flag covers only one reload.
                loadingMoreView.setVisibility(GONE);
                isDelete = false;
                break;
            case 152:
                // Code 152 is a failed load: a non-empty message is shown, page 1 empties the
                // list, and a later page is rolled back, for example from 3 to 2, so the next
                // loadMore asks for page 3 again.
                String msg = (String) data;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                if (pageIndex == 1) {
                    mNewsCommentAdapter.getData().clear();
                    mNewsCommentAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(VISIBLE);
                    noMoreDataView.setVisibility(GONE);
                } else {
                    pageIndex--;
                }
                loadingMoreView.setVisibility(GONE);
                break;
            case 158:
                // Code 158 delivers the report reasons requested in the constructor.
                mList = (List<NewsReportBean>) data;
                break;
            case 159:
                ToastUtils.showCustomToast("举报成功");
                break;
            case 154:
                // Code 154 updates the saved item's like state and count, then redraws only that
                // row at the position saved when it was tapped.
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    newsComment.setDigg(followData.isStatus());
                    newsComment.setDigg(followData.getDiggCount());
                    mNewsCommentAdapter.getData().set(refreshPosition, newsComment);
                    mNewsCommentAdapter.notifyItemRangeChanged(refreshPosition, 1);
                }
                break;
            case 153:
                // Code 153 follows a new reply and reloads from page 1 so the new entry shows.
                reLoad();
                break;
            case 112:
                // Code 112 follows a delete; the flag makes an empty reload publish a zero count.
                isDelete = true;
                reLoad();
                break;

        }
    }

    @Override
    public void showError(int what, String msg) {
        // Every presenter error is shown as a toast, whatever its code.
        ToastUtils.showCustomToast(msg);
    }

    @Override
    public void tokenInValid() {
        // An invalid token sends the user to the login screen.
        IntentUtils.goLogin(mContext);
    }
}
