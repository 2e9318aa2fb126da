/*
 * Lists the users the signed-in user has blocked, page by page, and lets each one be unblocked or
 * opened. The first page is requested once the presenter loader finishes, and each load-more
 * gesture raises pageIndex and requests the next page. Replies come back through onData: tag 185
 * fills or extends the adapter, 186 reports a failure, and 184 removes a row after an unblock. The
 * refresh layout and the empty-state text swap visibility whenever the list becomes empty or
 * non-empty.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.lorvaria.app.uinew.mine.adapter.MineBlackListAdapter;
import com.lorvaria.app.uinew.mine.bean.UserBlackBean;
import com.lorvaria.app.utils.ListUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 我的-黑名单
 */
public class MineBlackListActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.no_data_view)
    TextView mNoDataView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private MineBlackListAdapter mMineBlackListAdapter;
    /**
     * One-based number of the last page requested. While it is 1, results replace the list instead
     * of being appended.
     */
    private int pageIndex = 1;
    /**
     * Keeps loaderFinish from fetching page one again if it runs more than once.
     */
    private boolean loadFinished;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineBlackListActivity.class);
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
        setContentView(R.layout.activity_mine_blacklist);
        unbinder = ButterKnife.bind(this);
        // Only pulling up to load more is enabled, so nothing returns the list to page one.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        // Starts with no data; rows arrive through setNewData or addData in onData.
        mMineBlackListAdapter = new MineBlackListAdapter(null);
        mMineBlackListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserBlackBean userBlackBean = (UserBlackBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.tv_follow_status: //解除拉黑操作
                    if (userBlackBean != null) {
                        // Unblock request with the user's own uid and the row's uid; the result
                        // returns as tag 184.
                        mPresenter.createBlack(mUserDetail.getUid(), userBlackBean.getUid());
                    }
                    break;
                case R.id.iv_head:
                case R.id.tv_name:
                    if (userBlackBean != null)
                        AuthorHomeActivity.start(this, userBlackBean.getUid());
                    break;
                default:
                    break;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMineBlackListAdapter);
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
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getBlackList(mUserDetail.getUid(), pageIndex);
        }
    }

    @Override
    public void onData(int tag, Object o) {
        switch (tag) {
            case 185: { // black list page
                PageResponse pageResponse = (PageResponse) o;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // Page 1 replaces the adapter contents, and later pages append to them.
                    if (pageIndex == 1)
                        mMineBlackListAdapter.setNewData(pageResponse.getList());
                    else
                        mMineBlackListAdapter.addData(pageResponse.getList());
                    // More pages remain while pageIndex is below totalPage. With totalPage 3, page
                    // 2 leaves load-more open, and page 3 ends it with no-more-data.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page means there are no blocked users, so the list is cleared
                    // and the empty text shown. An empty later page just ends paging.
                    if (pageIndex == 1) {
                        mMineBlackListAdapter.getData().clear();
                        mMineBlackListAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            break;
            case 186: { // black list request failed
                String msg = (String) o;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                // After a failed load-more, pageIndex is stepped back, so the next load-more asks
                // for the failed page again.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
            break;
            case 184: { // black state changed
                FollowData followData = (FollowData) o;
                if (followData != null) {
                    // A false status is taken as the user now being unblocked; any other reply
                    // changes nothing.
                    if (!followData.isStatus()) {
                        ToastUtils.showCustomToast("解除拉黑成功");
                        // The reply names the unblocked user, so each reply removes its own row.
                        for (int i = 0; i < mMineBlackListAdapter.getData().size(); i++) {
                            if (TextUtils.equals(mMineBlackListAdapter.getData().get(i).getUid(), followData.getId())) {
                                mMineBlackListAdapter.getData().remove(i);
                                break;
                            }
                        }
                        mMineBlackListAdapter.notifyDataSetChanged();
                        // Removing the last row switches the screen to the empty-state text.
                        if (ListUtil.isNullOrEmpty(mMineBlackListAdapter.getData())) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            break;
        }
    }
}
