/*
 * Shows a paged, two-column staggered list of news items for one topic, fetched through
 * ApiPresenter with the topic id and sort order taken from the fragment arguments. Pull-to-refresh
 * resets pageIndex to 1 and load-more advances it; both call requestNewList, and the presenter's
 * reply arrives in onData, where the type code picks between a page of results, a failure message
 * and a like result. A like tapped on a row remembers the item in mNewsBean, and the like result
 * is posted on EventBus with key 1038, which onEventMsg in every registered subscriber uses to
 * update matching items. pageIndex is the paging state shared by the listeners, requestNewList and
 * onData.
 */
package com.lorvaria.app.uinew.topic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.HeaderViewPagerFragment;
import com.lorvaria.app.bean.EventMsg;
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsTopicDetailFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView,
        ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page of the request in flight or last loaded, starting at 1; onData reads it to choose
     * between replacing and appending, and the failure branch may step it back.
     */
    private int pageIndex = 1;
    private StateView mStateView;

    private NewsListAdapter mNewsListAdapter;
    /**
     * Item whose like was last requested; the like reply of type 143 is tagged with its id, and
     * only the latest tap is kept.
     */
    private NewsBean mNewsBean;

    private ApiPresenter mPresenter;

    private String topicId;
    private String orderBy;

    /**
     * onCreate reads the arguments back under the same keys "topicId" and "orderBy".
     */
    public static NewsTopicDetailFragment newInstance(String topicId, String orderBy) {
        NewsTopicDetailFragment fragment = new NewsTopicDetailFragment();
        Bundle args = new Bundle();
        args.putString("topicId", topicId);
        args.putString("orderBy", orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the register in onCreate; nulling mPresenter after
        // detaching makes requestNewList and the like callback do nothing from then on.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The fragment passes itself as both the view and the model of the presenter.
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
            orderBy = getArguments().getString("orderBy");
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_topic_detail, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag re-enables load-more, which onData disables once
                // the last page or an empty page arrives.
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestNewList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page index is advanced before the request; on failure it is rolled back,
                // so the next load-more asks for that page again.
                pageIndex += 1;
                requestNewList();
            }
        });

        mNewsListAdapter = new NewsListAdapter(null, getExtendCallback());
        //列表点击事件
        mNewsListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean itemTemp = mNewsListAdapter.getItem(position);
            DataUtil.clickDetail(mContext.get(), itemTemp);
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // Gap of 10 dp, converted to pixels, between grid items.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(mNewsListAdapter, DisplayUtil.dipToPx(10));
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        mRecyclerView.setAdapter(mNewsListAdapter);
        // StateView is injected into mRelativeLayout and starts in the loading state; onData later
        // switches it to content, empty or retry, and retry calls requestNewList with the current
        // pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        mStateView.setOnRetryClickListener(this::requestNewList);
        mStateView.showLoading();
    }

    @Override
    protected void initData(boolean isLazyLoad) {
        super.initData(isLazyLoad);
        // Each call of initData issues a request with whatever pageIndex currently holds.
        requestNewList();
    }

    private void requestNewList() {
        if (mPresenter != null) {
            // A signed-in user's uid is sent; without a user the uid "0" is used instead.
            if (mUserDetail != null) {
                mPresenter.getContentListByTopicId(mUserDetail.getUid(), topicId, orderBy, pageIndex);
            } else {
                mPresenter.getContentListByTopicId("0", topicId, orderBy, pageIndex);
            }
        }
    }


    @Nullable
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Callback given to the adapter for like and author taps on a row.
     */
    NewsListAdapter.ItemExtendCallback getExtendCallback() {
        return new NewsListAdapter.ItemExtendCallback() {
            @Override
            public void onZanClick(View view, NewsBean itemTemp, int position) {
                // The like is not sent when isLogin(true) returns false.
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                if (mPresenter != null) {
                    mNewsBean = itemTemp;
                    // Sends the current user together with the item id and author id as strings;
                    // the reply comes back in onData as type 143.
                    mPresenter.createLike(mUserDetail, String.valueOf(itemTemp.getId()), String.valueOf(itemTemp.getAuthorId()));
                }
            }

            @Override
            public void onAuthorClick(View view, NewsBean itemTemp, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(itemTemp.getAuthorId()));
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg eventMsg) {
        // Only messages with key 1038 are handled, the key this fragment posts itself in case 143.
        if (eventMsg.getKey() == 1038L) {
            FollowData data = (FollowData) eventMsg.getMsg();
            if (data != null) {
                if (mNewsListAdapter != null) {
                    // Every item whose id, as a string, equals the message id gets the new like
                    // state and count, e.g. item id 42 matches getId() "42"; the whole list is
                    // redrawn afterwards even when nothing matched.
                    for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                        if (data.getId().equals("" + mNewsListAdapter.getData().get(i).getId())) {
                            mNewsListAdapter.getData().get(i).setLike(data.isStatus());
                            mNewsListAdapter.getData().get(i).setLikeCount(data.getLikeCount());
                        }
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 132:
                // Type 132 is a page of results for the topic.
                PageResponse pageResponse = (PageResponse) data;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mStateView.showContent();
                    // Page 1 replaces the list on first load or refresh; any later page is
                    // appended.
                    if (pageIndex == 1) {
                        mNewsListAdapter.setNewData(pageResponse.getList());
                    } else {
                        mNewsListAdapter.addData(pageResponse.getList());
                    }
                    // With totalPage 3, pages 1 and 2 leave load-more enabled and page 3 marks no
                    // more data.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty or missing list ends paging; on page 1 the list is cleared and the
                    // empty view shown, while on a later page the items already loaded stay.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mNewsListAdapter.getData().clear();
                        mNewsListAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 133:
                //获取主题内容列表 - 失败
                String error = (String) data;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // On page 1 the retry view is shown, and its retry asks for page 1 again; on later
                // pages the loaded items stay visible.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex -= 1;
                }
                break;
            case 143:
                // The like reply carries no item id, so the id of mNewsBean is set on it before it
                // is posted with key 1038, and onEventMsg then updates matching rows here and in
                // any other subscriber.
                FollowData collectFollowData = (FollowData) data;
                if (collectFollowData != null && mNewsBean != null) {
                    collectFollowData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, collectFollowData));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Presenter loading hooks are no-ops; progress on this screen is shown by the StateView and
     * the refresh layout.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
