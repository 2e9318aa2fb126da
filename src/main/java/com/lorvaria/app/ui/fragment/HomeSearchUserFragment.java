/*
 * Shows paged user search results in a pull-to-refresh list and lets a logged-in user follow
 * another user from a row. requestData sends type, keywords and pageIndex to ApiPresenter, and
 * onData parses the reply into UserDetail rows, replacing or appending depending on pageIndex. A
 * follow tap saves the row position and bean into fields declared further down, then calls
 * createFollow; the follow result case in onData reads those fields to patch that row. EventBus
 * events with code 1032 update every row whose uid matches, using the register in onCreate and the
 * unregister in onDestroy.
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
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.adapter.HomeSearchUserAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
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
 * 搜索结果-用户
 */
public class HomeSearchUserFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    private String type;
    private String keywords;
    /**
     * 1-based page of the latest request; onData treats 1 as a fresh list and higher values as
     * appended pages.
     */
    private int pageIndex = 1;

    private HomeSearchUserAdapter mHomeSearchUserAdapter;

    private StateView mStateView;
    private ApiPresenter mPresenter;

    /**
     * The strings go into the arguments Bundle so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static HomeSearchUserFragment newInstance(String type, String keywords) {
        HomeSearchUserFragment fragment = new HomeSearchUserFragment();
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
        // Clearing the presenter turns later requestData calls and follow taps into no-ops, since
        // both check it for null.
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
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View parentView) {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //重置没有更多数据的状态
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request so onData sees the page being loaded; a failed load-more
            // makes onData decrement it again, so the next attempt asks for the same page.
            pageIndex++;
            requestData();
        });

        mHomeSearchUserAdapter = new HomeSearchUserAdapter(null);
        mHomeSearchUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserDetail userDetail = (UserDetail) adapter.getItem(position);
            if (userDetail != null){
                // Opens the author's home screen only when the clicked row has a bean, keyed by
                // its uid.
                AuthorHomeActivity.start(mContext.get(),userDetail.getUid());
            }
        });
        mHomeSearchUserAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final UserDetail userDetail = (UserDetail) adapter.getItem(position);
            if (BaseApplication.getInstance().isLogin(true)) {
                // Position and bean are stored before createFollow because the follow result case
                // in onData uses them to find and redraw the row.
                if (mPresenter != null && mUserDetail != null && userDetail != null) {
                    mUserDetailPosition = position;
                    mUserDetailBean = userDetail;
                    mPresenter.createFollow(mUserDetail, "4", userDetail.getUid());
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Change animations are disabled on this RecyclerView, so the one-row update after a
        // follow toggle redraws without the default cross-fade.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchUserAdapter);

        //状态管理器
        mStateView = StateView.inject(mRelativeLayout);
        // Retry reruns the search at the current pageIndex, which is 1 whenever the retry view is
        // visible.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // When mUserDetail is null, the literal "0" is sent as uid instead.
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
        // Only code 1032 is handled; the FollowData id is compared with each row's uid.
        if (eventObj.getEventCode() == 1032) {
            //用户关注状态变化
            FollowData followData = (FollowData) eventObj.getO();
            if (followData != null) {
                if (mHomeSearchUserAdapter != null) {
                    // All rows with a matching uid take the new status, and one
                    // notifyDataSetChanged redraws the whole list afterwards.
                    for (int i = 0; i < mHomeSearchUserAdapter.getData().size(); i++) {
                        if (followData.getId().equals(mHomeSearchUserAdapter.getData().get(i).getUid())) {
                            mHomeSearchUserAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                    mHomeSearchUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 当前position
     */
    private int mUserDetailPosition;

    /**
     * Row bean saved alongside mUserDetailPosition by the child-click handler; the follow result
     * case sets its follow flag and writes it back at that position.
     */
    private UserDetail mUserDetailBean;

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            case 160:
                //搜索成功
                SearchHomeBean searchHomeBean = (SearchHomeBean) data;
                // A null bean, a null list or a list that is not a JSON array counts as an empty
                // page.
                if (searchHomeBean != null && searchHomeBean.getList() != null && searchHomeBean.getList().isJsonArray()) {
                    final List<UserDetail> userDetailList = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<UserDetail>>() {
                    }.getType());
                    if (!ListUtil.isNullOrEmpty(userDetailList)) {
                        mStateView.showContent();
                        // The first page replaces all rows and hands segWord to the adapter; later
                        // pages only append.
                        if (pageIndex==1){
                            mHomeSearchUserAdapter.setKeyList(searchHomeBean.getSegWord());
                            mHomeSearchUserAdapter.setNewData(userDetailList);
                        } else {
                            mHomeSearchUserAdapter.addData(userDetailList);
                        }
                        // With totalPage 4, pages 1 to 3 end with finishLoadMore and page 4 ends
                        // with no-more-data, which stays until a refresh clears it.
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
                        // An empty later page keeps the rows already shown; only an empty first
                        // page switches to the empty view.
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
                // A failed first page shows retry and keeps pageIndex at 1 for that retry; a
                // failed later page keeps the shown rows.
                if (pageIndex==1){
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;

            case 70:
                //关注结果
                final FollowData followData = (FollowData) data;
                // The returned status goes into the saved bean, and only the saved position is
                // notified, so other rows are not rebound.
                if (followData != null) {
                    mUserDetailBean.setFollow(followData.isStatus());
                    mHomeSearchUserAdapter.getData().set(mUserDetailPosition, mUserDetailBean);
                    mHomeSearchUserAdapter.notifyItemRangeChanged(mUserDetailPosition, 1);
                }
                break;
            default:
                break;
        }
    }
}
