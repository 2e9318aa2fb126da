/*
 * Shows a feed of news from followed authors, plus a follow strip and a recommendation list for
 * when the user follows nobody. The presenter is created in onCreate, and both requests go out
 * from initLazyLoad, pull-to-refresh, the retry button and the user-change events. Every result
 * comes back through onData, keyed by a method code. The result for 140 chooses between the
 * recommendation scroll view and the feed layout, and the result for 141 fills or extends the
 * feed. The pageIndex field is shared by refresh, load-more and the failure path, so each of them
 * must keep it in step with the page last asked for.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.UserRecommendActivity;
import com.lorvaria.app.ui.adapter.HomeFocusHeaderAdapter;
import com.lorvaria.app.ui.adapter.HomeFocusRecommendAdapter;
import com.lorvaria.app.ui.adapter.NewsListAdapter;
import com.lorvaria.app.ui.bean.HomeFollowBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.SpacesItemDecoration;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFocusFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_top)
    TextView tvTop;

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    RecyclerView mRecyclerView1;
    private NewsListAdapter mNewsListAdapter;
    private HomeFocusRecommendAdapter mHomeFocusRecommendAdapter;
    private HomeFocusHeaderAdapter mHomeFocusHeaderAdapter;
    private ApiPresenter mPresenter;
    private StateView mStateView;
    private int pageIndex = 1;
    private NewsBean mNewsBean;

    public static NewsFocusFragment newInstance() {
        NewsFocusFragment fragment = new NewsFocusFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unregisters from EventBus to pair with the register in onCreate, then detaches the presenter
     * and nulls it; every request helper checks mPresenter for null, so late callbacks become
     * no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    /**
     * Registering here, before any view exists, lets onGetMessage and onEventMsg receive events
     * for the whole fragment lifetime, including while its view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_focus;
    }

    /**
     * Wires the two lists and the refresh callbacks, then puts the state view into loading until
     * the first follow result replaces it.
     */
    @Override
    protected void initView(View rootView) {
        mHomeFocusRecommendAdapter = new HomeFocusRecommendAdapter(null);
        // A follow tap needs a login and a known mUserDetail before createFollow is called; its
        // result arrives as method 70 in onData, which then reloads both lists.
        mHomeFocusRecommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean fansBean = (FansBean) adapter.getItem(position);
            if (fansBean != null) {
                switch (view.getId()) {
                    case R.id.tv_follow_status:
                        if (!BaseApplication.getInstance().isLogin(true)) {
                            return;
                        }
                        if (mPresenter != null && mUserDetail != null) {
                            mPresenter.createFollow(mUserDetail, "4", fansBean.getAuthorId());
                        }
                        break;
                    case R.id.tv_name:
                    case R.id.iv_head:
                        AuthorHomeActivity.start(mContext.get(), fansBean.getAuthorId());
                        break;
                }
            }
        });
        mRecyclerList.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerList.setAdapter(mHomeFocusRecommendAdapter);

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A previous finishLoadMoreWithNoMoreData leaves load-more disabled, so it is reset
            // before restarting from page 1; otherwise the refreshed feed could never page again.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestFollow();
            requestNewList();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, so onData sees the page it is receiving;
            // the 142 failure branch steps it back.
            pageIndex++;
            requestNewList();
        });

        mNewsListAdapter = new NewsListAdapter(null, getExtendCallback());
        mNewsListAdapter.setHeaderView(initHeaderView());
        mNewsListAdapter.setOnItemClickListener(((adapter, view, position) -> DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position))));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The decoration is given the adapter, so it can tell the header apart from the grid cells
        // when spacing the two-column grid.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(mNewsListAdapter, DisplayUtil.dipToPx(10)));
        mRecyclerView.setAdapter(mNewsListAdapter);

        mStateView = StateView.inject(mFrameLayout);
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(() -> {
            requestFollow();
            requestNewList();
        });
    }

    @Override
    protected void initLazyLoad() {
        requestFollow();
        requestNewList();
    }

    /**
     * The parent is passed only to get correct layout params; attachToRoot is false because the
     * adapter adds the header itself.
     */
    private View initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.fragment_home_focus_header, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView1 = headerView.findViewById(R.id.recycler_view1);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false));
        mHomeFocusHeaderAdapter = new HomeFocusHeaderAdapter(null);
        // The trailing footer opens the user recommendation screen, so it is reachable from the
        // end of the horizontal follow strip.
        mHomeFocusHeaderAdapter.setFooterView(initHeaderFooterView(), 0, LinearLayoutManager.HORIZONTAL);
        mHomeFocusHeaderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean fansBean = (FansBean) adapter.getItem(position);
            if (fansBean != null) {
                AuthorHomeActivity.start(mContext.get(), fansBean.getAuthorId());
            }
        });
        mRecyclerView1.setAdapter(mHomeFocusHeaderAdapter);
        return headerView;
    }

    private View initHeaderFooterView() {
        // This inflates against the header's RecyclerView parent, so initHeaderView must set
        // mRecyclerView1 before calling this.
        View view = getLayoutInflater().inflate(R.layout.item_home_focus_header, (ViewGroup) mRecyclerView1.getParent(), false);
        view.setOnClickListener(v -> {
            UserRecommendActivity.start(mContext.get());
        });
        return view;
    }

    /**
     * Without a user detail the uid sent is "0". The fixed arguments 1 and 5 differ from the 20
     * used after a successful follow in onData.
     */
    private void requestFollow() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getUserFollowList(mUserDetail.getUid(), 1, 5);
            } else {
                mPresenter.getUserFollowList("0", 1, 5);
            }
        }
    }

    /**
     * This uses the shared pageIndex, so callers set or advance it first: 1 on refresh and user
     * change, incremented on load-more.
     */
    private void requestNewList() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getNewsListByFollowAuthor(mUserDetail.getUid(), pageIndex);
            } else {
                mPresenter.getNewsListByFollowAuthor("0", pageIndex);
            }
        }
    }

    @OnClick({R.id.tv_bottom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom:
                UserRecommendActivity.start(mContext.get());
                break;
        }
    }

    /**
     * Codes 1028, 1029 and 1032 all reload for the current user: initUser refreshes the inherited
     * user fields before both requests read mUserDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        int key = event.getEventCode();
        switch (key) {
            case 1028:
            case 1029:
            case 1032:
                //user changed
                initUser();
                pageIndex = 1;
                requestFollow();
                requestNewList();
                break;
            case 1040:
                // Items whose id matches are updated in place through setCollect; the ids are
                // compared as strings, so a numeric item id of 42 matches the id "42".
                FollowData followData = (FollowData) event.getO();
                if (followData != null && !ListUtil.isNullOrEmpty(mNewsListAdapter.getData())) {
                    for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                        NewsBean item = mNewsListAdapter.getData().get(i);
                        if (TextUtils.equals(followData.getId(), String.valueOf(item.getId()))) {
                            item.setCollect(followData.isStatus());
                        }
                    }
                }
                break;
        }
    }

    /**
     * The like callback remembers the tapped item in mNewsBean, so the 143 result in onData can
     * attach that item's id before broadcasting it.
     */
    NewsListAdapter.ItemExtendCallback getExtendCallback() {
        return new NewsListAdapter.ItemExtendCallback() {
            @Override
            public void onZanClick(View view, NewsBean item, int position) {
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                if (mPresenter != null) {
                    mNewsBean = item;
                    mPresenter.createLike(mUserDetail, String.valueOf(item.getId()), String.valueOf(item.getAuthorId()));
                }
            }

            @Override
            public void onAuthorClick(View view, NewsBean item, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(item.getAuthorId()));
            }
        };
    }

    /**
     * 获取事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg event) {
        // Receives the 1038 broadcast that onData posts for 143, so every subscribed list, this
        // one included, updates its like flag and count for the matching id and then redraws.
        if (event.getKey() == 1038L) {
            FollowData followData = (FollowData) event.getMsg();
            if (followData != null && mNewsListAdapter != null) {
                for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                    NewsBean news = mNewsListAdapter.getData().get(i);
                    if (followData.getId().equals("" + news.getId())) {
                        mNewsListAdapter.getData().get(i).setLike(followData.isStatus());
                        mNewsListAdapter.getData().get(i).setLikeCount(followData.getLikeCount());
                    }
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onData(int method, Object object) {
        switch (method) {
            case 140:
                // When the follow list is empty, the recommendation scroll view replaces the feed.
                // The top text only shows when no user is logged in, and the empty state only
                // appears when both lists are empty.
                HomeFollowBean homeFollowBean = (HomeFollowBean) object;
                if (homeFollowBean != null) {
                    mHomeFocusRecommendAdapter.setNewData(homeFollowBean.getRecommend());
                    mHomeFocusHeaderAdapter.setNewData(homeFollowBean.getFollow());
                    if (ListUtil.isNullOrEmpty(homeFollowBean.getFollow())) {
                        tvTop.setVisibility(mUserDetail == null ? View.VISIBLE : View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }

                    if (ListUtil.isNullOrEmpty(homeFollowBean.getRecommend()) && ListUtil.isNullOrEmpty(homeFollowBean.getFollow())) {
                        mStateView.showEmpty();
                    } else {
                        mStateView.showContent();
                    }
                } else {
                    // A null result is treated as a failed load and offers retry, which resends
                    // both requests.
                    mStateView.showRetry();
                }
                break;
            case 141:
                PageResponse<NewsBean> data = (PageResponse<NewsBean>) object;
                if (data != null && !ListUtil.isNullOrEmpty(data.getList())) {
                    // Page 1 replaces the data and later pages append. With totalPage 3, a page of
                    // 2 leaves load-more enabled, while page 3 marks no more data.
                    if (pageIndex == 1) {
                        mNewsListAdapter.setNewData(data.getList());
                    } else {
                        mNewsListAdapter.addData(data.getList());
                    }
                    if (pageIndex < data.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty or null page ends paging. Only on page 1 is the list cleared, so a
                    // refresh with no follows shows no stale items.
                    if (pageIndex == 1) {
                        mNewsListAdapter.setNewData(null);
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 157:
                mStateView.showRetry();
                break;
            case 70:
                FollowData followData = (FollowData) object;
                // After a successful follow, both lists reload for the logged-in user; the feed
                // reloads at the current pageIndex, not page 1.
                if (followData != null && followData.isStatus() && mUserDetail != null) {
                    mPresenter.getUserFollowList(mUserDetail.getUid(), 1, 20);
                    mPresenter.getNewsListByFollowAuthor(mUserDetail.getUid(), pageIndex);
                }
                break;
            case 143:
                // 点赞数
                FollowData followDataNum = (FollowData) object;
                if (followDataNum != null && mNewsBean != null) {
                    followDataNum.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followDataNum));
                }
                break;
            case 142:
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                // On a failure message, both spinners are closed so the refresh layout does not
                // stay stuck, and a failed later page is asked for again on the next load-more.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
        }
    }
}
