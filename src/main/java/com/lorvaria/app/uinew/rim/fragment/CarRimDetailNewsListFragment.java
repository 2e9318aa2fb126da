/*
 * Shows a paged news list for one rim and news type, with pull-to-refresh, load-more, and per-item
 * actions for rim, follow, comment, like, share and author. requestData sends a user id (or "0"),
 * rimId, newsType and pageIndex to the presenter. onData handles the page result, the load error,
 * and the follow and like results. Follow and like results are not applied directly: onData labels
 * them with the stored authorId or mNewsBean id and posts them on EventBus. onEventMsg, registered
 * in onCreate, then updates the matching rows, and comment counts arrive the same way.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.HeaderViewPagerFragment;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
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

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRimDetailNewsListFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * These three flags and the two strings below are filled from the arguments in onCreate. The
     * flags are passed to the adapter, and rimId and newsType go into every list request.
     */
    private boolean isShowRim;
    private boolean isShowFollow;
    private boolean isShowMore;
    private String rimId;
    private String newsType;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    private int refreshPosition;
    private CarRimNewsAdapter mCarRimNewsAdapter;
    private ApiPresenter mPresenter;
    /**
     * Page numbers start at 1. Refresh resets the value to 1, load-more increments it before
     * requesting, and a failed later page decrements it again.
     */
    private int pageIndex = 1;
    private StateView mStateView;
    /**
     * Holds the item from the most recent like tap. onData uses its id to label the like result,
     * so only the latest tap is tracked.
     */
    private NewsBean mNewsBean;
    /**
     * Holds the author from the most recent follow tap. onData copies it into the follow result as
     * that result's id.
     */
    private int authorId;

    /**
     * All five values travel in the arguments bundle so that onCreate can restore them.
     */
    public static CarRimDetailNewsListFragment newInstance(boolean isShowRim, boolean isShowFollow, boolean isShowMore, String rimId, String newsType) {
        CarRimDetailNewsListFragment fragment = new CarRimDetailNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRim", isShowRim);
        bundle.putBoolean("isShowFollow", isShowFollow);
        bundle.putBoolean("isShowMore", isShowMore);
        bundle.putString("rimId", rimId);
        bundle.putString("newsType", newsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it, EventBus would keep a reference to the
        // fragment and keep delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initEvents creates the adapter, which is why onEventMsg
        // checks the adapter for null.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            isShowRim = getArguments().getBoolean("isShowRim");
            isShowFollow = getArguments().getBoolean("isShowFollow");
            isShowMore = getArguments().getBoolean("isShowMore");
            rimId = getArguments().getString("rimId");
            newsType = getArguments().getString("newsType");
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_news_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state that the last page set, so load-more works again after
            // a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is advanced before the request. A failed later page (code 148) steps
            // it back.
            pageIndex++;
            requestData();
        });
        // The adapter starts with no data; onData fills it with setNewData or addData.
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            DataUtil.clickDetail(mContext.get(), newsBean);
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);
        // Empty and retry use custom layouts. Retry re-runs requestData with the current
        // pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected void initData(boolean visible) {
        super.initData(visible);
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            // When mUserDetail is null, the literal "0" is sent as the user id.
            if (mUserDetail != null) {
                mPresenter.getContentListByCommunity(mUserDetail.getUid(), rimId, newsType, pageIndex);
            } else {
                mPresenter.getContentListByCommunity("0", rimId, newsType, pageIndex);
            }
        }
    }

    /**
     * Wires each adapter item action to navigation or a presenter call. Follow and like store
     * their target first, so that onData can label the result.
     */
    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            //车圈点击
            @Override
            public void onRimClick(View view, NewsBean entity, int pos) {
                // With no rims nothing happens. With more than one rim a dialog lists them to
                // choose from. With exactly one rim its detail opens directly.
                if (!ListUtil.isNullOrEmpty(entity.getCommunityList())) {
                    if (entity.getCommunityList().size() > 1) {
                        CarRimListDialog dialog = new CarRimListDialog(mContext.get(), entity.getCommunityList());
                        dialog.show();
                    } else {
                        CarRimDetailActivity.start(mContext.get(), entity.getCommunityList().get(0).getCommunityId());
                    }
                }
            }

            //关注事件
            @Override
            public void onFollowClick(View view, NewsBean entity, int pos) {
                //判断用户是否已经登录
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mPresenter != null) {
                        // Stored before the request so that the result in onData (code 70) can be
                        // tagged with this author.
                        authorId = entity.getAuthorId();
                        mPresenter.createFollow(mUserDetail, "4", String.valueOf(entity.getAuthorId()));
                    }
                }
            }

            //评论事件
            @Override
            public void onCommentClick(View view, NewsBean entity, int pos) {
                DataUtil.clickDetail(mContext.get(), entity, true);
            }

            //点赞事件
            @Override
            public void onZanClick(View view, NewsBean entity, int pos) {
                //判断用户是否已经登录
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mPresenter != null) {
                        // mNewsBean is set before createLike because onData (code 143) reads its
                        // id when the result arrives.
                        refreshPosition = pos;
                        mNewsBean = entity;
                        mPresenter.createLike(mUserDetail, String.valueOf(entity.getId()), String.valueOf(entity.getAuthorId()));
                    }
                }
            }

            //分享事件
            @Override
            public void onShareClick(View view, NewsBean entity, int pos) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(entity);
                // The dialog is shown through getFragmentManager() and carries the tapped item.
                shareDialog.show(getFragmentManager(), "share");
            }

            //点击作者
            @Override
            public void onAuthorClick(View view, NewsBean entity, int pos) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(entity.getAuthorId()));
            }

            @Override
            public void onToppingClick(View view, NewsBean entity, int pos) {
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Events from any sender reach this method, including results this fragment posted itself.
        // Each key updates the rows in place and then redraws the whole list.
        if (msg.getKey() == 1038L) {
            //点赞
            FollowData followData = (FollowData) msg.getMsg();
            if (followData != null && mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        // The event id is a string, so each row id is turned into a string with +
                        // "" before comparing. Every matching row is updated, not only the first.
                        if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getId() + "")) {
                            mCarRimNewsAdapter.getData().get(i).setLike(followData.isStatus());
                            mCarRimNewsAdapter.getData().get(i).setLikeCount(followData.getLikeCount());
                        }
                    }
                }
                // The whole list is redrawn even when no row matched.
                mCarRimNewsAdapter.notifyDataSetChanged();
            }
        } else if (msg.getKey() == 1037L) {
            //关注
            FollowData followData = (FollowData) msg.getMsg();
            if (followData != null && mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        // Rows are matched by author id, so following one author updates every row
                        // by that author. For example, event id "42" flips the follow flag on all
                        // rows whose authorId is 42.
                        if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getAuthorId() + "")) {
                            mCarRimNewsAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }
        } else if (msg.getKey() == 1026L) {
            //评论
            CreateCommentBean createCommentBean = (CreateCommentBean) msg.getMsg();
            if (createCommentBean != null && mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        // Rows are matched by content id, and the comment count is replaced with
                        // the count carried in the event rather than incremented.
                        if (createCommentBean.getContentId() == mCarRimNewsAdapter.getData().get(i).getId()) {
                            mCarRimNewsAdapter.getData().get(i).setCommentCount(createCommentBean.getCommentCount());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 70:
                FollowData data = (FollowData) obj;
                if (data != null) {
                    // For example, after following author 42 the result gets id "42" and is posted
                    // as key 1037. onEventMsg then applies it to each row with authorId 42, here
                    // and in any other registered subscriber.
                    data.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, data));
                }
                break;
            case 143:
                data = (FollowData) obj;
                if (data != null) {
                    // The result is labelled with the content id of the last liked item and posted
                    // as key 1038. onEventMsg then sets the like flag and like count on matching
                    // rows.
                    data.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, data));
                }
                break;
            case 147:
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) obj;
                // A null response and an empty page take the same branch below.
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mStateView.showContent();
                    // Page 1 replaces the adapter data, which covers both the first load and a
                    // refresh; later pages are appended.
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(pageResponse.getList());
                    }

                    // Example with totalPage 3: pages 1 and 2 finish normally and allow more
                    // loading, while page 3 finishes with no more data. That state disables
                    // load-more until a refresh clears it.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty later page only stops loading. pageIndex stays on that page, and
                    // the rows already loaded remain.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        // Clearing the data in place makes a refresh that returns nothing show the
                        // empty state instead of old rows.
                        mCarRimNewsAdapter.getData().clear();
                        mCarRimNewsAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 148:
                String errorinfo = (String) obj;
                if (!TextUtils.isEmpty(errorinfo)) {
                    ToastUtils.showCustomToast(errorinfo);
                }
                // Both finish calls are made because the error can answer either a refresh or a
                // load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Errors on later pages keep the rows already loaded; only a first-page failure
                // replaces the list with the retry state. A failed later page steps pageIndex back
                // so the next load-more requests that page again.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
        }
    }

    /**
     * Left empty because loading feedback here comes from the StateView and the refresh layout.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }
}
