/*
 * Lets the signed-in user search their own comments by keyword, then browse the results and act on
 * them. A search, a pull-to-refresh or a load-more sets pageIndex and calls requestData.
 * requestData asks the presenter for one page, and the answer comes back through onData, keyed by
 * the numeric codes noted there. Tapping a like or delete control stores the row position, and for
 * a like also the comment, in fields. The matching onData case reads those fields later, so each
 * result applies to the most recent tap of that kind.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class CreativeCommentSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private NewsCreativeCommentAdapter mCommentAdapter;

    /**
     * One-based number of the page last requested. Search and refresh reset it to 1, and load-more
     * raises it before asking.
     */
    private int pageIndex = 1;
    /**
     * Comment whose like was tapped last. It is set before updateCommentDigg and read when the
     * like result arrives, so a second tap before that result replaces it.
     */
    private NewsComment newsComment;
    /**
     * Adapter position of the liked row that the like result rewrites.
     */
    private int refreshPosition;
    /**
     * Adapter position to remove when the delete result arrives. It is set only after the dialog
     * is confirmed.
     */
    private int deletePosition;

    /**
     * Last non-empty search text. It stays null until the first search, so a refresh before any
     * search passes null to getCommentList.
     */
    private String keyWords;

    public static void start(Context context) {
        Intent starter = new Intent(context, CreativeCommentSearchActivity.class);
        context.startActivity(starter);
    }

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null when onCreate has not reached ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatice_comment_search);
        unbinder = ButterKnife.bind(this);

        // Only the keyboard's search action is consumed. Returning false for other actions leaves
        // them to default handling.
        etSearch.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                UIUtil.hideKeyboard(this, etSearch);
                // Blank input shows a toast asking for a keyword and keeps the previous keyWords
                // and list unchanged.
                if (!TextUtils.isEmpty(CommonUtils.getText(etSearch))) {
                    keyWords = CommonUtils.getText(etSearch);
                    pageIndex = 1;
                    requestData();
                } else {
                    ToastUtils.showCustomToast("请输入关键字");
                }
                return true;
            }
            return false;
        });

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data flag, which a short last page may have set, so load-more
            // works again after this refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with page 2 shown, this asks for page 3. If that fails, the failure case
            // steps pageIndex back to 2.
            pageIndex++;
            requestData();
        });

        mCommentAdapter = new NewsCreativeCommentAdapter(null, false);
        mCommentAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsComment newsComment = (NewsComment) adapter.getItem(position);
            if (newsComment != null) {
                // Row tap opens the reply list for that comment together with the current user.
                NewsReplyListDialog dialog = new NewsReplyListDialog(this, newsComment, mUserDetail, true);
                dialog.show();
            }
        });
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsComment comment = (NewsComment) adapter.getItem(position);
            if (comment != null) {
                switch (view.getId()) {
                    case R.id.tv_zan:
                        // The like request needs both presenter and user. Position and comment are
                        // saved first so the like result can update that exact row.
                        if (mPresenter != null && mUserDetail != null) {
                            refreshPosition = position;
                            newsComment = comment;
                            mPresenter.updateCommentDigg(mUserDetail.getUid(), comment.getPid(), 1);
                        }
                        break;
                    case R.id.tv_comment:
                        if (mUserDetail != null) {
                            NewsDanmuDialog dialog = new NewsDanmuDialog(this, content -> {
                                // Login is checked when the reply is sent, not when the dialog
                                // opens.
                                if (BaseApplication.getInstance().isLogin(true)) {
                                    mPresenter.createComment(mUserDetail, comment.getFid(), comment.getTid(), comment.getPid(), comment.getReplyId(), comment.getTitle(), content);
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case R.id.ll_bottom:
                        // Tapping the bottom area opens the comment's content detail, if the
                        // comment carries one.
                        NewsBean newsBean = comment.getContentInfo();
                        if (newsBean != null) {
                            DataUtil.clickDetail(this, newsBean);
                        }
                        break;
                    case R.id.tv_share:
                        NewsBean contentInfo = comment.getContentInfo();
                        // Share needs both the content and its share info; otherwise the tap does
                        // nothing.
                        if (contentInfo != null && contentInfo.getShareInfo() != null) {
                            Share1Dialog dialog = new Share1Dialog();
                            dialog.setShareUrl(contentInfo.getShareInfo().getShareLink());
                            dialog.setShareTitle(contentInfo.getShareInfo().getShareTile());
                            dialog.setShareDesc(contentInfo.getShareInfo().getShareDesc());
                            dialog.setShareImage(contentInfo.getShareInfo().getShareImage());
                            dialog.show(getSupportFragmentManager(), "share");
                        }
                        break;
                    case R.id.iv_author_head:
                        AuthorHomeActivity.start(this, comment.getAuthorId());
                        break;
                    case R.id.iv_delete:
                        // The position is captured now but written to deletePosition only on
                        // confirm, so cancelling leaves the earlier value untouched.
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setTitle("确定要删除评论吗？")
                                .setSingle(false)
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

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
                                })
                                .show();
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
        // The loader factory builds the presenter with a fresh ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    private void requestData() {
        // Without a presenter or user, no request is sent and onData is never reached for it.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getCommentList(mUserDetail.getUid(), keyWords, pageIndex);
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onData(int vm, Object data) {
        switch (vm) {
            // comment list page loaded
            case 151:
                PageResponse<NewsComment> newsCommentList = (PageResponse<NewsComment>) data;
                if (newsCommentList == null || ListUtil.isNullOrEmpty(newsCommentList.getList())) {
                    // An empty result on page 1 clears the list and shows the no-data view. An
                    // empty later page only marks that there is no more data.
                    if (pageIndex == 1) {
                        mCommentAdapter.getData().clear();
                        mCommentAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mCommentAdapter.setNewData(newsCommentList.getList());
                    } else {
                        mCommentAdapter.addData(newsCommentList.getList());
                    }
                    // Example: pageIndex 2 with totalPage 3 keeps load-more open, while pageIndex
                    // 3 marks the end.
                    if (pageIndex < newsCommentList.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // comment list request failed
            case 152:
                // A failure on page 1 shows the no-data view. A failed later page ends the
                // refresh and load-more spinners and steps pageIndex back.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            // like state of a comment updated
            case 154:
                FollowData commentDigg = (FollowData) data;
                if (commentDigg != null) {
                    // Writes the new like state and count into the stored comment, puts it back at
                    // refreshPosition and redraws that one row.
                    newsComment.setDigg(commentDigg.isStatus());
                    newsComment.setDigg(commentDigg.getDiggCount());
                    mCommentAdapter.getData().set(refreshPosition, newsComment);
                    mCommentAdapter.notifyItemRangeChanged(refreshPosition, 1);
                }
                break;
            // comment deleted
            case 112:
                if (mCommentAdapter != null) {
                    // Removes the confirmed row; if that empties the list, the no-data view
                    // replaces the list.
                    mCommentAdapter.remove(deletePosition);
                    if(ListUtil.isNullOrEmpty(mCommentAdapter.getData())){
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
