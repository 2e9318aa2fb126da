/*
 * Shows a paged list of comments for one news item whose detail is pushed in from outside through
 * setNewsDetail. That call resets to page one and asks the presenter for the list. The presenter
 * answers through onData, which either replaces or appends adapter data depending on pageIndex,
 * then closes the refresh layout's load-more state. Pull-to-refresh is off, so later pages arrive
 * only through the load-more footer. A StateView over the RelativeLayout switches between loading,
 * content, empty and retry screens. onData relies on the adapter, layout and StateView that
 * initEvents creates.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.NewsLiveCommentAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsVideoLiveCommentFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    /**
     * Created in onCreate and cleared in onDestroy; requestData returns without a request once it
     * is null, so late retry or load-more events send nothing.
     */
    private ApiPresenter mPresenter;
    private StateView mStateView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private NewsLiveCommentAdapter mCommentAdapter;

    /**
     * 1-based number of the page last requested; while it is 1, a reply replaces the list instead
     * of extending it.
     */
    private int pageIndex = 1;
    /**
     * Supplies the news id sent with every request; it is set only through setNewsDetail.
     */
    private NewsBean newsDetail;

    public static NewsVideoLiveCommentFragment newInstance() {
        return new NewsVideoLiveCommentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as both the presenter's view and its model, since it implements
        // both interfaces.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_live_comment, container, false);
    }

    @Override
    protected void initEvents() {
        // Only loading more is enabled; the first page is loaded by setNewsDetail, not by a pull.
        super.initEvents(); smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; a failed later page steps pageIndex back.
            pageIndex++;
            requestData();
        });
        // Starts empty; onData later fills it with setNewData or addData.
        mCommentAdapter = new NewsLiveCommentAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 15, false, false, false, true));
        mRecyclerView.setAdapter(mCommentAdapter);

        // Wraps the relative layout so its content can be swapped for the loading, empty or retry
        // layouts set below.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setLoadingResource(R.layout.layout_loading);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        // Retry re-requests the current pageIndex, which is 1 whenever the retry screen is shown.
        mStateView.setOnRetryClickListener(this::requestData);
        // The loading view stays up until the first reply arrives, even if setNewsDetail has not
        // been called yet.
        mStateView.showLoading();
    }

    public void setNewsDetail(NewsBean bean) {
        this.newsDetail = bean;
        // A null bean is stored but sends no request.
        if (newsDetail != null) {
            pageIndex = 1;
            requestData();
        }
    }

    private void requestData() {
        if (mPresenter == null) {
            return;
        }
        // Signed-in users send their uid, and "0" is sent in its place otherwise; the "1" argument
        // is the same on every call.
        if (mUserDetail != null) {
            mPresenter.getCommentList(mUserDetail.getUid(), newsDetail.getTId(), "1", pageIndex);
        } else {
            mPresenter.getCommentList("0", newsDetail.getTId(), "1", pageIndex);
        }
    }

    @Override
    public void onData(int requestCode, Object obj) {
        // 151: comment list loaded, 152: request failed
        if (requestCode == 151) {
            PageResponse response = (PageResponse) obj;
            // A null response and an empty list both take the no-data branch below.
            if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                mStateView.showContent();
                if (pageIndex == 1) mCommentAdapter.setNewData(response.getList());
                else mCommentAdapter.addData(response.getList());
                // With a totalPage of 3, page 2 leaves load-more enabled, while page 3 marks that
                // no more data remains.
                if (pageIndex < response.getTotalPage()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                // An empty later page keeps the comments already shown; only an empty first page
                // clears the list and shows the empty view.
                if (pageIndex == 1) {
                    mCommentAdapter.getData().clear();
                    mCommentAdapter.notifyDataSetChanged();
                    mStateView.showEmpty();
                }
            }
        } else if (requestCode == 152) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            // A failed first page clears the list and shows the retry view; a failed later page
            // keeps the list and only rolls the counter back.
            if (pageIndex == 1) {
                mCommentAdapter.getData().clear();
                mCommentAdapter.notifyDataSetChanged();
                mStateView.showRetry();
            } else {
                pageIndex--;
            }
        }
    }
}
