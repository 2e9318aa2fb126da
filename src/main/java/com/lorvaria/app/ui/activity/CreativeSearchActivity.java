/*
 * Searches the user's own created news items by keyword and lets them open, edit or delete the
 * results. A search action, pull-to-refresh, load-more, the retry view and a delete event all lead
 * to requestNewList, which asks the presenter for one page. The presenter answers through onData,
 * which fills or extends the adapter and settles the refresh layout and the state view. pageIndex
 * is the shared cursor: each trigger sets or bumps it before the request, and onData reads it to
 * choose between replacing and appending rows. Deleting a row passes through two dialogs, a
 * presenter call and an EventBus event that reloads page 1.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.adapter.NewsContentAdapter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.dialog.NewsManagerDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe ：创作检索
 */
public class CreativeSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    /**
     * These views are filled by ButterKnife.bind in onCreate, so they stay null until that call
     * has run.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Kept so onDestroy can release the view bindings made in onCreate.
     */
    private Unbinder unbinder;
    private StateView mStateView;
    /**
     * 1-based page cursor sent with each list request; it is reset to 1 for a new search, a
     * refresh or a delete event, raised for load-more, and stepped back when a later page fails.
     */
    private int pageIndex = 1;
    private NewsContentAdapter mNewsContentAdapter;
    /**
     * Set just before a delete request, because case 112 in onData ignores the returned data and
     * posts this field instead, so it carries the most recent deletion's id into the 1036 event.
     */
    private int articleId; // 新闻Id


    public static void start(Context context) {
        Intent intent = new Intent(context, CreativeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative_search);
        unbinder = ButterKnife.bind(this);

        // Only the IME search action is consumed by returning true; other editor actions fall
        // through to default handling, and an empty keyword shows a toast without sending any
        // request.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UIUtil.hideKeyboard(CreativeSearchActivity.this, etSearch);
                if (!TextUtils.isEmpty(CommonUtils.getText(etSearch))) {
                    // The loading view covers the list until onData swaps in content, the empty
                    // view or the retry view.
                    mStateView.showLoading();
                    pageIndex = 1;
                    requestNewList();
                } else {
                    ToastUtils.showCustomToast("请输入关键字");
                }
                return true;
            }
            return false;
        });

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears an earlier no-more-data state so load-more works again after the list is
            // reloaded from page 1.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request so it asks for the next page; if that page fails, onData
            // steps it back.
            ++pageIndex;
            requestNewList();
        });

        // Starts with no rows; they arrive through setNewData or addData in onData.
        mNewsContentAdapter = new NewsContentAdapter(null);
        mNewsContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsManageBean newsManageBean = (NewsManageBean) adapter.getItem(position);
            if (newsManageBean != null) {
                DataUtil.clickManagerDetail(CreativeSearchActivity.this, newsManageBean);
            }
        });

        // 编辑、删除
        mNewsContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsManageBean data = (NewsManageBean) adapter.getItem(position);
            if (data != null) {
                // Edit routes by newsType, so types 3 and 4 share the video editor, type 9 also
                // passes the title, and any type not listed does nothing.
                new NewsManagerDialog(CreativeSearchActivity.this).setOnClickBottomListener(new NewsManagerDialog.OnClickBottomListener() {
                    @Override
                    public void onEditClick() {
                        // 编辑
                        switch (data.getNewsType()) {
                            case 1: // 文章
                                EditNewsActivity.start(CreativeSearchActivity.this, data.getId() + "");
                                break;
                            case 2: // 动态
                                EditNewsDynamicActivity.start(CreativeSearchActivity.this, data.getId() + "");
                                break;
                            case 3:
                            case 4: // 视频
                                EditNewsVideoActivity.start(CreativeSearchActivity.this, data.getId() + "");
                                break;
                            case 7: // 图文
                                EditNewsPictureActivity.start(CreativeSearchActivity.this, data.getId() + "");
                                break;
                            case 8: // 问
                                EditNewsQuestionActivity.start(CreativeSearchActivity.this, data.getId() + "");
                                break;
                            case 9: // 答
                                EditNewsAnswerActivity.start(CreativeSearchActivity.this, data.getTitle(), "", data.getId() + "");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDeleteClick() {
                        // 删除
                        CommonDialog dialog = new CommonDialog(CreativeSearchActivity.this);
                        dialog.setMessage("删除后将无法恢复").setTitle("确定要删除数据吗？")
                                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // If the presenter or user detail is missing, the dialog still
                                // closes but no delete is sent.
                                if (mPresenter != null && mUserDetail != null) {
                                    articleId = data.getId();
                                    mPresenter.managerNewsDelete(mUserDetail.getUid(), data.getId() + "");
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }).show();
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(this, 0));
        mRecyclerView.setAdapter(mNewsContentAdapter);

        // Wraps the RelativeLayout so the loading, empty, retry and content states can cover the
        // list; retry re-requests whatever page pageIndex currently holds.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setOnRetryClickListener(this::requestNewList);
    }

    @NonNull
    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, @Nullable Bundle args) {
        // The factory given to PresenterLoader builds an ApiPresenter with a fresh ApiModel
        // whenever the loader invokes it.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    private void requestNewList() {
        // Nothing is sent when the presenter or user detail is absent, which leaves any loading
        // indicator as it was. The keyword is read from the field at call time, so a load-more
        // uses whatever text is typed now, not the text of the last search.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.managerNewsList(mUserDetail.getUid(), "0", "0", CommonUtils.getText(etSearch), pageIndex);
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        // Only the cancel view is bound here, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> msg) {
        // Code 1036 is the event this activity posts after a delete succeeds; it reloads from page
        // 1 so the removed row disappears.
        switch (msg.getEventCode()) {
            case 1036:
                // 新闻删除刷新
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestNewList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int code, @Nullable Object data) {
        switch (code) {
            case 108: // 创作列表
                PageResponse<NewsManageBean> newPageData = (PageResponse<NewsManageBean>) data;
                // A null or empty page ends refresh and load-more with no more data; only on page
                // 1 is the list cleared and the empty view shown, so an empty later page keeps the
                // rows already loaded.
                if (newPageData == null || ListUtil.isNullOrEmpty(newPageData.getList())) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();

                    if (pageIndex == 1) {
                        mNewsContentAdapter.getData().clear();
                        mNewsContentAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                } else {
                    mStateView.showContent();

                    // Page 1 replaces the whole list, which drops stale results from a previous
                    // keyword; later pages append.
                    if (pageIndex == 1) {
                        mNewsContentAdapter.setNewData(newPageData.getList());
                    } else {
                        mNewsContentAdapter.addData(newPageData.getList());
                    }
                    // With totalPage 3, page 2 leaves load-more open, while page 3 marks no more
                    // data.
                    if (pageIndex < newPageData.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // On failure only page 1 replaces the list with the retry view; a failed load-more
            // keeps the shown rows, and pageIndex steps back to the last page loaded.
            case 109: // 创作列表失败
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    mNewsContentAdapter.getData().clear();
                    mNewsContentAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    --pageIndex;
                }
                break;
            case 112: // 文章删除成功
                // The delete response changes nothing in the list by itself; the reload happens
                // when the 1036 event reaches onGetMessage.
                EventBus.getDefault().post(new EventObj<>(1036, articleId));
                break;
            default:
                break;
        }
    }

}
