/*
 * Shows paged car series search results in a pull-to-refresh list and lets a logged-in user follow
 * a series from a row. requestData sends type, keywords and pageIndex to ApiPresenter, and the
 * answer arrives in onData. onData parses the JSON list, replaces or appends adapter data
 * depending on pageIndex, and settles the refresh layout and StateView. A follow tap saves the row
 * position and bean before calling createFollow, so the follow result in onData can patch that
 * row. EventBus events with code 1031 update every matching row, which relies on the register in
 * onCreate being paired with the unregister in onDestroy.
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

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.HomeSearchSeriesAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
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
 * 搜索结果-车系
 */
public class HomeSearchSeriesFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    /**
     * Read from the arguments Bundle in onCreate and sent unchanged with every search, as is
     * keywords; both stay null if no arguments were set.
     */
    private String type;
    private String keywords;
    /**
     * 1-based page of the latest request. Refresh resets it to 1 and load-more increments it.
     * onData treats 1 as a fresh list (replace, empty view or retry) and any higher value as a
     * page to append.
     */
    private int pageIndex = 1;

    private HomeSearchSeriesAdapter mHomeSearchSeriesAdapter;

    private StateView mStateView;
    private ApiPresenter mPresenter;

    /**
     * 当前关注操作的position
     */
    private int mCarSeriesPosition;

    /**
     * Row bean captured together with mCarSeriesPosition when a follow is requested. The follow
     * result case in onData writes the new status into this object and sets it back at that
     * position.
     */
    private CarSeriesBean mCarSeriesBean;

    /**
     * The strings go into the arguments Bundle rather than fields, so onCreate can read them back
     * when the system recreates the fragment.
     */
    public static HomeSearchSeriesFragment newInstance(String type, String keywords) {
        HomeSearchSeriesFragment fragment = new HomeSearchSeriesFragment();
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
        //取消注册
        EventBus.getDefault().unregister(this);
        // Once the presenter is cleared, requestData and the follow click handler do nothing,
        // because both check mPresenter for null.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            keywords = getArguments().getString("keywords");
        }
        // The fragment implements both IApiView and IApiModel and is passed as both constructor
        // arguments.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View parentView) {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //重置没有更多数据的状态
            smartRefreshLayout.setNoMoreData(false);
            // Page 1 makes onData replace the adapter data instead of appending to it.
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request, and onData reads it to decide between
            // replacing and appending; a failed load-more steps it back, so the next
            // attempt asks for the same page again.
            pageIndex++;
            requestData();
        });

        // Starts with no rows; the first successful page fills it through setNewData.
        mHomeSearchSeriesAdapter = new HomeSearchSeriesAdapter(null);
        mHomeSearchSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean carSeriesBean = (CarSeriesBean) adapter.getItem(position);
            // Opens the series detail screen only when the clicked row has a bean, using its
            // series_id.
            if (carSeriesBean != null){
                CarSeriesDetailActivity.start(mContext.get(),carSeriesBean.getSeries_id());
            }
        });
        mHomeSearchSeriesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final CarSeriesBean carSeriesBean = (CarSeriesBean) adapter.getItem(position);
            if (BaseApplication.getInstance().isLogin(true)) {
                // Position and bean are saved before createFollow because the follow result comes
                // back later through onData, and that case uses these fields to find the row to
                // redraw.
                if (mPresenter != null && mUserDetail != null && carSeriesBean != null) {
                    mCarSeriesPosition = position;
                    mCarSeriesBean = carSeriesBean;
                    mPresenter.createFollow(mUserDetail, "1", carSeriesBean.getSeries_id());
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Change animations are disabled on this RecyclerView, so the one-row notify after a
        // follow toggle redraws without the default cross-fade.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchSeriesAdapter);

        //状态管理器
        mStateView = StateView.inject(mRelativeLayout);
        // Retry reruns requestData at the current pageIndex. That value is 1 whenever the retry
        // view is visible, because onData shows retry only for a failed first page.
        mStateView.setOnRetryClickListener(this::requestData);
        // The loading view stays until onData switches to content, empty or retry.
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            // When mUserDetail is null, the literal "0" is sent as uid; the other arguments are
            // the same either way.
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), type, keywords, pageIndex);
            } else {
                mPresenter.search("0", type, keywords, pageIndex);
            }
        }
    }

    /**
     * 接受广播消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // Only code 1031 is handled. Its payload is cast to FollowData, and the payload's id is
        // compared with each row's series_id.
        if (eventObj.getEventCode() == 1031) {
            //车系关注状态变化
            FollowData followData = (FollowData) eventObj.getO();
            if (followData != null) {
                if (mHomeSearchSeriesAdapter != null) {
                    // Every row whose series_id matches gets the new status, so repeated entries
                    // all update. A single notifyDataSetChanged then redraws the list.
                    for (int i = 0; i < mHomeSearchSeriesAdapter.getData().size(); i++) {
                        if (followData.getId().equals(mHomeSearchSeriesAdapter.getData().get(i).getSeries_id())) {
                            mHomeSearchSeriesAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                    mHomeSearchSeriesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            case 160:
                //搜索成功
                SearchHomeBean searchHomeBean = (SearchHomeBean) data;
                // A null bean, a null list or a list that is not a JSON array is handled exactly
                // like an empty page.
                if (searchHomeBean != null && searchHomeBean.getList() != null && searchHomeBean.getList().isJsonArray()) {
                    // The TypeToken supplies the generic ArrayList<CarSeriesBean> type, which Gson
                    // cannot recover from a raw class because of erasure.
                    final List<CarSeriesBean> carSeriesBeans = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<CarSeriesBean>>() {
                    }.getType());
                    if (!ListUtil.isNullOrEmpty(carSeriesBeans)) {
                        mStateView.showContent();
                        // segWord is handed to the adapter only with the first page; appended
                        // pages keep the key list set at that time.
                        if (pageIndex==1){
                            mHomeSearchSeriesAdapter.setKeyList(searchHomeBean.getSegWord());
                            mHomeSearchSeriesAdapter.setNewData(carSeriesBeans);
                        } else {
                            mHomeSearchSeriesAdapter.addData(carSeriesBeans);
                        }
                        // Load-more stays open while pageIndex is below totalPage. With totalPage
                        // 3, pages 1 and 2 end with finishLoadMore and page 3 ends with
                        // no-more-data, until the refresh listener clears that state.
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
                        // An empty later page only stops load-more and keeps the rows already
                        // shown; only an empty first page replaces the list with the empty view.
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
                // A failed first page switches to the retry view and keeps pageIndex at 1 for the
                // retry; after a failed later page, the rows already shown stay visible.
                if (pageIndex==1){
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;

            case 70:
                //关注结果
                final FollowData followData = (FollowData) data;
                // Applies the returned status to the bean saved by the child-click handler and
                // redraws only the row at the saved position.
                if (followData != null) {
                    mCarSeriesBean.setFollow(followData.isStatus());
                    mHomeSearchSeriesAdapter.getData().set(mCarSeriesPosition, mCarSeriesBean);
                    mHomeSearchSeriesAdapter.notifyItemRangeChanged(mCarSeriesPosition, 1);
                }
                break;
            default:
                break;
        }
    }
}
