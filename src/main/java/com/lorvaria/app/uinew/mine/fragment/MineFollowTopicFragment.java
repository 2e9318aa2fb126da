/*
 * Shows a paged list of topics fetched through ApiPresenter for the stored authorId with the type
 * argument "5", inside a SmartRefreshLayout that drives paging. onCreate reads authorId, registers
 * on EventBus and builds the presenter, and initEvents wires pull-to-refresh, load-more and row
 * clicks before initData sends the first request. Every request goes through requestData with the
 * shared pageIndex. onData handles the reply under code 68 for a page or 69 for a failure, and
 * reads pageIndex to decide whether to replace or append rows. An EventBus event with code 1039
 * restarts from page 1, and onDestroy unregisters and detaches the presenter.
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
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.uinew.topic.adapter.NewsTopicListAdapter;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注话题
 */
public class MineFollowTopicFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * One-based page number shared by requestData and onData; onData reads it to choose between
     * replacing and appending, so it must still name the requested page when the reply arrives.
     */
    private int pageIndex = 1;
    /**
     * Read from the arguments in onCreate; stays null if the fragment was built without arguments.
     */
    private String authorId;

    private NewsTopicListAdapter mNewsTopicListAdapter;


    private ApiPresenter mPresenter;

    /**
     * Keeps authorId in the fragment arguments rather than a field, so the value is restored when
     * the system recreates the fragment.
     */
    public static MineFollowTopicFragment newInstance(String authorId) {
        MineFollowTopicFragment fragment = new MineFollowTopicFragment();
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
            // Detaching and then nulling the presenter turns any later requestData call into a
            // no-op.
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
        mRootView = inflater.inflate(R.layout.fragment_mine_follow_topic, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Clears the no-more-data flag left by an earlier last page, then reloads page 1, which
        // onData treats as a full replace.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request; if that page fails, onData steps it back
            // so the next load-more asks for the same page.
            pageIndex++;
            requestData();
        });
        // Starts with no data; rows arrive through setNewData or addData in onData.
        mNewsTopicListAdapter = new NewsTopicListAdapter(null);
        mNewsTopicListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsTopicBean item = (NewsTopicBean) adapter.getItem(position);
            // Opens the topic detail screen by the row's topic id; a null item at that position is
            // ignored.
            if (item != null)
                NewsTopicDetailActivity.start(mContext.get(), item.getTopicId());
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mNewsTopicListAdapter);
    }

    @Override
    protected void initData(boolean isVisibleToUser) {
        super.initData(isVisibleToUser);
        // Sends the first-page request; nothing is sent while no user detail is present.
        requestData();
    }

    /**
     * Requests the page in pageIndex with the signed-in user's uid, authorId and type "5", and
     * does nothing while the presenter or the user detail is missing.
     */
    private void requestData() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getTaFollowList(mUserDetail.getUid(), authorId, "5", pageIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        if (event.getEventCode() == 1039) {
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
                    // Page 1 replaces the rows, so a refresh or an event-driven reload does not
                    // duplicate entries; later pages append.
                    if (pageIndex == 1) {
                        mNewsTopicListAdapter.setNewData(pageResponse.getList());
                    } else {
                        mNewsTopicListAdapter.addData(pageResponse.getList());
                    }
                    // Example: with totalPage 3, pages 1 and 2 leave load-more enabled and page 3
                    // marks the list as having no more data.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null or empty first page clears the rows and swaps the list for the
                    // no-data view; an empty later page only ends paging and leaves pageIndex as
                    // it is.
                    if (pageIndex == 1) {
                        mNewsTopicListAdapter.getData().clear();
                        mNewsTopicListAdapter.notifyDataSetChanged();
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
                // The failure payload is read as a message string; a null or empty one shows no
                // toast.
                String error = (String) data;
                if (!TextUtils.isEmpty(error))
                    ToastUtils.showCustomToast(error);
                // On a first-page failure, the list is hidden in favour of the no-data view. On a
                // later page, pageIndex steps back so the same page is requested again, the refresh
                // and load-more indicators are stopped, and the rows already loaded stay visible.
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

    @Override
    public void showLoading(@NonNull String title) {

    }

    @Override
    public void hideLoading() {

    }

}
