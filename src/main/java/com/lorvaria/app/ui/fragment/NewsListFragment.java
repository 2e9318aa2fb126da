/*
 * Shows a paged, two-column news feed filtered by the tag and tagValue arguments, with
 * pull-to-refresh, load-more, a loading/empty/retry state view and like handling. The refresh and
 * load-more listeners adjust pageIndex and call requestNewList. The presenter answers through
 * onData, where the result code decides whether a page replaces or extends the adapter data, or is
 * rolled back on failure. Likes go out through the presenter and come back as code 143. They are
 * then rebroadcast on EventBus as key 1038, so every registered list, this one included, patches
 * its matching items in onEventMsg.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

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
import com.lorvaria.app.ui.adapter.NewsListAdapter;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.SpacesItemDecoration;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends BaseLazyFragment implements ApiConstact.IApiView,
        ApiConstact.IApiModel {
    /**
     * Bundle keys for the two newInstance arguments; onCreate reads them back into tag and
     * tagValue.
     */
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";

    protected String tag;
    protected String tagValue;
    @BindView(R.id.recycler_view)
    RecyclerView mNewsRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private NewsListAdapter mNewsListAdapter;
    private StateView mStateView;
    /**
     * 1-based page number of the last request. Refresh sets it to 1, load-more increments it
     * before requesting, and a failed later page decrements it again.
     */
    private int pageIndex = 1;
    private ApiPresenter mPresenter;
    /**
     * Item whose like was last tapped; onData code 143 uses its id to stamp the FollowData result
     * before rebroadcasting it.
     */
    private NewsBean mNewsBean;

    public NewsListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through the Bundle so they survive when the system recreates the fragment
     * through the empty constructor.
     */
    public static NewsListFragment newInstance(String param1, String param2) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            // Nulling the presenter makes requestNewList and the like callback skip any later
            // calls.
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            tag = getArguments().getString(ARG_PARAM1);
            tagValue = getArguments().getString(ARG_PARAM2);
        }
        // This fragment acts as both view and model for the presenter, whose results arrive in
        // onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView(final View view) {
        // Refresh clears the no-more-data flag left by the last page and restarts from page 1.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request; onData code 142 undoes the increment on
            // failure.
            pageIndex += 1;
            requestNewList();
        });
        // The adapter starts without data; onData fills it with the first page.
        mNewsListAdapter = new NewsListAdapter(null, getExtendCallback());
        mNewsListAdapter.setOnItemClickListener((adapter, view1, position) -> DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        ((SimpleItemAnimator) Objects.requireNonNull(mNewsRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Two columns of staggered cards, so items of differing height pack vertically.
        mNewsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mNewsRecyclerView.addItemDecoration(new SpacesItemDecoration(mNewsListAdapter, DisplayUtil.dipToPx(10)));
        mNewsRecyclerView.setNestedScrollingEnabled(false);
        mNewsRecyclerView.setAdapter(mNewsListAdapter);
        // The state view starts in loading and stays there until the first response switches it to
        // content, empty or retry.
        mStateView = StateView.inject(mRelativeLayout);
        // Retry is only shown after a first-page failure, so it re-requests with pageIndex still
        // at 1.
        mStateView.setOnRetryClickListener(() -> requestNewList());
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        // Issues the first page request; all later requests come from the refresh, load-more and
        // retry listeners.
        requestNewList();
    }

    private void requestNewList() {
        if (mPresenter != null) {
            // Without a user detail the request is sent with uid "0".
            if (mUserDetail != null) {
                mPresenter.getHomeNewsList(mUserDetail.getUid(), tag, tagValue, pageIndex);
            } else {
                mPresenter.getHomeNewsList("0", tag, tagValue, pageIndex);
            }
        }
    }

    NewsListAdapter.ItemExtendCallback getExtendCallback() {
        return new NewsListAdapter.ItemExtendCallback() {
            @Override
            public void onZanClick(View v, NewsBean itemData, int position) {
                // isLogin(true) gates the like on a logged-in user. The tapped item is kept so the
                // result in onData can be matched back to it.
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null) {
                    mNewsBean = itemData;
                    mPresenter.createLike(mUserDetail, String.valueOf(itemData.getId()), String.valueOf(itemData.getAuthorId()));
                }
            }

            @Override
            public void onAuthorClick(View v, NewsBean itemData, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(itemData.getAuthorId()));
            }
        };
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        switch (event.getEventCode()) {
            // Scrolls to the top and starts a refresh, but only when no refresh or load-more is
            // already running, so a second request is not started over the first.
            case 1011:
                if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
                    mNewsRecyclerView.scrollToPosition(0);
                    smartRefreshLayout.autoRefresh();
                }
                break;
            // Copies the event's status onto the collect flag of each loaded item whose id, as a
            // string, equals the event's id.
            case 1040:
                FollowData data = (FollowData) event.getO();
                if (data != null && !ListUtil.isNullOrEmpty(mNewsListAdapter.getData())) {
                    for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                        if (TextUtils.equals(data.getId(), String.valueOf(mNewsListAdapter.getData().get(i).getId()))) {
                            mNewsListAdapter.getData().get(i).setCollect(data.isStatus());
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Handles key 1038, posted by onData code 143 from this or another list. Each item whose
        // id matches gets the new like state and count, and then the whole list is redrawn.
        if (msg.getKey() == 1038L) {
            FollowData followData = (FollowData) msg.getMsg();
            if (followData != null && mNewsListAdapter != null) {
                for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                    if (followData.getId().equals("" + mNewsListAdapter.getData().get(i).getId())) {
                        mNewsListAdapter.getData().get(i).setLike(followData.isStatus());
                        mNewsListAdapter.getData().get(i).setLikeCount(followData.getLikeCount());
                    }
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            // Failure: the message is toasted if present and both indicators are stopped. A
            // first-page failure shows the retry view. A later one steps pageIndex back, so
            // failing on page 3 leaves it at 2 and the next load-more asks for page 3 again.
            case 142:
                String msg = (String) data;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex -= 1;
                }
                break;
            // A non-empty page replaces the data when pageIndex is 1 and is appended otherwise.
            // Load-more stays enabled while pageIndex is below getTotalPage(): with 3 total pages,
            // page 2 keeps it on and page 3 ends it.
            case 141:
                PageResponse<NewsBean> list = (PageResponse<NewsBean>) data;
                if (list != null && !ListUtil.isNullOrEmpty(list.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mNewsListAdapter.setNewData(list.getList());
                    } else {
                        mNewsListAdapter.addData(list.getList());
                    }
                    if (pageIndex < list.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null or empty page ends load-more. On page 1 it also clears the old items
                    // and shows the empty view; on a later page the loaded items stay.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mNewsListAdapter.getData().clear();
                        mNewsListAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            // The like result gets the id of the item stored in onZanClick and is posted as key
            // 1038, which onEventMsg uses to update the matching items.
            case 143:
                FollowData followData = (FollowData) data;
                if (followData != null && mNewsBean != null) {
                    followData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followData));
                }
                break;
            default:
                break;
        }
    }
}
