/*
 * Shows one paged, refreshable list of topic content whose sort order comes from the orderBy
 * argument, and serves as a tab whose RecyclerView is the scrollable part of a header pager.
 * onCreate registers with EventBus, creates the presenter and reads the arguments; initEvents
 * wires the refresh layout, adapter and StateView; initData asks for the current page. Results
 * come back through onData, which fills the list and drives the empty, retry and no-more-data
 * states. Like and follow replies are tagged with the remembered item or author id and posted as
 * EventMsg. onEventMsg, here and in any other registered subscriber, then updates the matching
 * rows. pageIndex is the shared cursor read by requestData and adjusted by refresh, load-more and
 * onData.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.HeaderViewPagerFragment;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimNewsAdapter;
import com.lorvaria.app.uinew.rim.dialog.CarRimListDialog;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Like the parent fragment, it passes itself as both view and model to ApiPresenter.
 */
public class CarRimTopicNewsListFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    private static final String ARG_IS_SHOW_RIM = "isShowRim";
    private static final String ARG_IS_SHOW_FOLLOW = "isShowFollow";
    private static final String ARG_IS_SHOW_MORE = "isShowMore";
    private static final String ARG_ORDER_BY = "orderBy";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private CarRimNewsAdapter mCarRimNewsAdapter;
    private ApiPresenter mPresenter;
    private StateView mStateView;
    /**
     * One-based page cursor. Refresh resets it to 1, load-more adds 1, and a failed later page
     * subtracts 1 again.
     */
    private int pageIndex = 1;
    /**
     * Item of the last like click, read when the like reply (type 143) arrives. A second click
     * before that reply replaces it.
     */
    private NewsBean mNewsBean;
    /**
     * Author of the last follow click, read when the follow reply (type 70) arrives.
     */
    private int authorId;

    private boolean isShowRim;
    private boolean isShowFollow;
    private boolean isShowMore;
    private String orderBy;

    /**
     * Packs the three display flags and the sort key into the arguments, which onCreate reads
     * back.
     */
    public static CarRimTopicNewsListFragment newInstance(boolean isShowRim,
                                                          boolean isShowFollow,
                                                          boolean isShowMore,
                                                          String orderBy) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SHOW_RIM, isShowRim);
        args.putBoolean(ARG_IS_SHOW_FOLLOW, isShowFollow);
        args.putBoolean(ARG_IS_SHOW_MORE, isShowMore);
        args.putString(ARG_ORDER_BY, orderBy);
        CarRimTopicNewsListFragment fragment = new CarRimTopicNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this fragment once it
        // is destroyed.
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
        // Without arguments the flags stay false and orderBy stays null, and requestData sends
        // that null.
        if (getArguments() != null) {
            isShowRim = getArguments().getBoolean(ARG_IS_SHOW_RIM);
            isShowFollow = getArguments().getBoolean(ARG_IS_SHOW_FOLLOW);
            isShowMore = getArguments().getBoolean(ARG_IS_SHOW_MORE);
            orderBy = getArguments().getString(ARG_ORDER_BY);
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_news_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; a failed later page rolls it back in
            // onData, so the next load-more asks for the same page again.
            pageIndex += 1;
            requestData();
        });

        // The flags decide which extra controls the rows show, and the callback below handles taps
        // on them.
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position));
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);

        // The loading view stays up until the first onData result switches it to content, empty or
        // retry.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        // Retry repeats the request at the current pageIndex. That is 1 after a first-page
        // failure, because only later pages are rolled back.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    /**
     * The header pager scrolls this RecyclerView while this tab is the current container.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected void initData(boolean isFirstLoad) {
        // Runs the request with whatever pageIndex currently holds, 1 on first use.
        super.initData(isFirstLoad);
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            // A logged-in user's uid is sent; otherwise the existing "0" fallback applies.
            if (mUserDetail != null) {
                mPresenter.getContentListByTopic(mUserDetail.getUid(), orderBy, pageIndex);
            } else {
                // "0" is used when no user is logged in
                mPresenter.getContentListByTopic("0", orderBy, pageIndex);
            }
        }
    }

    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            @Override
            public void onRimClick(View view, NewsBean item, int position) {
                // With no communities the tap does nothing. With exactly one it opens that
                // community's detail; with two or more it offers a picker dialog.
                if (!ListUtil.isNullOrEmpty(item.getCommunityList())) {
                    if (item.getCommunityList().size() > 1) {
                        new CarRimListDialog(mContext.get(), item.getCommunityList()).show();
                    } else {
                        CarRimDetailActivity.start(mContext.get(), item.getCommunityList().get(0).getCommunityId());
                    }
                }
            }

            @Override
            public void onFollowClick(View view, NewsBean item, int position) {
                // The follow request is sent only when the login check returns true.
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mPresenter != null) {
                        // Saved so that the reply in onData can be tagged with the author it
                        // belongs to.
                        authorId = item.getAuthorId();
                        mPresenter.createFollow(mUserDetail, "4", String.valueOf(item.getAuthorId()));
                    }
                }
            }

            @Override
            public void onCommentClick(View view, NewsBean item, int position) {
                // Same detail navigation as a row click, but with the extra true flag passed to
                // clickDetail.
                DataUtil.clickDetail(mContext.get(), item, true);
            }

            @Override
            public void onZanClick(View view, NewsBean item, int position) {
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mPresenter != null) {
                        // Remembered so that the like reply can be tied back to this content id.
                        mNewsBean = item;
                        mPresenter.createLike(mUserDetail, String.valueOf(item.getId()), String.valueOf(item.getAuthorId()));
                    }
                }
            }

            @Override
            public void onShareClick(View view, NewsBean item, int position) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(item);
                shareDialog.show(getFragmentManager(), "share");
            }

            @Override
            public void onAuthorClick(View view, NewsBean item, int position) {
                AuthorHomeActivity.start(mContext.get(),String.valueOf(item.getAuthorId()));
            }

            @Override
            public void onToppingClick(View view, NewsBean item, int position) {
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Code 1040 sets the collect flag on every row whose content id equals the event's id
        // string. Rows that do not match are left as they are.
        switch (event.getEventCode()) {
            case 1040:
                FollowData followData = (FollowData) event.getO();
                if (followData != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            if (TextUtils.equals(followData.getId(), String.valueOf(mCarRimNewsAdapter.getData().get(i).getId()))) {
                                mCarRimNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg event) {
        // 1038: like changed, 1037: author follow changed, 1026: comment created
        if (event.getKey() == 1038L) {
            FollowData followData1 = (FollowData) event.getMsg();
            if (followData1 != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            // Matches on content id, so only the liked item changes, getting both
                            // its like state and its count.
                            if (followData1.getId().equals(String.valueOf(mCarRimNewsAdapter.getData().get(i).getId()))) {
                                mCarRimNewsAdapter.getData().get(i).setLike(followData1.isStatus());
                                mCarRimNewsAdapter.getData().get(i).setLikeCount(followData1.getLikeCount());
                            }
                        }
                    }
                    // Redraws the whole list after the loop, even when no row matched.
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.getKey() == 1037L) {
            FollowData followData2 = (FollowData) event.getMsg();
            if (followData2 != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            // Matches on author id, so every row by the followed author changes
                            // follow state together.
                            if (followData2.getId().equals(String.valueOf(mCarRimNewsAdapter.getData().get(i).getAuthorId()))) {
                                mCarRimNewsAdapter.getData().get(i).setFollow(followData2.isStatus());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.getKey() == 1026L) {
            CreateCommentBean commentBean = (CreateCommentBean) event.getMsg();
            if (commentBean != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            // Matches the comment's content id against each row's id and copies
                            // over the new comment count.
                            if ((commentBean.getContentId() == ((mCarRimNewsAdapter.getData().get(i)).getId()))) {
                                mCarRimNewsAdapter.getData().get(i).setCommentCount(commentBean.getCommentCount());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onData(int type, Object obj) {
        FollowData followData;
        switch (type) {
            case 147:
                // Type 147 carries a page of content. A non-empty page shows the content,
                // replacing the rows on page 1 and appending them on later pages.
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) obj;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(pageResponse.getList());
                    }
                    // With totalPage 3, pages 1 and 2 leave load-more open, and page 3 ends it
                    // with the no-more-data footer.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null or empty page ends paging. Only on page 1 are the rows cleared and
                    // the empty view shown; a later empty page keeps the rows already loaded.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.getData().clear();
                        mCarRimNewsAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 148:
                // Type 148 carries an error message, shown as a toast when it is non-empty. Both
                // refresh and load-more indicators are stopped.
                String msg = (String) obj;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first page clears the list and offers retry, while pageIndex stays at
                // 1.
                if (pageIndex == 1) {
                    mCarRimNewsAdapter.getData().clear();
                    mCarRimNewsAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    pageIndex -= 1;
                }
                break;
            case 143:
                // Type 143 is the like reply. It is re-posted as event 1038 with the remembered
                // item's id, and onEventMsg in this and other subscribers applies it. Nothing is
                // posted if no item was remembered.
                followData = (FollowData) obj;
                if (followData != null && mNewsBean != null) {
                    followData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followData));
                }
                break;
            case 70:
                // Type 70 is the follow reply. It is re-posted as event 1037 with the remembered
                // author id, so all rows by that author update.
                followData = (FollowData) obj;
                if (followData != null) {
                    followData.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both loading callbacks are left empty; progress is shown by the StateView and the refresh
     * layout instead.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }
}
