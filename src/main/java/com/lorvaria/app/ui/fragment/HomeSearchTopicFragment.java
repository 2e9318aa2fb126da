/*
 * Shows paged topic search results in a pull-to-refresh list and opens a topic's detail screen on
 * tap. requestData sends type, keywords and pageIndex to ApiPresenter, and onData receives the
 * result. onData parses the JSON list into NewsTopicBean objects, replaces or appends adapter data
 * depending on pageIndex, and settles the refresh layout and StateView. There is no follow action
 * and no EventBus registration, so onDestroy only detaches the presenter.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.uinew.topic.adapter.NewsTopicListAdapter;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 搜索结果-话题
 */
public class HomeSearchTopicFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    /**
     * Copied from the arguments Bundle in onCreate and sent unchanged, together with keywords, on
     * every search request.
     */
    private String type;
    private String keywords;
    /**
     * 1-based page of the latest request; onData treats 1 as a fresh list and higher values as
     * pages to append.
     */
    private int pageIndex = 1;

    private NewsTopicListAdapter mNewsTopicListAdapter;

    private StateView mStateView;
    private ApiPresenter mPresenter;

    /**
     * Arguments go in the Bundle so onCreate can read them back after the system recreates the
     * fragment.
     */
    public static HomeSearchTopicFragment newInstance(String type, String keywords) {
        HomeSearchTopicFragment fragment = new HomeSearchTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("keywords", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_search_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With mPresenter cleared, any later requestData call, such as a retry tap or a pull
        // gesture, sends nothing.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            keywords = getArguments().getString("keywords");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View parentView) {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //重置没有更多数据的状态
            smartRefreshLayout.setNoMoreData(false);
            // Page 1 makes onData replace the adapter data and allows the empty and retry views to
            // show again.
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request, and onData reads it to decide between
            // replacing and appending; a failed load-more steps it back.
            pageIndex++;
            requestData();
        });

        mNewsTopicListAdapter = new NewsTopicListAdapter(null);
        mNewsTopicListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsTopicBean newsTopicBean = (NewsTopicBean) adapter.getItem(position);
            // Opens the topic detail screen only when the clicked row has a bean, keyed by its id.
            if (newsTopicBean != null){
                NewsTopicDetailActivity.start(mContext.get(),newsTopicBean.getId());
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mNewsTopicListAdapter);

        //状态管理器
        mStateView = StateView.inject(mRelativeLayout);
        // Retry reruns the search at the current pageIndex, which is 1 whenever the retry view is
        // visible because only a failed first page shows it.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        requestData();
    }

    private void requestData() {
        // No request is made once the presenter is detached; a null mUserDetail sends the literal
        // "0" as uid.
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), type, keywords, pageIndex);
            } else {
                mPresenter.search("0", type, keywords, pageIndex);
            }
        }
    }

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            case 160:
                //搜索成功
                SearchHomeBean searchHomeBean = (SearchHomeBean) data;
                // A null bean, a null list or a non-array list is treated exactly like an empty
                // page.
                if (searchHomeBean != null && searchHomeBean.getList() != null && searchHomeBean.getList().isJsonArray()) {
                    // The TypeToken carries the generic element type, so Gson builds NewsTopicBean
                    // objects rather than generic maps.
                    final List<NewsTopicBean> newsTopicBeans = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsTopicBean>>() {
                    }.getType());
                    if (!ListUtil.isNullOrEmpty(newsTopicBeans)) {
                        mStateView.showContent();
                        // segWord reaches the adapter only with the first page, together with the
                        // replacing data.
                        if (pageIndex==1){
                            mNewsTopicListAdapter.setKeyList(searchHomeBean.getSegWord());
                            mNewsTopicListAdapter.setNewData(newsTopicBeans);
                        } else {
                            mNewsTopicListAdapter.addData(newsTopicBeans);
                        }
                        // Load-more stays enabled while pageIndex is below totalPage. With
                        // totalPage 2, page 1 ends with finishLoadMore and page 2 ends with
                        // no-more-data until a refresh resets it.
                        if (pageIndex < searchHomeBean.getTotalPage()) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        // An empty later page just ends load-more and keeps existing rows; only an
                        // empty first page shows the empty view.
                        if (pageIndex==1){
                            mStateView.showEmpty();
                        }
                    }
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex==1){
                        mStateView.showEmpty();
                    }
                }
                break;
            case 161:
                //搜索失败
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first page shows retry with pageIndex still 1; a failed later page
                // leaves the rows on screen untouched and only rolls back the counter.
                if (pageIndex==1){
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }
}
