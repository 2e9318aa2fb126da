/*
 * Shows paged search results for one type and keyword, in the same way as the news search list,
 * and adds a join action on each row. Refresh, load-more and the first lazy load all go through
 * requestData, and onData handles both search pages and join results. mCarRimBean and
 * mCarRimPosition hold the row last tapped or joined. The join reply and the EventBus join-change
 * event write back into that slot and redraw the row, so a row must be recorded before either can
 * update it.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.HomeSearchRimAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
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
 * Serves as both view and model for ApiPresenter, which reports search and join results back
 * through onData.
 */
public class HomeSearchRimFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page numbers start at 1. Refresh resets this, load-more increments it before requesting, and
     * a failed later page decrements it.
     */
    private int pageIndex = 1;
    private String type;
    private String keywords;
    private StateView mStateView;
    private ApiPresenter mPresenter;
    private HomeSearchRimAdapter mHomeSearchRimAdapter;
    /**
     * Holds the bean and adapter position of the row last tapped or joined. Both stay at their
     * defaults until the first click.
     */
    private CarRimBean mCarRimBean;
    private int mCarRimPosition;

    public static HomeSearchRimFragment newInstance(String type, String keywords) {
        HomeSearchRimFragment fragment = new HomeSearchRimFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. The presenter is detached and nulled, so later
        // requests do nothing.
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
            // Clears the no-more-data state before reloading page 1; otherwise a list that once
            // reached its last page would keep load-more blocked.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        mHomeSearchRimAdapter = new HomeSearchRimAdapter(null);
        // A row tap records the row and opens its detail page by id. The detail page's join
        // changes come back through the 1033 event and land on this recorded row.
        mHomeSearchRimAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CarRimBean homeRimBigPlayBean = (CarRimBean) adapter.getItem(position);
            if (homeRimBigPlayBean != null) {
                mCarRimPosition = position;
                mCarRimBean = homeRimBigPlayBean;
                CarRimDetailActivity.start(mContext.get(), homeRimBigPlayBean.getId());
            }
        });
        // A child-view tap asks to join. isLogin(true) is checked first, and the request is sent
        // only when the presenter, user and item are all present. The row is recorded before
        // sending so the reply in onData knows which row to redraw.
        mHomeSearchRimAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CarRimBean homeRimBigPlayBean = (CarRimBean) adapter.getItem(position);
            if (BaseApplication.getInstance().isLogin(true)) {
                if (mPresenter != null && mUserDetail != null && homeRimBigPlayBean != null) {
                    mCarRimPosition = position;
                    mCarRimBean = homeRimBigPlayBean;
                    mPresenter.joinCommunity(mUserDetail.getUid(), homeRimBigPlayBean.getId());
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Change animations are turned off before the adapter is attached. requireNonNull throws
        // if the RecyclerView has no item animator.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchRimAdapter);
        // The StateView overlays the relative layout and starts out showing loading. Its retry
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
        // join state changed on the detail page
        if (event.getEventCode() == 1033) {
            // The payload is cast to Boolean and stored as the recorded row's join flag. The bean
            // is put back at its position and only that one row is redrawn.
            if (mCarRimBean != null) {
                mCarRimBean.setJoin((Boolean) event.getO());
                mHomeSearchRimAdapter.getData().set(mCarRimPosition, mCarRimBean);
                mHomeSearchRimAdapter.notifyItemRangeChanged(mCarRimPosition, 1);
            }
        }
    }

    @Override
    public void onData(int model, Object object) {
        switch (model) {
            case 150://关注
                // The join reply carries a FollowData whose status becomes the join flag of the
                // row recorded by the child click; only that position is redrawn.
                FollowData followData = (FollowData) object;
                if (followData != null) {
                    mCarRimBean.setJoin(followData.isStatus());
                    mHomeSearchRimAdapter.getData().set(mCarRimPosition, mCarRimBean);
                    mHomeSearchRimAdapter.notifyItemRangeChanged(mCarRimPosition, 1);
                }
                break;
            case 160://搜索
                SearchHomeBean searchHomeBean = (SearchHomeBean) object;
                // A missing bean, a missing list, or a list that is not a JSON array counts as an
                // empty result. Load-more is closed, and the empty view appears only on page 1.
                if (searchHomeBean == null || searchHomeBean.getList() == null || !searchHomeBean.getList().isJsonArray()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                    return;
                }
                // The TypeToken keeps the generic element type, so Gson builds CarRimBean objects
                // rather than maps.
                List<CarRimBean> carRimBeanArrayList = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<CarRimBean>>() {
                }.getType());
                if (!ListUtil.isNullOrEmpty(carRimBeanArrayList)) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        // Page 1 replaces the rows and sets the highlight words from getSegWord.
                        // Later pages only append, so positions recorded on earlier pages stay
                        // valid.
                        mHomeSearchRimAdapter.setKeyList(searchHomeBean.getSegWord());
                        mHomeSearchRimAdapter.setNewData(carRimBeanArrayList);
                    } else {
                        mHomeSearchRimAdapter.addData(carRimBeanArrayList);
                    }
                    // For example, with totalPage 2, page 1 leaves load-more open and page 2 ends
                    // with no more data.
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
                    // An empty later page stops load-more but keeps the rows already shown.
                    if (pageIndex == 1) {
                        mStateView.showEmpty();
                    }
                }
                break;
            // Retry is offered only on page 1; for later pages pageIndex is stepped back so the
            // failed page is requested again.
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
