/*
 * Shows a paged list of follow entries for authorId, fetched through ApiPresenter with the type
 * argument "4", and lets each row open an author's home screen or change the follow state for that
 * author. onCreate reads authorId, registers on EventBus and builds the presenter, and initEvents
 * wires refresh, load-more and row child clicks before initData sends the first request. Every
 * request goes through requestData with the shared pageIndex. onData handles code 68 for a page,
 * 69 for a failure and 70 for a follow-state reply, which removes the matching row. An EventBus
 * event with code 1032 reloads from page 1.
 */
package com.lorvaria.app.uinew.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.adapter.MineFansAdapter;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注用户
 */
public class MineFollowUserFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * One-based page number that onData reads to choose between replacing and appending rows, so
     * it must still name the requested page when the reply arrives.
     */
    private int pageIndex = 1;
    private MineFansAdapter mMineFansAdapter;

    private ApiPresenter mPresenter;

    /**
     * Read from the arguments in onCreate; stays null if the fragment was built without arguments.
     */
    private String authorId;

    public static MineFollowUserFragment newInstance(String authorId) {
        MineFollowUserFragment fragment = new MineFollowUserFragment();
        Bundle args = new Bundle();
        args.putString("authorId", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null)
            authorId = getArguments().getString("authorId");
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mine_follow_user, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the no-more-data flag first lets load-more work again after an earlier last
            // page.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request; on failure onData steps it back so the same page is
            // requested next time.
            pageIndex++;
            requestData();
        });
        // Starts with no data; rows arrive through setNewData or addData in onData.
        mMineFansAdapter = new MineFansAdapter(null, 0);
        // Child clicks are dispatched by view id: the avatar and the name both open the author's
        // home screen, and the follow-status control calls createFollow with type "4"; a null item
        // at that position is ignored.
        mMineFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean item = (FansBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    if (item != null)
                        AuthorHomeActivity.start(mContext.get(), item.getAuthorId());
                    break;
                case R.id.tv_follow_status:
                    if (item != null)
                        mPresenter.createFollow(mUserDetail, "4", item.getAuthorId());
                    break;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mMineFansAdapter);
    }

    @Override
    protected void initData(boolean isVisibleToUser) {
        super.initData(isVisibleToUser);
        // Sends the first-page request; nothing is sent while no user detail is present.
        requestData();
    }

    /**
     * Requests the page in pageIndex for the signed-in uid and authorId with type "4", and does
     * nothing while the presenter or the user detail is missing.
     */
    private void requestData() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getTaFollowList(mUserDetail.getUid(), authorId, "4", pageIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Other event codes are ignored; a matching one reloads page 1, which onData then uses to
        // replace the rows.
        if (event.getEventCode() == 1032) {
            pageIndex = 1;
            requestData();
        }
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            // follow list loaded
            case 68:
                PageResponse pageResponse = (PageResponse) data;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mMineFansAdapter.setNewData(pageResponse.getList());
                    } else {
                        mMineFansAdapter.addData(pageResponse.getList());
                    }
                    // Example: with totalPage 2, page 1 keeps load-more open and page 2 finishes
                    // with no more data.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null or empty first page clears the rows and shows the no-data view
                    // instead of the list; an empty later page only stops paging.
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
            // follow list request failed
            case 69:
                String error = (String) data;
                if (!TextUtils.isEmpty(error))
                    ToastUtils.showCustomToast(error);
                // A failed first page hides the list; a failed later page rolls pageIndex back so
                // the next load-more retries it, and the rows already shown stay.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            // follow state changed; drop the unfollowed entry
            case 70:
                FollowData followData = (FollowData) data;
                // Only a reply whose status is false removes a row; a null reply or a true status
                // leaves the list unchanged.
                if (followData != null && !followData.isStatus()) {
                    ToastUtils.showCustomToast("取消关注成功");
                    // The reply names the unfollowed author, so the row is looked up in the
                    // current list and a reload or a second click in between cannot shift it.
                    int deletePosition = findRowByAuthorId(followData.getId());
                    // A negative index means no row has that author id, for example after a
                    // reload, so nothing is removed.
                    if (deletePosition >= 0) {
                        mMineFansAdapter.getData().remove(deletePosition);
                        mMineFansAdapter.notifyDataSetChanged();
                    }
                    // Removing the last row leaves an empty list, which is swapped for the no-data
                    // view just as an empty first page is.
                    if (ListUtil.isNullOrEmpty(mMineFansAdapter.getData())) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Scans the adapter rows in order and returns the index of the first whose author id equals
     * id, or -1 if none does; TextUtils.equals treats two nulls as equal, so a null id matches a
     * row with a null author id.
     */
    private int findRowByAuthorId(String id) {
        for (int i = 0; i < mMineFansAdapter.getData().size(); i++) {
            if (TextUtils.equals(mMineFansAdapter.getData().get(i).getAuthorId(), id))
                return i;
        }
        return -1;
    }

    @Override
    public void showLoading(@NonNull String title) {

    }

    @Override
    public void hideLoading() {

    }

}
