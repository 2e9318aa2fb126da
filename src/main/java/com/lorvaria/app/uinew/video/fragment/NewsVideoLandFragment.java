/*
 * Shows a paged, pull-to-refresh list of videos with inline players, and lets a signed-in user
 * follow an author, like a video or report it. Requests go out through one ApiPresenter, created
 * in onCreate and detached in onDestroy, and every answer comes back through onData, where a
 * numeric tag picks the branch. Follow and like results are not applied to the rows directly:
 * onData posts them on EventBus, and onEventMsg, which this fragment also receives, updates the
 * matching rows with payload notifications. pageIndex is shared by the refresh, load-more, request
 * and response code and decides whether an answer replaces or extends the list.
 */
package com.lorvaria.app.uinew.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.dialog.NewsReportDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.video.adapter.NewsVideoLandAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 视频 横屏
 */
public class NewsVideoLandFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    private NewsVideoLandAdapter mNewsVideoLandAdapter;
    private StateView mStateView;

    /**
     * Report reasons loaded by getReportList in initData and stored by tag 158; stays null until
     * that answer arrives, and the more button checks it before opening the dialog.
     */
    private List<NewsReportBean> mList;

    /**
     * One-based number of the page most recently requested; 1 means the answer replaces the list,
     * anything higher appends to it.
     */
    private int pageIndex = 1;

    //关注
    private int authorId;

    /**
     * Null after onDestroy; every request site checks it, so late clicks or retries do nothing
     * then.
     */
    private ApiPresenter mPresenter;

    /**
     * Row whose like request is in flight; tag 143 reads its id back. Only the last clicked row is
     * kept, so a second like click before the first answer overwrites it.
     */
    private NewsBean mNewsBean;

    private int refreshPosition;

    public static NewsVideoLandFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("key", tag);
        NewsVideoLandFragment fragment = new NewsVideoLandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister mirrors the register in onCreate; without it EventBus would keep delivering
        // events to a destroyed fragment.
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
        // The fragment is passed in as both view and model; all results arrive in onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_land, container, false);
    }


    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh clears the no-more-data flag left by a last page and restarts at page 1, so
            // onData replaces the list instead of appending.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request; a failed load rolls it back, so the
            // next load-more asks for the same page again.
            pageIndex++;
            requestData();
        });

        mNewsVideoLandAdapter = new NewsVideoLandAdapter(null);
        mNewsVideoLandAdapter.setOnItemClickListener((adapter, view, position) -> DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        mNewsVideoLandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsBean bean = (NewsBean) adapter.getItem(position);
            if (bean != null) {
                switch (view.getId()) {
                    // The avatar case has no break and falls into the username case, so both open
                    // the author's home page.
                    case R.id.iv_icon:
                        //头像
                    case R.id.tv_username:
                        //用户名称
                        AuthorHomeActivity.start(mContext.get(), String.valueOf(bean.getAuthorId()));
                        break;
                    case R.id.iv_more:
                        //更多
                        if (BaseApplication.getInstance().isLogin(true)) {
                            // mList is filled asynchronously by tag 158; while it is null or
                            // empty, a toast stands in for the dialog.
                            if (ListUtil.isNullOrEmpty(mList)) {
                                ToastUtils.showCustomToast("接口异常");
                            } else {
                                NewsReportDialog dialog = new NewsReportDialog(mContext.get(), mList);
                                dialog.setOnClickBottomListener(bean2 -> {
                                    if (mPresenter != null && mUserDetail != null && bean2 != null) {
                                        // The report is sent only when a reason was picked and
                                        // user detail exists; it carries the video id plus the
                                        // chosen reason's id and title.
                                        mPresenter.reportContent(mUserDetail.getUid(), String.valueOf(bean.getId()), "0", bean2.getId(), "0", bean2.getReportTitle());
                                    }
                                }).show();
                            }
                        }
                        break;
                    case R.id.tv_follow_status:
                        //关注状态
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mPresenter != null && mUserDetail != null) {
                                // The author id is stored because tag 70 copies it onto the follow
                                // result as its id before broadcasting. A second follow click
                                // before the answer replaces it.
                                authorId = bean.getAuthorId();
                                mPresenter.createFollow(mUserDetail, "4", String.valueOf(bean.getAuthorId()));
                            }
                        }
                        break;
                    case R.id.tv_zan:
                        //点赞
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mPresenter != null) {
                                refreshPosition = position;
                                // Kept for the same reason as authorId: tag 143 copies this item's
                                // id into the like result.
                                mNewsBean = bean;
                                mPresenter.createLike(mUserDetail, String.valueOf(bean.getId()), String.valueOf(bean.getAuthorId()));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F3F4F6)));
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A detached row releases playback only if its player holds the URL of the global
                // current player and that player is not fullscreen, so a fullscreen video keeps
                // playing while its row scrolls away.
                Jzvd jzvd = view.findViewById(R.id.video_player);

                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        });
        mRecyclerView.setAdapter(mNewsVideoLandAdapter);

        // The loading view covers the list until onData answers; its retry button re-runs
        // requestData with the current pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);

        // The report reasons and the video page are requested side by side, and their answers can
        // arrive in either order.
        requestReportList();
        requestData();
    }

    private void requestReportList() {
        if (mPresenter != null) {
            mPresenter.getReportList(3);
        }
    }

    private void requestData() {
        if (mPresenter != null) {
            // When user detail is missing, the uid "0" is sent instead; the other arguments are
            // the same in both branches.
            if (mUserDetail != null) {
                mPresenter.getVideoList(mUserDetail.getUid(), "3", pageIndex);
            } else {
                mPresenter.getVideoList("0", "3", pageIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Key 1037 carries a follow result, such as the one tag 70 posts. Every row whose author
        // id, as a string, equals the result id is updated, so all videos by one author change
        // together. For example, an id of "25" updates each row with author id 25.
        if (msg.getKey() == 1037L) {
            FollowData data = (FollowData) msg.getMsg();
            if (data != null && mNewsVideoLandAdapter != null && !ListUtil.isNullOrEmpty(mNewsVideoLandAdapter.getData())) {
                for (int i = 0; i < mNewsVideoLandAdapter.getData().size(); i++) {
                    if (data.getId().equals("" + mNewsVideoLandAdapter.getData().get(i).getAuthorId())) {
                        mNewsVideoLandAdapter.getData().get(i).setFollow(data.isStatus());
                        mNewsVideoLandAdapter.notifyItemChanged(i, "follow");
                    }
                }
            }

        } else if (msg.getKey() == 1038L) {
            // Key 1038 is the like result, as posted by tag 143; rows are matched by video id and
            // take both the like flag and the new count from the event.
            FollowData data = (FollowData) msg.getMsg();
            if (data != null && mNewsVideoLandAdapter != null && !ListUtil.isNullOrEmpty(mNewsVideoLandAdapter.getData())) {
                for (int i = 0; i < mNewsVideoLandAdapter.getData().size(); i++) {
                    if (data.getId().equals("" + mNewsVideoLandAdapter.getData().get(i).getId())) {
                        mNewsVideoLandAdapter.getData().get(i).setLike(data.isStatus());
                        mNewsVideoLandAdapter.getData().get(i).setLikeCount(data.getLikeCount());
                        mNewsVideoLandAdapter.notifyItemChanged(i, "zan");
                    }
                }
            }

        } else if (msg.getKey() == 1026L) {
            // Key 1026 updates the comment count of every row whose id equals the event's content
            // id, redrawing only that part through the "comment" payload.
            CreateCommentBean data = (CreateCommentBean) msg.getMsg();
            if (data != null && mNewsVideoLandAdapter != null && !ListUtil.isNullOrEmpty(mNewsVideoLandAdapter.getData())) {
                for (int i = 0; i < mNewsVideoLandAdapter.getData().size(); i++) {
                    if (data.getContentId() == mNewsVideoLandAdapter.getData().get(i).getId()) {
                        mNewsVideoLandAdapter.getData().get(i).setCommentCount(data.getCommentCount());
                        mNewsVideoLandAdapter.notifyItemChanged(i, "comment");
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onData(int tag, Object object) {
        switch (tag) {
            case 158://得到举报列表
                // Stored as is; the more button reads it when it builds the report dialog.
                mList = (List<NewsReportBean>) object;
                break;
            case 159://提交举报内容成功
                ToastUtils.showCustomToast("举报成功");
                break;
            case 147://得到视频列表
                PageResponse<NewsBean> response = (PageResponse<NewsBean>) object;
                if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                    mStateView.showContent();
                    // Page 1 replaces the adapter data, so a refresh drops the old rows; later
                    // pages are appended after them.
                    if (pageIndex == 1) {
                        mNewsVideoLandAdapter.setNewData(response.getList());
                    } else {
                        mNewsVideoLandAdapter.addData(response.getList());
                    }
                    // With a total of 3 pages, the answers for pages 1 and 2 leave load-more
                    // enabled, and the answer for page 3 disables it until a refresh clears the
                    // flag.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A missing or empty list ends paging; only on page 1 are the old rows dropped
                    // and the empty view shown, so an empty later page leaves the loaded rows in
                    // place.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mNewsVideoLandAdapter.getData().clear();
                        mNewsVideoLandAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 143: //点赞或取消点赞成功回调
                FollowData like = (FollowData) object;
                // The like result gets the id of the clicked video so onEventMsg can match rows;
                // if no row was remembered, nothing is broadcast.
                if (like != null && mNewsBean != null) {
                    like.setId("" + mNewsBean.getId());
                    EventBus.getDefault().post(new EventMsg(1038L, like));
                }
                break;
            case 70://关注或取消关注成功回调
                FollowData follow = (FollowData) object;
                if (follow != null) {
                    follow.setId("" + authorId);
                    EventBus.getDefault().post(new EventMsg(1037L, follow));
                }
                break;
            case 148://列表接口异常
                String err = (String) object;
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.showCustomToast(err);
                }

                // On the first page the retry view replaces the list; on later pages the loaded
                // rows stay visible and only the page number is rolled back.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                // Both finish calls run because either a refresh or a load-more may have sent the
                // failed request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
        }
    }
}
