/*
 * Lists news items for one brand and type in pages, with pull-to-refresh, load-more and a no-data
 * view. Refresh and load-more both end in requestNewList, which sends the current pageIndex to the
 * presenter. The result comes back through onData, where pageIndex decides whether the list is
 * replaced or appended and whether more pages remain. Refresh resets pageIndex to 1, load-more
 * raises it, and a key 148 result on a later page lowers it again.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelNewsAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

public class BrandChannelNewsFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_list_no_data)
    NoDataView mNoDataView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private ApiPresenter mPresenter;
    private BrandChannelNewsAdapter mBrandChannelNewsAdapter;
    /**
     * Defaults to 0 when the argument is absent.
     */
    private int type;
    private String brandId;
    /**
     * One-based page number of the most recent request.
     */
    private int pageIndex = 1;

    public static BrandChannelNewsFragment newInstance(int type, String brandId) {
        BrandChannelNewsFragment fragment = new BrandChannelNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("brandId", brandId);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            brandId = getArguments().getString("brandId");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_news, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the no-more-data flag lets a list that had reached its last page load more
            // again after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request, and a failed load-more (key 148) rolls
            // it back, so a retry asks for the same page again.
            pageIndex++;
            requestNewList();
        });
        // Starts with no data, and the first key 147 result fills it.
        mBrandChannelNewsAdapter = new BrandChannelNewsAdapter(null);
        mBrandChannelNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                if (newsBean != null) {
                    DataUtil.clickDetail(mContext.get(), newsBean);
                }
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 0));
        mRecyclerView.setAdapter(mBrandChannelNewsAdapter);
    }

    @Override
    protected void initData(boolean isLazy) {
        super.initData(isLazy);
        // autoRefresh fires the refresh listener, so the first load takes the same path with
        // pageIndex 1.
        smartRefreshLayout.autoRefresh();
    }

    private void requestNewList() {
        if (mPresenter != null) {
            // The user's uid is sent, or "0" when there are no user details.
            if (mUserDetail != null) {
                mPresenter.getContentListByBrand(mUserDetail.getUid(), brandId, type, pageIndex);
            } else {
                mPresenter.getContentListByBrand("0", brandId, type, pageIndex);
            }
        }
    }

    @Override
    public void onData(int key, Object obj) {
        switch (key) {
            case 147: {
                // A key 147 result carries a PageResponse.
                PageResponse response = (PageResponse) obj;
                if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageIndex == 1) {
                        mBrandChannelNewsAdapter.setNewData(response.getList());
                    } else {
                        mBrandChannelNewsAdapter.addData(response.getList());
                    }
                    // With totalPage 3, pages 1 and 2 finish normally and page 3 finishes with no
                    // more data, which stops further load-more.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page clears the list and shows the no-data view. An empty
                    // later page only marks the end.
                    if (pageIndex == 1) {
                        mBrandChannelNewsAdapter.getData().clear();
                        mBrandChannelNewsAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            }
            case 148: {
                // On page 1 the list is hidden even if older items were loaded. On later pages the
                // counter is stepped back instead.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            }
        }
    }
}
