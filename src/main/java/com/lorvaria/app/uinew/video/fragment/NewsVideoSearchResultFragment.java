/*
 * Shows paged news search results for a keyword. searchResult resets to page 1, shows the loading
 * state, clears the rows and sends a request; pull-to-refresh also resets to page 1, and load-more
 * moves pageIndex forward first. onData under code 160 replaces the rows on page 1 or appends them
 * on later pages, then closes both spinners and marks no more data once pageIndex reaches the
 * server's totalPage. The fragment is registered with EventBus from onCreate to onDestroy, and
 * event 1040 updates the collect flag of the rows whose id matches.
 */
package com.lorvaria.app.uinew.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.HomeSearchNewsAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频搜索结果
 */
public class NewsVideoSearchResultFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    
    private StateView mStateView;

    private HomeSearchNewsAdapter mHomeSearchNewsAdapter;

    /**
     * presenter
     */
    private ApiPresenter mPresenter;
    /**
     * One-based page sent with each request; every reply is read against its current value.
     */
    private int pageIndex = 1;

    /**
     * 关键字
     */
    private String keywords;

    /**
     * Attaches an empty argument Bundle; no arguments are read from it.
     */
    public static NewsVideoSearchResultFragment newInstance() {
        NewsVideoSearchResultFragment fragment = new NewsVideoSearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with register in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_search_result, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the no-more-data state lets load-more work again after an earlier last
            // page.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });


        mHomeSearchNewsAdapter = new HomeSearchNewsAdapter(null);
        mHomeSearchNewsAdapter.setOnItemClickListener((adapter, view, position) ->
                DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchNewsAdapter);

        mStateView = StateView.inject(mRelativeLayout);
        // Retry asks again with the current keyword and pageIndex.
        mStateView.setOnRetryClickListener(this::requestData);
    }

    public void searchResult(String keywords) {
        this.keywords = keywords;

        // Old rows are cleared at once so results from the previous keyword do not stay visible
        // while the new search loads.
        mStateView.showLoading();
        mHomeSearchNewsAdapter.getData().clear();
        mHomeSearchNewsAdapter.notifyDataSetChanged();

        pageIndex = 1;
        requestData();
    }

    /**
     * Uses uid "0" without a logged-in user; keywords and pageIndex come from the fields, so
     * searchResult or a listener must set them first.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), "2", keywords, pageIndex);
            } else {
                mPresenter.search("0", "2", keywords, pageIndex);
            }
            
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> object) {
        switch (object.getEventCode()) {
            case 1040:
                // Every row whose id, as a string, equals the FollowData id gets its collect flag
                // set to the event's status; a null payload or an empty list changes nothing.
                FollowData followData = (FollowData) object.getO();
                if (followData != null) {
                    if (!ListUtil.isNullOrEmpty(mHomeSearchNewsAdapter.getData())) {
                        for (int i = 0; i < mHomeSearchNewsAdapter.getData().size(); i++) {
                            if (TextUtils.equals(followData.getId(), String.valueOf(mHomeSearchNewsAdapter.getData().get(i).getId()))) {
                                mHomeSearchNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                            }
                        }
                    }
                }
                break;
        }
    }
    @Override
    public void onData(int code, Object o) {
        switch (code) {
            case 160: {
                SearchHomeBean mSearchHomeBean = (SearchHomeBean) o;
                // With no usable array, both spinners stop and load-more is shut off; only page 1
                // switches to the empty view, so later pages keep their rows.
                if (mSearchHomeBean == null || mSearchHomeBean.getList() == null || !mSearchHomeBean.getList().isJsonArray()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                    return;
                }
                
                Gson gson = new Gson();
                List<NewsBean> data = gson.fromJson(mSearchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsBean>>() {
                }.getType());
                if (!ListUtil.isNullOrEmpty(data)) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        // Only the first page sets the highlight words from getSegWord; appended
                        // pages reuse them.
                        mHomeSearchNewsAdapter.setKeyList(mSearchHomeBean.getSegWord());
                        mHomeSearchNewsAdapter.setNewData(data);
                    } else {
                        mHomeSearchNewsAdapter.addData(data);
                    }
                    // Example: with totalPage 3, page 2 leaves load-more open, while page 3 calls
                    // finishLoadMoreWithNoMoreData so no page 4 is asked for.
                    if (pageIndex < mSearchHomeBean.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page after the first keeps the loaded rows and stops further
                    // loading, and pageIndex stays at the value just requested.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                }

            }
            break;
            // Code 161 is a failed request. The retry view is shown only on page 1; later pages
            // keep their rows, stop the spinners and step pageIndex back.
            case 161:
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) mStateView.showRetry();
                else pageIndex--;
                break;
            default:
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
