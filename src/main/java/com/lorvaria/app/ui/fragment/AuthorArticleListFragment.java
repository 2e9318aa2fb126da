/*
 * Loads an author's works page by page through getAuthorNewsList, with pageIndex as the shared
 * cursor. initData resets it to 1, load-more increments it, and a failed later page steps it back.
 * onData sorts answers by method number into list updates, the empty and retry views, a reload
 * after pinning, like broadcasts and follow updates. Like and comment counts reach the list
 * through EventBus, including the like event this fragment posts itself. The flags from
 * newInstance decide which parts of each row the adapter shows.
 */
package com.lorvaria.app.ui.fragment;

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

import com.github.nukc.stateview.StateView;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.HeaderViewPagerFragment;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventKey;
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
import com.lorvaria.app.uinew.rim.dialog.ToppingOperationDialog;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of an author's page: the author's works of one type (0 all, 1 articles, 3 videos, 2 posts, 7 picture
 * sets, 8 questions and answers), paged, in the feed rows of the car circles. On the viewer's own page (isShowMore)
 * each row has a more button that pins or unpins the work.
 */
public class AuthorArticleListFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * These five values come only from the arguments Bundle set in newInstance, so they survive
     * the fragment being recreated.
     */
    private String authorId;
    private int newsType;
    private boolean isShowRim;
    private boolean isShowFollow;
    private boolean isShowMore;
    /**
     * Page numbers start at 1. Page 1 replaces the list, and later pages append to it.
     */
    private int pageIndex = 1;
    private ApiPresenter mPresenter;
    private CarRimNewsAdapter mAdapter;
    private StateView mStateView;
    /**
     * Remembers the row of the last like tap, because onData copies its id onto the like answer. A
     * second tap before the first answer arrives overwrites it.
     */
    private NewsBean mLikeBean;

    public static AuthorArticleListFragment newInstance(String authorId, int newsType, boolean isShowRim,
                                                        boolean isShowFollow, boolean isShowMore) {
        Bundle args = new Bundle();
        args.putString("authorId", authorId);
        args.putInt("newsType", newsType);
        args.putBoolean("isShowRim", isShowRim);
        args.putBoolean("isShowFollow", isShowFollow);
        args.putBoolean("isShowMore", isShowMore);
        AuthorArticleListFragment fragment = new AuthorArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that registering an already registered subscriber is avoided, since EventBus
        // rejects that with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            authorId = getArguments().getString("authorId");
            newsType = getArguments().getInt("newsType");
            isShowRim = getArguments().getBoolean("isShowRim");
            isShowFollow = getArguments().getBoolean("isShowFollow");
            isShowMore = getArguments().getBoolean("isShowMore");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            // Detaches the presenter and clears the field. requestData and the row callbacks check
            // for null, so later calls do nothing.
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_author_article_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        // the page header of the author screen scrolls, so pulling down only happens inside the list
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Moves to the next page before asking; the 126 branch of onData steps back if that
            // page fails.
            pageIndex++;
            requestData();
        });
        // The adapter starts with no data, and the three flags are passed once to decide what each
        // row offers.
        mAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mAdapter);
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        // Retry asks again for the current pageIndex, which is 1 whenever the retry view is shown.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // Every data load restarts at page 1, so the first answer replaces the list rather than
        // appending to it.
        pageIndex = 1;
        requestData();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void requestData() {
        if (mPresenter != null) {
            // Sends "0" as the uid when there is no user.
            mPresenter.getAuthorNewsList(mUserDetail != null ? mUserDetail.getUid() : "0", authorId, newsType, pageIndex);
        }
    }

    private CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            @Override
            public void onAuthorClick(View view, NewsBean item, int position) {
                // already on this author's page
                if (!TextUtils.equals(authorId, String.valueOf(item.getAuthorId()))) {
                    AuthorHomeActivity.start(mContext.get(), String.valueOf(item.getAuthorId()));
                }
            }

            @Override
            public void onRimClick(View view, NewsBean item, int position) {
                if (ListUtil.isNullOrEmpty(item.getCommunityList())) {
                    return;
                }
                // Several circles open a picker dialog; exactly one opens that circle's page
                // directly.
                if (item.getCommunityList().size() > 1) {
                    new CarRimListDialog(mContext.get(), item.getCommunityList()).show();
                } else {
                    CarRimDetailActivity.start(mContext.get(), item.getCommunityList().get(0).getCommunityId());
                }
            }

            @Override
            public void onCommentClick(View view, NewsBean item, int position) {
                DataUtil.clickDetail(mContext.get(), item, true);
            }

            @Override
            public void onZanClick(View view, NewsBean item, int position) {
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                    mLikeBean = item;
                    mPresenter.createLike(mUserDetail, String.valueOf(item.getId()), String.valueOf(item.getAuthorId()));
                }
            }

            @Override
            public void onShareClick(View view, NewsBean item, int position) {
                ShareDialog dialog = new ShareDialog();
                // Only the item is set, so isShow stays false and the sheet shows just the share
                // row.
                dialog.setNewsDetail(item);
                dialog.show(getChildFragmentManager(), "share");
            }

            @Override
            public void onToppingClick(View view, NewsBean item, int position) {
                if (mPresenter == null || mUserDetail == null) {
                    return;
                }
                // The dialog receives the current pin state. Confirming sends updateUserTop, and
                // its answer under 127 reloads the list from page 1.
                new ToppingOperationDialog(mContext.get(), item.isTop())
                        .setOnClickBottomListener(() -> mPresenter.updateUserTop(mUserDetail, String.valueOf(item.getId())))
                        .show();
            }

            @Override
            public void onFollowClick(View view, NewsBean item, int position) {
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                    // The answer under 70 updates every row by this author, not just the tapped
                    // one.
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(item.getAuthorId()));
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Nothing to update before the first page arrives.
        if (mAdapter == null || ListUtil.isNullOrEmpty(mAdapter.getData())) {
            return;
        }
        if (msg.getKey() == EventKey.ZAN_COUNT && msg.getMsg() instanceof FollowData) {
            FollowData data = (FollowData) msg.getMsg();
            // Every row with a matching id is updated, so a work listed twice stays consistent.
            for (NewsBean bean : mAdapter.getData()) {
                if (TextUtils.equals(data.getId(), String.valueOf(bean.getId()))) {
                    bean.setLike(data.isStatus());
                    bean.setLikeCount(data.getLikeCount());
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (msg.getKey() == EventKey.COMMENT_COUNT && msg.getMsg() instanceof CreateCommentBean) {
            CreateCommentBean data = (CreateCommentBean) msg.getMsg();
            for (NewsBean bean : mAdapter.getData()) {
                // Ids are compared as numbers here, while the like branch compares them as
                // strings.
                if (data.getContentId() == bean.getId()) {
                    bean.setCommentCount(data.getCommentCount());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onData(int what, Object data) {
        switch (what) {
            case 125: // 作品列表
                PageResponse<NewsBean> page = (PageResponse<NewsBean>) data;
                // A null page and an empty list both count as no data.
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        // setNewData replaces the adapter's list, and addData appends after the
                        // existing rows.
                        mAdapter.setNewData(page.getList());
                    } else {
                        mAdapter.addData(page.getList());
                    }
                    // With totalPage 3, pages 1 and 2 leave load-more open and page 3 closes it.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    // An empty first page clears stale rows and shows the empty view; an empty
                    // later page only stops load-more.
                    if (pageIndex == 1) {
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 126: // 作品列表失败
                if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                    ToastUtils.showCustomToast((String) data);
                }
                smartRefreshLayout.finishLoadMore();
                // A failed first page shows retry. A failed later page undoes the increment, so
                // the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            case 127: // 置顶 / 取消置顶
                pageIndex = 1;
                // Reopens load-more, which an earlier last page may have closed, before reloading
                // page 1.
                smartRefreshLayout.setNoMoreData(false);
                requestData();
                break;
            case 143: // 点赞
                FollowData like = (FollowData) data;
                if (like != null && mLikeBean != null) {
                    // Copies the remembered row's id onto the answer and posts it. This fragment's
                    // own onEventMsg then updates the matching rows, as do other subscribers.
                    like.setId(String.valueOf(mLikeBean.getId()));
                    EventBus.getDefault().post(new EventMsg(EventKey.ZAN_COUNT, like));
                }
                break;
            case 70: // 关注
                FollowData follow = (FollowData) data;
                if (follow != null) {
                    for (NewsBean bean : mAdapter.getData()) {
                        if (TextUtils.equals(follow.getId(), String.valueOf(bean.getAuthorId()))) {
                            bean.setFollow(follow.isStatus());
                        }
                    }
                    // Repaints the whole list after flagging every row by the followed author.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
