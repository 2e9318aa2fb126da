/*
 * Shows a brand's events in a refreshable, paged list. brandId comes from the intent, and after
 * the presenter loader finishes, loaderFinish requests page 1. Pull-to-refresh and load-more go
 * through requestData using the shared pageIndex. onData replaces or appends rows based on that
 * index and tells the refresh layout whether more pages remain; tapping a row opens it through
 * DataUtil.clickDetail.
 */
package com.lorvaria.app.uinew.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelShakyAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 活动: the events of a brand, newest first, twenty a page; an event opens its page.
 */
public class BrandChannelShakyActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Makes loaderFinish request the first page only once, even if loaderFinish is called again.
     */
    private boolean loadFinished;
    private String brandId;
    /**
     * The one-based page to request. It must still equal the requested page when the reply
     * arrives, since onData uses it to choose between replacing and appending.
     */
    private int pageIndex = 1;
    private BrandChannelShakyAdapter mAdapter;

    public static void start(Activity activity, String brandId) {
        Intent intent = new Intent(activity, BrandChannelShakyActivity.class);
        intent.putExtra("brandId", brandId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_shaky);
        unbinder = ButterKnife.bind(this);
        brandId = getIntent().getStringExtra("brandId");
        // The adapter starts empty; rows arrive only through onData.
        mAdapter = new BrandChannelShakyAdapter(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean news = adapter.getItem(position);
            if (news != null) {
                DataUtil.clickDetail(this, news);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        smartRefreshLayout.setOnRefreshListener(layout -> {
            // Re-enables load-more after an earlier last page switched it off.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            // The index is moved forward before the request. The error branch moves it back, so
            // the next load-more asks for the same page again.
            pageIndex++;
            requestData();
        });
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
        // The presenter comes from a loader, so mPresenter is null until loaderFinish runs. Until
        // then, requestData skips the call.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null) {
            requestData();
            loadFinished = true;
        }
    }

    private void requestData() {
        if (mPresenter != null) {
            // A guest with no user detail is sent as uid "0".
            mPresenter.getBrandActivityList(mUserDetail != null ? mUserDetail.getUid() : "0", brandId, pageIndex);
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 147:
                PageResponse<NewsBean> page = (PageResponse<NewsBean>) obj;
                // Stopped whatever the page holds, so a refresh never keeps spinning.
                smartRefreshLayout.finishRefresh();
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mAdapter.setNewData(page.getList());
                    } else {
                        mAdapter.addData(page.getList());
                    }
                    // With totalPage 2, page 1 leaves load-more on and page 2 ends it.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page past the first stops paging but keeps the rows already shown.
                    // Only an empty first page clears the list and shows the no-data view.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mAdapter.setNewData(null);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 148:
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Page 1 is never decremented, so a failed refresh retries page 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // A null or empty message shows no toast.
                String msg = (String) obj;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                break;
        }
    }
}
