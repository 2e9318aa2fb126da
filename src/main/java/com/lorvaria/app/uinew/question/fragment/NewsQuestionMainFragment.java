/*
 * Shows a paged, pull-to-refresh list of questions sorted by the orderBy value passed through
 * newInstance. The presenter is created in onCreate and detached in onDestroy. The refresh and
 * load-more listeners set pageIndex and call requestData, and the presenter reports back through
 * onData, which fills or extends the adapter and finishes the refresh layout's indicators.
 * pageIndex is the only paging state, and both onData branches read it to tell a first page from a
 * later one. Tapping a question opens NewsQuestionListActivity with its id.
 */
package com.lorvaria.app.uinew.question.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionMainAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

public class NewsQuestionMainFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private ApiPresenter mPresenter;
    /**
     * Page number of the request in flight or last loaded, starting at 1; refresh resets it, load
     * more advances it before requesting, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    private String orderBy;

    private NewsQuestionMainAdapter mNewsQuestionMainAdapter;

    /**
     * The order value travels in the arguments bundle so it is restored when the system recreates
     * the fragment; onCreate reads it back.
     */
    public static NewsQuestionMainFragment newInstance(String orderBy) {
        Bundle bundle = new Bundle();
        bundle.putString("orderBy", orderBy);
        NewsQuestionMainFragment fragment = new NewsQuestionMainFragment();
        fragment.setArguments(bundle);
        return fragment;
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

        if (getArguments() != null) {
            orderBy = getArguments().getString("orderBy");
        }

        // The fragment serves as both the view and the model argument of the presenter;
        // requestData does nothing once onDestroy has cleared this field.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_main_question, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh starts over from page 1 and clears any earlier no-more-data state so
            // loading more works again.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index is advanced before the request so onData sees the page it is receiving.
            pageIndex += 1;
            requestData();

        });

        mNewsQuestionMainAdapter = new NewsQuestionMainAdapter(null);
        mNewsQuestionMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean bean = (NewsBean) adapter.getItem(position);
            if (bean != null) {
                NewsQuestionListActivity.start(mContext.get(), String.valueOf(bean.getId()));
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mNewsQuestionMainAdapter);
    }

    @Override
    protected void initData(boolean isFirstLoad) {
        super.initData(isFirstLoad);
        // autoRefresh runs the refresh listener, so the first page is requested through the same
        // path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private void requestData() {
        if (mPresenter != null) {
            // Without a user detail the request goes out with uid "0".
            if (mUserDetail != null)
                mPresenter.getQuestionList(mUserDetail.getUid(), orderBy, pageIndex);
            else
                mPresenter.getQuestionList("0", orderBy, pageIndex);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void onData(int type, Object object) {
        switch (type) {
            // question list loaded
            case 147: {
                PageResponse<NewsBean> result = (PageResponse<NewsBean>) object;
                if (result != null && !ListUtil.isNullOrEmpty(result.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // The first page replaces the adapter's data and later pages append to it.
                    if (pageIndex == 1) {
                        mNewsQuestionMainAdapter.setNewData(result.getList());
                    } else {
                        mNewsQuestionMainAdapter.addData(result.getList());
                    }
                    // With totalPage 3, pages 1 and 2 finish load more normally, while page 3
                    // marks the end so no further load-more requests are made.
                    if (pageIndex < result.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page clears the list and swaps it for the no-data view; an
                    // empty later page only marks the end of the data.
                    if (pageIndex == 1) {
                        mNewsQuestionMainAdapter.getData().clear();
                        mNewsQuestionMainAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            }
            // request failed
            case 148: {
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                // A failed first page finishes the refresh indicator and shows the empty view.
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // the failed page is requested again on the next load more
                    pageIndex -= 1;
                    // For example, a failed page 3 sets pageIndex back to 2, and the next load
                    // more advances it to 3 again.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            }
        }
    }

}
