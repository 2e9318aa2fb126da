/*
 * Shows a brand's community content in a paged, refreshable list. Each row offers like, follow,
 * comment, share, author and community actions, and the rows stay in sync with changes posted over
 * EventBus. Refresh and load-more set pageIndex and call requestData. onData either fills the
 * adapter while moving a StateView between loading, content, empty and retry, or handles follow
 * and like results. Those results are not written to the row directly: onData tags the FollowData
 * with the remembered author or content id and posts it as an event, and onEventMsg then updates
 * every matching row. Registration with EventBus happens in onCreate and is undone in onDestroy.
 */
package com.lorvaria.app.uinew.brand.fragment;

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
 * 品牌频道 - 社区内容列表
 */
public class BrandChannelRimNewsFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ApiPresenter mPresenter;

    private StateView mStateView;
    private CarRimNewsAdapter mCarRimNewsAdapter;

    private boolean isShowRim; // 是否显示社区
    private boolean isShowFollow; // 是否显示关注
    private boolean isShowMore; // 是否显示更多
    private String brandId; // 品牌id
    private String orderBy; // 排序字段
    /**
     * Page sent with the next request. It is reset to 1 on refresh, goes up by one on load-more
     * and steps back when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Author of the most recent follow tap. It is read back when the follow result arrives, to tag
     * the outgoing event.
     */
    private int authorId;

    private NewsBean mNewsBean; // 点赞的内容

    /**
     * All five values go into the arguments Bundle and are read back in onCreate, so they survive
     * the system recreating the fragment.
     */
    public static BrandChannelRimNewsFragment newInstance(boolean isShowRim, boolean isShowFollow, boolean isShowMore, String brandId, String orderBy) {
        Bundle args = new Bundle();
        args.putBoolean("isShowRim", isShowRim);
        args.putBoolean("isShowFollow", isShowFollow);
        args.putBoolean("isShowMore", isShowMore);
        args.putString("brandId", brandId);
        args.putString("orderBy", orderBy);

        BrandChannelRimNewsFragment fragment = new BrandChannelRimNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus keeps a reference to this
        // fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initEvents creates the adapter, which is why onEventMsg
        // checks the adapter for null before touching it.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            isShowRim = getArguments().getBoolean("isShowRim");
            isShowFollow = getArguments().getBoolean("isShowFollow");
            isShowMore = getArguments().getBoolean("isShowMore");
            brandId = getArguments().getString("brandId");
            orderBy = getArguments().getString("orderBy");
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_rim_news, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Header and footer are set here in code rather than taken from the layout.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        smartRefreshLayout.setOnRefreshListener(layout -> {
            // Clears the no-more-data flag left by an earlier last page, so load-more works again
            // after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request so onData sees the page that was asked for. A failure
            // undoes this.
            pageIndex += 1;
            requestData();
        });

        // The three flags from the arguments are handed to the adapter, together with the callback
        // that routes row actions back to this fragment.
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean news = (NewsBean) adapter.getItem(position);
            DataUtil.clickDetail(mContext.get(), news);
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);

        // The StateView is injected into the RelativeLayout to cover the list with loading, empty
        // or retry layouts. It starts on loading until the first result. Retry is only shown after
        // a page 1 failure, so a retry tap reruns requestData with pageIndex still at 1.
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
    protected void initData(boolean isFirstLoading) {
        super.initData(isFirstLoading);
        // The first load calls requestData directly, while the StateView is already showing
        // loading.
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // A logged-in user sends their uid; otherwise "0" is sent in its place.
                mPresenter.getBrandCommunityContentList(mUserDetail.getUid(), brandId, orderBy, pageIndex);
            } else {
                mPresenter.getBrandCommunityContentList("0", brandId, orderBy, pageIndex);
            }
        }
    }

    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            @Override
            public void onRimClick(View view, NewsBean newsBean, int position) {
                // With exactly one community, its detail screen opens directly. With more than
                // one, a dialog lists them to choose from. An empty or null list does nothing.
                if (!ListUtil.isNullOrEmpty(newsBean.getCommunityList())) {
                    if (newsBean.getCommunityList().size() > 1) {
                        CarRimListDialog dialog = new CarRimListDialog(mContext.get(), newsBean.getCommunityList());
                        dialog.show();
                    } else {
                        CarRimDetailActivity.start(mContext.get(), ((CommunityBean) newsBean.getCommunityList().get(0)).getCommunityId());
                    }
                }
            }

            @Override
            public void onFollowClick(View view, NewsBean newsBean, int position) {
                // isLogin(true) gates the action. A follow request is sent only if it returns true
                // and the presenter is still attached.
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null) {
                    // Stored so that case 70 in onData can tag the follow result with this
                    // author's id.
                    authorId = newsBean.getAuthorId();
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsBean.getAuthorId()));
                }
            }

            @Override
            public void onCommentClick(View view, NewsBean newsBean, int position) {
                // The extra true is the only difference from a plain row tap, which calls
                // clickDetail without it.
                DataUtil.clickDetail(mContext.get(), newsBean, true);
            }

            @Override
            public void onZanClick(View view, NewsBean newsBean, int position) {
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null) {
                    // Stored so that case 143 in onData can tag the like result with this
                    // content's id.
                    mNewsBean = newsBean;
                    mPresenter.createLike(mUserDetail, String.valueOf(newsBean.getId()), String.valueOf(newsBean.getAuthorId()));
                }
            }

            @Override
            public void onShareClick(View view, NewsBean newsBean, int position) {
                ShareDialog dialog = new ShareDialog();
                dialog.setNewsDetail(newsBean);
                dialog.show(getFragmentManager(), "share");
            }

            @Override
            public void onAuthorClick(View view, NewsBean newsBean, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(newsBean.getAuthorId()));
            }

            @Override
            public void onToppingClick(View view, NewsBean newsBean, int position) {
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Rows whose id matches the event's id, compared as text, get the collect flag from the
        // event's status.
        if (event.getEventCode() == 1040) {
            FollowData followData = (FollowData) event.getO();
            if (followData != null && !ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                    if (TextUtils.equals(followData.getId(), String.valueOf(mCarRimNewsAdapter.getData().get(i).getId()))) {
                        mCarRimNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                    }
                }
            }
        }
    }

    /***
     * 更新点赞、关注和评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg event) {
        // Applies a like result: every row whose content id matches gets the new like state and
        // count. For example, an event with id "42" changes only rows whose getId() is 42. The
        // whole list is redrawn afterwards.
        if (event.getKey() == 1038L) {
            FollowData followData = (FollowData) event.getMsg();
            // The adapter is null until initEvents runs, and events can arrive earlier because
            // registration happens in onCreate.
            if (followData != null && mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getId() + "")) {
                            mCarRimNewsAdapter.getData().get(i).setLike(followData.isStatus());
                            mCarRimNewsAdapter.getData().get(i).setLikeCount(followData.getLikeCount());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }
        } else if (event.getKey() == 1037L) {
            // Follow results match on author id, so every row by that author gets the new follow
            // state, not only the row that was tapped.
            FollowData followData = (FollowData) event.getMsg();
            if (followData != null && mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getAuthorId() + "")) {
                            mCarRimNewsAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }

        } else if (event.getKey() == 1026L) {
            // Comment counts match rows by content id, compared with ==, and replace the stored
            // count with the one from the event.
            CreateCommentBean commentBean = (CreateCommentBean) event.getMsg();
            if (commentBean != null && mCarRimNewsAdapter != null) {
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

    @Override
    public void onData(int type, Object value) {
        switch (type) {
            case 147: {
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) value;
                // A non-empty page shows the content. Page 1 replaces the rows and later pages
                // append to them.
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(pageResponse.getList());
                    }

                    // Example: with totalPage 3, pages 1 and 2 end load-more normally, while page
                    // 3 marks no more data so the footer stops asking.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty result stops both indicators and marks no more data. Only on page 1
                    // are the old rows cleared and the empty layout shown.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.getData().clear();
                        mCarRimNewsAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
            }
            break;

            case 148: {
                String msg = (String) value;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }

                // Both indicators are stopped whichever kind of request failed, so neither one
                // keeps spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                // A failure on page 1 clears the rows and shows the retry layout. On a later page
                // pageIndex steps back, so the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    mCarRimNewsAdapter.getData().clear();
                    mCarRimNewsAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    pageIndex -= 1;
                }
            }
            break;

            case 70: {
                // The follow result is tagged with the stored authorId and posted under key 1037.
                // This fragment's own follow branch in onEventMsg picks it up and updates every
                // row by that author.
                FollowData followData = (FollowData) value;
                if (followData != null) {
                    followData.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
            }
            break;

            case 143: {
                // The like result is tagged with the stored content id and posted under key 1038.
                // The like branch in onEventMsg then updates the matching rows. Nothing is posted
                // if no like tap has been stored.
                FollowData followData = (FollowData) value;
                if (followData != null && mNewsBean != null) {
                    followData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followData));
                }
            }
            break;

            default:
                break;
        }
    }
}
