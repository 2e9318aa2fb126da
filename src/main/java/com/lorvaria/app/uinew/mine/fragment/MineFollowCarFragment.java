/*
 * Lists the car series that one author follows, page by page, for the signed-in viewer.
 * newInstance stores the author id, and onCreate reads it back and makes the presenter. initEvents
 * wires pull-to-refresh, load-more and row taps, and initData asks for the current page. Each
 * response comes back in onData: flag 68 carries a PageResponse that replaces or extends the list,
 * and flag 69 carries an error text that is toasted before the page state is rolled back.
 */
package com.lorvaria.app.uinew.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.mine.adapter.MineFollowCarAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 关注车系: the car series an author follows (getTaFollowList type "1"), 20 a page; a row opens the series.
 */
public class MineFollowCarFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * A 1-based page sent with each request. Refresh resets it to 1, load-more raises it before
     * asking, and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Stays null if no arguments were given, and is passed on to the request unchanged.
     */
    private String authorId;
    private MineFollowCarAdapter mMineFollowCarAdapter;
    private ApiPresenter mPresenter;

    public static MineFollowCarFragment newInstance(String authorId) {
        MineFollowCarFragment fragment = new MineFollowCarFragment();
        Bundle args = new Bundle();
        args.putString("authorId", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authorId = getArguments().getString("authorId");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching keeps the presenter from calling onData once the fragment is destroyed.
        // Nulling it makes requestData send nothing afterwards.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mine_follow_car, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the no-more-data state first lets load-more work again after an earlier
            // last page.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        mMineFollowCarAdapter = new MineFollowCarAdapter(null);
        mMineFollowCarAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeries1Bean item = (CarSeries1Bean) adapter.getItem(position);
            if (item != null) {
                // A tap opens the series detail by its series id. A position with no item is
                // ignored.
                CarSeriesDetailActivity.start(mContext.get(), item.getSeriesId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mMineFollowCarAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // pageIndex is not reset here, so this asks for whatever page pageIndex holds at that
        // moment.
        requestData();
    }

    private void requestData() {
        // Nothing is sent without a presenter or a signed-in user, and then no response arrives to
        // finish the refresh indicator.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getTaFollowList(mUserDetail.getUid(), authorId, "1", pageIndex);
        }
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 68:
                PageResponse pageResponse = (PageResponse) data;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mMineFollowCarAdapter.setNewData(pageResponse.getList());
                    } else {
                        mMineFollowCarAdapter.addData(pageResponse.getList());
                    }
                    // The refresh indicator is finished either way. Load-more closes once
                    // pageIndex reaches the total, so page 2 of 2 stops further loading.
                    smartRefreshLayout.finishRefresh();
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (pageIndex == 1) {
                    mMineFollowCarAdapter.getData().clear();
                    mMineFollowCarAdapter.notifyDataSetChanged();
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 69:
                String error = (String) data;
                // An empty error text shows no toast, but the page state below is still rolled
                // back.
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // Undoing the load-more increment makes the next pull ask for the same page
                    // again. For example, a failed page 3 leaves pageIndex at 2.
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }
}
