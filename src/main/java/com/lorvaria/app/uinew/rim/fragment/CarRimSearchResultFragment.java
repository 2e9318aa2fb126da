/*
 * Runs a keyword search and shows the paged results in a pull-to-refresh list, with a StateView
 * over it for the loading, empty and retry states. The host calls searchResult with a keyword,
 * which clears the old rows and asks the presenter for page 1; pull-to-refresh, load-more and
 * retry reuse the stored keywords and pageIndex. Results come back through onData, which fills or
 * appends rows and stops the spinners against the total page count. The fragment stays registered
 * on the EventBus from onCreate to onDestroy, so collect changes broadcast on the bus update the
 * rows it holds.
 */
package com.lorvaria.app.uinew.rim.fragment;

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
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.rim.adapter.CarRimSearchAdapter;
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
 * 车圈-搜索结果
 */
public class CarRimSearchResultFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    /**
     * The last keyword passed to searchResult, used by every later page, refresh and retry; it is
     * null until searchResult runs.
     */
    private String keywords;
    /**
     * Created in initEvents, so searchResult depends on initEvents having already run.
     */
    private StateView mStateView;
    private ApiPresenter mPresenter;
    private CarRimSearchAdapter mCarRimSearchAdapter;
    /**
     * 1-based page counter shared by the listeners, requestData and onData.
     */
    private int pageIndex = 1;

    public static CarRimSearchResultFragment newInstance() {
        CarRimSearchResultFragment fragment = new CarRimSearchResultFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle is empty; the keyword arrives later through searchResult instead.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops this fragment once it is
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
        mRootView = inflater.inflate(R.layout.fragment_car_rim_search_result, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state and restarts from page 1 with the same keywords.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        // 加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request so onData knows which page arrived; a failed page lowers
            // it again.
            pageIndex++;
            requestData();
        });

        mCarRimSearchAdapter = new CarRimSearchAdapter(null);
        // 跳详情
        mCarRimSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            DataUtil.clickDetail(mContext.get(), adapter.getItem(position));
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimSearchAdapter);

        // Wraps mRelativeLayout so the loading, empty and retry views can cover the list.
        mStateView = StateView.inject(mRelativeLayout);
        // 重新加载
        mStateView.setOnRetryClickListener(this::requestData);
    }

    // 按关键词搜索
    public void searchResult(String keywords) {
        this.keywords = keywords;
        // Old rows are cleared before the request so a new keyword never shows results from the
        // previous one, and pageIndex is reset so onData replaces rows instead of appending them.
        mStateView.showLoading();
        mCarRimSearchAdapter.getData().clear();
        mCarRimSearchAdapter.notifyDataSetChanged();
        pageIndex = 1;
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // Sends "13" and the keyword to the search call, and replies come back under flags
                // 160 and 161; the uid "0" is sent when mUserDetail is null.
                mPresenter.search(mUserDetail.getUid(), "13", keywords, pageIndex);
            } else {
                mPresenter.search("0", "13", keywords, pageIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        switch (event.getEventCode()) {
            case 1040:
                // Event 1040 carries a FollowData, and each row whose id, as a string, equals the
                // event's id has its collect flag set to the event's status.
                FollowData followData = (FollowData) event.getO();
                if (followData != null && !ListUtil.isNullOrEmpty(mCarRimSearchAdapter.getData())) {
                    for (int i = 0; i < mCarRimSearchAdapter.getData().size(); i++) {
                        if (TextUtils.equals(followData.getId(), String.valueOf(mCarRimSearchAdapter.getData().get(i).getId()))) {
                            mCarRimSearchAdapter.getData().get(i).setCollect(followData.isStatus());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onData(int flag, Object o) {
        switch (flag) {
            case 160:
                SearchHomeBean searchHomeBean = (SearchHomeBean) o;
                // Gson parsing runs only when the list is a JSON array; any other shape is handled
                // like an empty result.
                if (searchHomeBean != null && searchHomeBean.getList() != null && searchHomeBean.getList().isJsonArray()) {
                    List<NewsBean> newsBeans = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsBean>>() {
                            }.getType());
                    if (!ListUtil.isNullOrEmpty(newsBeans)) {
                        mStateView.showContent();
                        // Page 1 replaces the rows, and later pages are appended.
                        if (pageIndex == 1) {
                            mCarRimSearchAdapter.setNewData(newsBeans);
                        } else {
                            mCarRimSearchAdapter.addData(newsBeans);
                        }

                        // Example: with getTotalPage() of 2, page 1 leaves load-more open, and
                        // page 2 closes it with no more data.
                        if (pageIndex < searchHomeBean.getTotalPage()) { // 加载完当前数据总页数
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        // The empty view appears only on page 1; on later pages the rows already
                        // shown stay visible.
                        if (pageIndex == 1) {
                            mStateView.showEmpty();
                        }
                    }

                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                }
                break;
            case 161:
                // Flag 161 stops both spinners first, whichever kind of request failed.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // 显示加载错误视图
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }
}
