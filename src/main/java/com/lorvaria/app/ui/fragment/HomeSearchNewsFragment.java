/*
 * Shows one paged list of news-style search results for a type and keyword that are passed in
 * through newInstance arguments. onCreate reads the arguments, registers with EventBus and builds
 * the presenter. initView wires pull-to-refresh, load-more, item clicks and a StateView, and
 * initLazyLoad sends the first request. Replies arrive in onData, which parses the JSON list with
 * Gson and either replaces or appends adapter data. pageIndex is the one counter shared by the
 * refresh, load-more, success and failure paths, and an EventBus handler patches the collect flag
 * on items already loaded.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.HomeSearchNewsAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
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
 * Serves as both view and model for ApiPresenter, which is built with this twice and reports
 * results back through onData.
 */
public class HomeSearchNewsFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page numbers start at 1. Refresh resets this to 1, load-more increments it before
     * requesting, and a failed later page decrements it.
     */
    private int pageIndex = 1;
    private String type;
    private String keywords;
    private StateView mStateView;
    private HomeSearchNewsAdapter mHomeSearchNewsAdapter;
    private ApiPresenter mPresenter;

    /**
     * Type and keywords travel in the arguments Bundle and are read back in onCreate.
     */
    public static HomeSearchNewsFragment newInstance(String type, String keywords) {
        HomeSearchNewsFragment fragment = new HomeSearchNewsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Nulling the presenter after detaching makes
        // any later requestData call do nothing.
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
        if (getArguments() != null) {
            type = getArguments().getString("type");
            keywords = getArguments().getString("keywords");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the no-more-data state before reloading page 1 matters: without it, a list
            // that once reached its last page would keep load-more blocked after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        // Starts with no data; the first non-empty page fills it through setNewData.
        mHomeSearchNewsAdapter = new HomeSearchNewsAdapter(null);
        mHomeSearchNewsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The cast to NewsBean holds because onData only ever puts NewsBean lists into this
            // adapter.
            DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position));
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Turns off change animations for in-place item updates. requireNonNull throws if the
        // RecyclerView has no item animator.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchNewsAdapter);
        // The StateView sits over the relative layout and starts out showing loading. Its retry
        // button reissues the request for the current pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        requestData();
    }

    /**
     * Sends the logged-in user's uid when mUserDetail is set and "0" otherwise.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), type, keywords, pageIndex);
            } else {
                mPresenter.search("0", type, keywords, pageIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // collect state changed
        if (event.getEventCode() == 1040) {
            // The payload is cast to FollowData. Each loaded item whose numeric id, converted to a
            // string, equals followData.getId() takes its status as the collect flag. Duplicate
            // ids are all updated.
            FollowData followData = (FollowData) event.getO();
            if (followData == null || ListUtil.isNullOrEmpty(mHomeSearchNewsAdapter.getData())) {
                return;
            }
            for (int i = 0; i < mHomeSearchNewsAdapter.getData().size(); i++) {
                if (TextUtils.equals(followData.getId(), String.valueOf(mHomeSearchNewsAdapter.getData().get(i).getId()))) {
                    mHomeSearchNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                }
            }
        }
    }

    @Override
    public void onData(int model, Object object) {
        switch (model) {
            case 160://搜索
                // A missing bean, a missing list, or a list that is not a JSON array counts as an
                // empty result. Load-more is closed, and the empty view appears only on page 1.
                SearchHomeBean searchHomeBean = (SearchHomeBean) object;
                if (searchHomeBean == null || searchHomeBean.getList() == null || !searchHomeBean.getList().isJsonArray()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds NewsBean
                // elements rather than maps.
                List<NewsBean> newsBeanList = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsBean>>() {
                }.getType());
                if (!ListUtil.isNullOrEmpty(newsBeanList)) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        // Only page 1 sets the highlight words from getSegWord; later pages append
                        // rows and keep the first page's words.
                        mHomeSearchNewsAdapter.setKeyList(searchHomeBean.getSegWord());
                        mHomeSearchNewsAdapter.setNewData(newsBeanList);
                    } else {
                        mHomeSearchNewsAdapter.addData(newsBeanList);
                    }
                    // For example, with totalPage 3, pages 1 and 2 leave load-more open and page 3
                    // ends with no more data. A totalPage of 0 closes load-more after page 1.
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
                    // On a later page an empty result just stops load-more and keeps the rows
                    // already shown.
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                }
                break;
            // On failure, retry is offered only for the first page; a failed later page steps
            // pageIndex back, so the next load-more asks for that page again.
            case 161://搜索失败
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_search_list;
    }
}
