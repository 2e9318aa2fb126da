/*
 * Shows one page of news from the communities a user follows, sorted by the orderBy argument,
 * inside the parent's HeaderViewPager. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it. Response 147 then replaces or appends items and sets the footer's no-more-data
 * state. Like and follow taps call the presenter and remember the target item or author. Responses
 * 143 and 70 are tagged with that id and rebroadcast as EventMsg 1038 and 1037. Every subscribed
 * list, this one included, patches matching rows in onEventMsg. Comment counts (1026) and collect
 * state (EventObj 1040) are patched the same way.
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
import com.lorvaria.app.bean.CommunityBean;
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
 * getScrollableView supplies the list that HeaderViewPager tracks while this page is selected.
 */
public class CarRimFocusNewsListFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The three show flags are read from the arguments in onCreate. They are passed unchanged to
     * CarRimNewsAdapter when it is built in initEvents.
     */
    private boolean isShowRim;
    private boolean isShowFollow;
    private boolean isShowMore;
    /**
     * A 1-based page number shared by refresh, load-more, retry and onData. onData uses it to
     * decide between replacing and appending.
     */
    private int pageIndex = 1;
    private ApiPresenter mPresenter;
    private CarRimNewsAdapter mCarRimNewsAdapter;
    private StateView mStateView;
    /**
     * Holds only the most recently liked item. Its id is put on the like response (143) before
     * that response is rebroadcast.
     */
    private NewsBean mNewsBean;
    /**
     * Author of the most recent follow tap. Its id is put on the follow response (70).
     */
    private int authorId;
    private String orderBy;

    public static CarRimFocusNewsListFragment newInstance(boolean isShowRim, boolean isShowFollow, boolean isShowMore, String orderBy) {
        Bundle args = new Bundle();
        args.putBoolean("isShowRim", isShowRim);
        args.putBoolean("isShowFollow", isShowFollow);
        args.putBoolean("isShowMore", isShowMore);
        args.putString("orderBy", orderBy);
        CarRimFocusNewsListFragment fragment = new CarRimFocusNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        // Without arguments, the flags stay false and orderBy stays null, and that null is still
        // sent with each request.
        if (getArguments() != null) {
            isShowRim = getArguments().getBoolean("isShowRim");
            isShowFollow = getArguments().getBoolean("isShowFollow");
            isShowMore = getArguments().getBoolean("isShowMore");
            orderBy = getArguments().getString("orderBy");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> o) {
        switch (o.getEventCode()) {
            // Marks the collect flag on every loaded item whose id, as a string, equals the
            // event's id. Only the adapter's data is changed in this handler.
            case 1040:
                FollowData data = (FollowData) o.getO();
                if (data != null && !ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        if (TextUtils.equals(data.getId(), String.valueOf(mCarRimNewsAdapter.getData().get(i).getId()))) {
                            mCarRimNewsAdapter.getData().get(i).setCollect(data.isStatus());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the base class holds it
        // in mRootView.
        mRootView = inflater.inflate(R.layout.fragment_car_rim_news_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears a no-more-data state left by an earlier final page, so load-more works again
            // after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request. A failed later page (response 148)
            // lowers it again.
            pageIndex++;
            requestData();
        });
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean news = (NewsBean) adapter.getItem(position);
            DataUtil.clickDetail(mContext.get(), news);
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);
        // The state view is laid over mRelativeLayout and shows loading until the first response
        // chooses content, empty or retry.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        // Retry sends the request again with the current pageIndex. That value is still 1 after a
        // failed first page, because 148 lowers it only for later pages.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    @Override
    protected void initData(boolean isVisibleToUser) {
        super.initData(isVisibleToUser);
        requestData();
    }


    /**
     * Sends the user's uid, or the literal "0" without user detail, together with orderBy and
     * pageIndex. The result arrives as 147, or as 148 on error.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getContentListByUserCommunity(mUserDetail.getUid(), orderBy, pageIndex);
            } else {
                mPresenter.getContentListByUserCommunity("0", orderBy, pageIndex);
            }
        }
    }


    /**
     * Handlers for the row buttons. Each one receives the tapped NewsBean and its position.
     */
    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            @Override
            public void onRimClick(View view, NewsBean bean, int position) {
                // No communities means the tap does nothing. Two or more open a dialog that lists
                // them. Exactly one opens that community's detail screen directly, and the item is
                // cast to CommunityBean.
                if (ListUtil.isNullOrEmpty(bean.getCommunityList())) return;
                if (bean.getCommunityList().size() > 1) {
                    new CarRimListDialog(mContext.get(), bean.getCommunityList()).show();
                } else {
                    CarRimDetailActivity.start(mContext.get(), ((CommunityBean) bean.getCommunityList().get(0)).getCommunityId());
                }
            }

            @Override
            public void onFollowClick(View view, NewsBean bean, int position) {
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                if (mPresenter != null) {
                    // The author id is saved before the request, so response 70 can be tagged with
                    // it. A later tap replaces it.
                    authorId = bean.getAuthorId();
                    // Sends the follow request with the literal type "4" and the author id as a
                    // string.
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(bean.getAuthorId()));
                }
            }

            @Override
            public void onCommentClick(View view, NewsBean bean, int position) {
                // Opens the item's detail screen with the extra flag set to true.
                DataUtil.clickDetail(mContext.get(), bean, true);
            }

            @Override
            public void onZanClick(View view, NewsBean bean, int position) {
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                if (mPresenter != null) {
                    // The item is saved before the request, so response 143 can carry its id.
                    mNewsBean = bean;
                    mPresenter.createLike(mUserDetail, String.valueOf(bean.getId()), String.valueOf(bean.getAuthorId()));
                }
            }

            @Override
            public void onShareClick(View view, NewsBean bean, int position) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(bean);
                shareDialog.show(getFragmentManager(), "share");
            }

            @Override
            public void onAuthorClick(View view, NewsBean bean, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(bean.getAuthorId()));
            }

            @Override
            public void onToppingClick(View view, NewsBean bean, int position) {

            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Key 1038 (like) matches rows by content id and sets both the like flag and the like
        // count. The id was filled in by onData before posting.
        if (msg.getKey() == 1038L) {
            FollowData follow = (FollowData) msg.getMsg();
            if (follow != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            if (follow.getId().equals("" + mCarRimNewsAdapter.getData().get(i).getId())) {
                                mCarRimNewsAdapter.getData().get(i).setLike(follow.isStatus());
                                mCarRimNewsAdapter.getData().get(i).setLikeCount(follow.getLikeCount());
                            }
                        }
                    }
                    // Notifies even when the list is empty or nothing matched, so a redraw follows
                    // every like event.
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (msg.getKey() == 1037L) {
            FollowData follow = (FollowData) msg.getMsg();
            if (follow != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            if (follow.getId().equals("" + mCarRimNewsAdapter.getData().get(i).getAuthorId())) {
                                mCarRimNewsAdapter.getData().get(i).setFollow(follow.isStatus());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (msg.getKey() == 1026L) {
            CreateCommentBean commentBean = (CreateCommentBean) msg.getMsg();
            if (commentBean != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            if (commentBean.getContentId() == mCarRimNewsAdapter.getData().get(i).getId()) {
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
    public void onData(int type, Object response) {
        switch (type) {
            // With a non-empty list, page 1 replaces the data and later pages append. Example:
            // with totalPage 3, pages 1 and 2 finish normally, and page 3 marks no more data. A
            // null or empty result also marks no more data. Only on page 1 does it clear the rows
            // and show the empty view, so a later empty page keeps the rows already loaded.
            case 147:
                PageResponse<NewsBean> newsBeanPageResponse = (PageResponse<NewsBean>) response;
                if (newsBeanPageResponse != null && !ListUtil.isNullOrEmpty(newsBeanPageResponse.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(newsBeanPageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(newsBeanPageResponse.getList());
                    }
                    if (pageIndex < newsBeanPageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.getData().clear();
                        mCarRimNewsAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 143:
                // The like result does not carry the content id, so the saved item's id is set on
                // it. It is then broadcast as 1038, and onEventMsg in each list updates the
                // matching rows.
                FollowData likeBean = (FollowData) response;
                if (likeBean != null && mNewsBean != null) {
                    likeBean.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, likeBean));
                }
                break;
            // The author id saved at the follow tap is set on the result. It is then broadcast as
            // 1037, and onEventMsg updates every row by that author.
            case 70:
                FollowData authorBean = (FollowData) response;
                if (authorBean != null) {
                    authorBean.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, authorBean));
                }
                break;
            // Response 148 is an error. Any message is shown as a toast, both loading spinners are
            // stopped, and only a failed first page clears the list and offers retry. A failed
            // later page lowers pageIndex again, so the next load-more asks for it again.
            case 148:
                String error = (String) response;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    mCarRimNewsAdapter.getData().clear();
                    mCarRimNewsAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
