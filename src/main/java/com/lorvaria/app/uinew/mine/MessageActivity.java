/*
 * Pages through the user's notifications with a SmartRefreshLayout: pull to refresh sets pageIndex
 * back to 1, loading more increments it, and both call requestData, which asks the presenter for
 * that page. The first request goes out once the presenter loader finishes. onData then replaces
 * or appends rows depending on pageIndex, closes the refresh and load-more states, and shows the
 * no-data view when the first page is empty or fails. pageIndex is the only paging state, and it
 * is rolled back when a later page fails.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.adapter.MessageAdapter;
import com.lorvaria.app.uinew.mine.bean.MessageBean;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Messages (mine tab): the signed-in user's notifications (comments and replies, likes and collections of their
 * works, new fans), newest first, 20 a page (getUserNotify). Reading them clears the unread count the mine tab shows.
 * Tapping the content a notification is about opens it.
 */
public class MessageActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    private MessageAdapter mMessageAdapter;
    /**
     * The 1-based page of the last request; onData reads it to choose between replacing and
     * appending rows.
     */
    private int pageIndex = 1;
    /**
     * Set after the first request, so a later loaderFinish call does not send a second one.
     */
    private boolean loadFinished;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        unbinder = ButterKnife.bind(this);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data flag left by the last page; without this, load more would
            // stay off after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        mMessageAdapter = new MessageAdapter(null);
        // Item child clicks, not row clicks, open the content, and only items whose target is
        // marked to show open anything.
        mMessageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MessageBean item = mMessageAdapter.getItem(position);
            if (item != null && item.isTargetShow()) {
                // A NewsBean is built carrying only the target's id and type, and is handed to
                // DataUtil.clickDetail.
                NewsBean bean = new NewsBean();
                bean.setId(item.getTargetId());
                bean.setNewsType(item.getTargetType());
                DataUtil.clickDetail(this, bean);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            requestData();
            loadFinished = true;
        }
    }

    private void requestData() {
        // With no presenter or no signed-in user, no request is sent and the empty state shows at
        // once.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getUserNotify(mUserDetail, "", pageIndex);
        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        smartRefreshLayout.finishRefresh();
        // Marking no more data also stops further load-more attempts until the refresh listener
        // clears the flag.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(int flag, Object data) {
        switch (flag) {
            case 135: // a page of notifications
                PageResponse<MessageBean> page = (PageResponse<MessageBean>) data;
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // Page 1 replaces the rows, so a refresh drops old items; later pages are
                    // appended.
                    if (pageIndex == 1) {
                        mMessageAdapter.setNewData(page.getList());
                    } else {
                        mMessageAdapter.addData(page.getList());
                    }
                    smartRefreshLayout.finishRefresh();
                    // With totalPage 3, pages 1 and 2 leave load more open and page 3 closes it.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (pageIndex == 1) {
                    // An empty first page also empties the adapter, so rows from before the
                    // refresh don't stay on screen.
                    mMessageAdapter.getData().clear();
                    mMessageAdapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    // An empty later page keeps the rows already shown and just ends paging.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 136: // the request failed
                String msg = (String) data;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first page shows the empty state. A failed later page steps pageIndex
                // back, so the next load more asks for the same page again: if page 3 fails,
                // pageIndex drops to 2 and the next load more requests page 3.
                if (pageIndex == 1) {
                    showEmpty();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }
}
