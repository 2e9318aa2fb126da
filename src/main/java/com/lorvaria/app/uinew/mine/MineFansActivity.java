/*
 * Lists the fans of the author whose id comes in the "authorId" extra, one page at a time, with
 * pull-to-refresh off and only load-more on. The first page is requested once, when the presenter
 * loader first finishes. Each load-more raises pageIndex and then requests it. onData handles
 * three reply types: 68 carries a page of FansBean, 69 an error message, and 70 the result of a
 * follow tap, which updates the status of the matching row.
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
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.adapter.MineFansAdapter;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineFansActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;
    /**
     * 1-based page number. It goes up before each load-more request and is checked in onData to
     * choose between replacing and appending.
     */
    private int pageIndex = 1;

    private MineFansAdapter mMineFansAdapter;
    private Unbinder unbinder;
    /**
     * Stops later loaderFinish calls from showing the loader again and reloading page 1.
     */
    private boolean loadFinished;
    private String authorId;

    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, MineFansActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fans);
        unbinder = ButterKnife.bind(this);
        authorId = getIntent().getStringExtra("authorId");
        smartRefreshLayout.setEnableRefresh(false);
        // pageIndex is raised before the request so onData sees the page just asked for.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        // The adapter starts with no data; type 68 replies fill it.
        mMineFansAdapter = new MineFansAdapter(null, 1);
        mMineFansAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            FansBean item = (FansBean) adapter.getItem(i);
            switch (view.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    if (item != null) {
                        AuthorHomeActivity.start(MineFansActivity.this, item.getAuthorId());
                    }
                    break;
                // A tap on the follow status sends the tapped fan's author id to createFollow. The
                // reply arrives as type 70 below.
                case R.id.tv_follow_status:
                    //  自己关注对方
                    if (item != null) {
                        mPresenter.createFollow(mUserDetail, "4", item.getAuthorId());
                    }
                    break;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMineFansAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(MineFansActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            showLoading("加载中...");
            requestData();
            loadFinished = true;
        }
    }

    /**
     * Skipped when the presenter or user detail is not ready. Both the viewer's uid and the listed
     * author's id are sent with the page number.
     */
    private void requestData() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getTaFansList(mUserDetail.getUid(), authorId, pageIndex);
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 68:
                hideLoading();
                PageResponse<FansBean> response = (PageResponse<FansBean>) data;
                // A non-empty page shows the list. Page 1 replaces the adapter data and later
                // pages append to it.
                if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mMineFansAdapter.setNewData(response.getList());
                    } else {
                        mMineFansAdapter.addData(response.getList());
                    }
                    // With totalPage 3, pages 1 and 2 end load-more normally, and page 3 marks no
                    // more data, so the footer stops asking.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page clears any old rows and shows the no-data view. An empty
                    // later page only marks the end of the list.
                    if (pageIndex == 1) {
                        mMineFansAdapter.getData().clear();
                        mMineFansAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case 69:
                hideLoading();
                String errorMsg = (String) data;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showCustomToast(errorMsg);
                }
                // On failure of the first page the list is hidden; on later pages pageIndex is
                // rolled back, so the next load-more asks for that page again.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            case 70:
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    // The reply names the followed user, whose row takes status "2" after success
                    // and "0" otherwise; only that row is redrawn.
                    for (int refreshPosition = 0; refreshPosition < mMineFansAdapter.getData().size(); refreshPosition++) {
                        // The loop does not break, so every row with the matching author id gets
                        // the new status.
                        if (TextUtils.equals(mMineFansAdapter.getData().get(refreshPosition).getAuthorId(), followData.getId())) {
                            if (followData.isStatus()) {
                                mMineFansAdapter.getData().get(refreshPosition).setStatus("2");
                            } else {
                                mMineFansAdapter.getData().get(refreshPosition).setStatus("0");
                            }
                            mMineFansAdapter.notifyItemRangeChanged(refreshPosition, 1);
                        }
                    }
                }
                break;
        }
    }

}
