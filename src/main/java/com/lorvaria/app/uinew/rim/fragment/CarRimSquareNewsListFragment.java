/*
 * Shows one paged, pull-to-refresh list of items for a single orderBy value, as a tab page inside
 * a header scroll layout. newInstance stores the flags and ordering in the arguments, onCreate
 * reads them back, and they then go to the adapter and to each request. requestData asks for the
 * current pageIndex; type 147 in onData either replaces or appends rows and sets the footer's
 * no-more-data state, while type 148 shows retry on page 1 or steps back one page. Like and follow
 * taps remember their target, so each response (143 or 70) can be tagged with an id and posted on
 * EventBus. onEventMsg then patches the matching rows in place.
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

public class CarRimSquareNewsListFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView,
        ApiConstact.IApiModel {

    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Display flags and ordering taken from the arguments. They stay false and null when no
     * arguments were set.
     */
    private boolean isShowRim;
    private boolean isShowFollow;
    private boolean isShowMore;
    private String orderBy;

    private CarRimNewsAdapter mCarRimNewsAdapter;

    private StateView mStateView;

    private ApiPresenter mPresenter;
    /**
     * 1-based number of the page last requested. Refresh resets it to 1 and load-more raises it
     * before the request. The type 147 handler uses it to decide between replacing the list and
     * appending.
     */
    private int pageIndex = 1;

    /**
     * Holds only the item tapped most recently, so every type 143 response is tagged with the id
     * of whichever item was tapped last.
     */
    private NewsBean mNewsBean;
    /**
     * Author of the last follow tap. The type 70 response is tagged with this id so receivers can
     * match rows by author.
     */
    private int authorId;

    public static CarRimSquareNewsListFragment newInstance(boolean isShowRim, boolean isShowFollow, boolean isShowMore, String orderBy) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRim", isShowRim);
        bundle.putBoolean("isShowFollow", isShowFollow);
        bundle.putBoolean("isShowMore", isShowMore);
        bundle.putString("orderBy", orderBy);
        CarRimSquareNewsListFragment contentListFragment = new CarRimSquareNewsListFragment();
        contentListFragment.setArguments(bundle);
        return contentListFragment;
    }

    /**
     * Unregistering here matches the register call in onCreate, so bus events stop once the
     * fragment is destroyed.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        // With no arguments the flags stay false and orderBy stays null, and the adapter and every
        // request receive those values unchanged.
        if (getArguments() != null) {
            isShowRim = getArguments().getBoolean("isShowRim");
            isShowFollow = getArguments().getBoolean("isShowFollow");
            isShowMore = getArguments().getBoolean("isShowMore");
            orderBy = getArguments().getString("orderBy");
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
        smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            // Clears a no-more-data footer left from an earlier last page. Resetting pageIndex to
            // 1 makes the type 147 handler replace the list instead of appending to it.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // pageIndex goes up before the response arrives. A type 148 failure rolls it back, so
            // the next load-more requests the failed page again.
            pageIndex++;
            requestData();
        });

        // Built here instead of in onCreate because it needs the flags read there and a callback
        // object from getExtendCallback.
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, isShowRim, isShowFollow, isShowMore, getExtendCallback());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            DataUtil.clickDetail(mContext.get(), newsBean);
        });
        //解决调用 notifyItemChanged 闪烁问题, 取消默认动画
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);

        // Wraps mRelativeLayout and starts in the loading state; onData later switches it to
        // content, empty or retry. Retry is shown only while pageIndex is 1, so a retry tap always
        // asks for page 1 again.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    public View getScrollableView() {
        // Gives the parent header scroll handling this list as the view that scrolls when this
        // page is current.
        return mRecyclerView;
    }

    @Override
    protected void initData(boolean isFragmentVisible) {
        super.initData(isFragmentVisible);
        // Asks for the current pageIndex, which is 1 on first load.
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if(mUserDetail != null){
                mPresenter.getContentListBySquareCommunity(mUserDetail.getUid(), orderBy, pageIndex);
            }else {
                mPresenter.getContentListBySquareCommunity("0", orderBy, pageIndex);
            }
        }
    }

    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {
        return new CarRimNewsAdapter.ItemExtendCallback() {
            @Override
            public void onRimClick(View view, NewsBean newsBean, int position) {
                // A null or empty community list does nothing. More than one community opens a
                // picker dialog, and exactly one goes straight to its detail screen by community
                // id.
                if (!ListUtil.isNullOrEmpty(newsBean.getCommunityList())) {
                    if (newsBean.getCommunityList().size() > 1) {
                        CarRimListDialog carRimListDialog = new CarRimListDialog(mContext.get(), newsBean.getCommunityList());
                        carRimListDialog.show();
                    } else {
                        CarRimDetailActivity.start(mContext.get(), newsBean.getCommunityList().get(0).getCommunityId());
                    }
                }
            }

            @Override
            public void onFollowClick(View view, NewsBean newsBean, int position) {
                // When isLogin(true) returns false, or the presenter has already been released, no
                // request is sent and authorId stays unchanged.
                if(BaseApplication.getInstance().isLogin(true) && mPresenter != null){
                    authorId = newsBean.getAuthorId();
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsBean.getAuthorId()));
                }
            }

            @Override
            public void onCommentClick(View view, NewsBean newsBean, int position) {
                DataUtil.clickDetail(mContext.get(), newsBean, true);
            }

            @Override
            public void onZanClick(View view, NewsBean newsBean, int position) {
                // mNewsBean is set only when the request is actually sent, so the type 143 handler
                // tags the response with this item's id.
                if(BaseApplication.getInstance().isLogin(true) && mPresenter != null){
                    mNewsBean = newsBean;
                    mPresenter.createLike(mUserDetail, String.valueOf(newsBean.getId()), String.valueOf(newsBean.getAuthorId()));
                }
            }

            @Override
            public void onShareClick(View view, NewsBean newsBean, int position) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(newsBean);
                shareDialog.show(getFragmentManager(), "share");
            }

            @Override
            public void onAuthorClick(View view, NewsBean newsBean, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(newsBean.getAuthorId()));
            }

            // Topping taps are ignored in this list.
            @Override
            public void onToppingClick(View view, NewsBean newsBean, int position) {
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        if (eventObj.getEventCode() == 1040) {
            FollowData followData = (FollowData) eventObj.getO();
            if (followData != null && !ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                    if (TextUtils.equals(followData.getId(), String.valueOf(mCarRimNewsAdapter.getData().get(i).getId()))) {
                        mCarRimNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg eventMsg) {
        if (eventMsg.getKey() == 1038L) {
            FollowData followData = (FollowData) eventMsg.getMsg();
            if (followData != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            // Appending "" turns the numeric id into a string, so a row with id 25
                            // becomes "25" and matches a FollowData id of "25".
                            if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getId() + "")) {
                                mCarRimNewsAdapter.getData().get(i).setLike(followData.isStatus());
                                mCarRimNewsAdapter.getData().get(i).setLikeCount(followData.getLikeCount());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (eventMsg.getKey() == 1037L) {
            FollowData followData = (FollowData) eventMsg.getMsg();
            if (followData != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            // Matching on author id updates every row by that author, not only the
                            // row that was tapped.
                            if (followData.getId().equals(mCarRimNewsAdapter.getData().get(i).getAuthorId() + "")) {
                                mCarRimNewsAdapter.getData().get(i).setFollow(followData.isStatus());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        } else if (eventMsg.getKey() == 1026L) {
            CreateCommentBean createCommentBean = (CreateCommentBean) eventMsg.getMsg();
            if (createCommentBean != null) {
                if (mCarRimNewsAdapter != null) {
                    if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                        for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                            if (createCommentBean.getContentId() == mCarRimNewsAdapter.getData().get(i).getId()) {
                                // The count comes from the event and replaces the stored value, so
                                // repeated events do not add up.
                                mCarRimNewsAdapter.getData().get(i).setCommentCount(createCommentBean.getCommentCount());
                            }
                        }
                    }
                    mCarRimNewsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onData(int type, Object o) {
        switch (type) {
            case 147:
                PageResponse<NewsBean> pageResponse = (PageResponse) o;
                // A null page or an empty list counts as the end of data. On page 1 it also clears
                // the rows and shows the empty view; on a later page the rows already loaded are
                // kept.
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(pageResponse.getList());
                    }

                    // With totalPage 3, pages 1 and 2 leave load-more open and page 3 sets no more
                    // data. Both finish calls run because the response does not say whether a
                    // refresh or a load-more asked for it.
                    if (pageIndex < pageResponse.getTotalPage()) {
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

            case 70:
                FollowData followData = (FollowData) o;
                if (followData != null) {
                    // The id is overwritten with the stored author id so that the 1037 receivers
                    // in onEventMsg can match rows by author.
                    followData.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
                break;

            case 143:
                followData = (FollowData) o;
                if (followData != null && mNewsBean != null) {
                    followData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followData));
                }
                break;

            case 148:
                // Cast to String, so the presenter has to deliver the failure as a message string;
                // an empty or null message shows no toast.
                String msg = (String) o;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                // On page 1 the rows are cleared and retry is offered. On a later page the loaded
                // rows stay, and only the page number steps back.
                if (pageIndex == 1) {
                    mCarRimNewsAdapter.getData().clear();
                    mCarRimNewsAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: StateView and the refresh layout already show progress.
     */
    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

}
