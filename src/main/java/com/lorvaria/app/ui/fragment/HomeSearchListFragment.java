/*
 * Shows a mixed search result for one type and keyword pair: a header holds car series, users, a
 * four-column grid of CarRimBean items and topics, and below it runs a paged list of NewsBean
 * rows. requestData sends the current pageIndex to the presenter, and the reply comes back through
 * onData; page 1 fills the header sections and replaces the news rows, while later pages only
 * append news. A follow tap stores the tapped bean, its position and followType, so the follow
 * reply can patch that one row, and EventBus messages keep follow and collect flags in step with
 * other screens. Tapping a header label asks the parent HomeSearchResultFragment to switch tab.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.adapter.HomeSearchNewsAdapter;
import com.lorvaria.app.ui.adapter.HomeSearchSeries1Adapter;
import com.lorvaria.app.ui.adapter.HomeSearchUserAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimRecommendAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.uinew.topic.adapter.NewsTopicListAdapter;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索
 */
public class HomeSearchListFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel, View.OnClickListener {

    /**
     * mRecyclerView carries the news rows plus, as its adapter header, the other four sections, so
     * everything scrolls as one list.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Drives both pull-to-refresh and load-more; onData must finish one or both after every reply
     * or the spinner keeps running.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Container that StateView.inject covers with the loading, empty and retry screens.
     */
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    /**
     * Looked up in initHeaderView; tvTopN shows the keywords once section N has data on page 1.
     */
    TextView tvTop1;
    TextView tvTop2;
    TextView tvTop3;
    TextView tvTop4;
    TextView tvTop5;
    /**
     * Section containers that onData only ever makes visible; nothing here hides them again, so a
     * section stays shown after a refresh that returns nothing for it.
     */
    LinearLayout llTop1;
    LinearLayout llTop2;
    LinearLayout llTop3;
    LinearLayout llTop4;
    LinearLayout llTop5;
    /**
     * Inner lists of the header, in order: car series, users, rim items, topics.
     */
    RecyclerView mRecyclerView1;
    RecyclerView mRecyclerView2;
    RecyclerView mRecyclerView3;
    RecyclerView mRecyclerView4;


    /**
     * The news adapter owns the header view; the other four adapters feed the inner lists built in
     * initHeaderView.
     */
    private HomeSearchNewsAdapter mHomeSearchNewsAdapter;
    private HomeSearchSeries1Adapter mHomeSearchSeriesAdapter;
    private HomeSearchUserAdapter mHomeSearchUserAdapter;
    private CarRimRecommendAdapter mHomeSearchRimAdapter;
    private NewsTopicListAdapter mNewsTopicListAdapter;

    private ApiPresenter mPresenter;

    private StateView mStateView;
    /**
     * One-based page number: refresh resets it to 1, load-more raises it before the request, and a
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    private String type;
    private String keywords;

    /**
     * followType, the bean and its position are written together just before createFollow and read
     * by onData case 70; "1" selects the car series fields and "4" the user fields. Only the
     * latest tap is remembered, so a second tap before the reply replaces the first.
     */
    private String followType;
    private UserDetail mUserDetailBean;
    private int mUserDetailPosition;
    private CarSeriesBean mCarSeriesBean;
    private int mCarSeriesPosition;

    /**
     * type and keywords travel in the arguments Bundle, which Android restores when it recreates
     * the fragment; onCreate reads them back.
     */
    public static HomeSearchListFragment newInstance(String type, String keywords) {
        HomeSearchListFragment fragment = new HomeSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("keywords", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; nulling the presenter makes requestData and
        // both follow handlers skip any later call.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so events can arrive before initView has
        // built the adapters; the series and user branches check for that.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            keywords = getArguments().getString("keywords");
        }
        // The fragment serves as both the view and the model argument of the presenter; replies
        // come back through onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View mRootView) {
        // Clears the no-more-data state left by an earlier last page, so load-more works again
        // after a refresh that restarts at page 1.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        // pageIndex is raised before the request because onData reads it to choose between
        // replacing and appending rows.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });

        mHomeSearchNewsAdapter = new HomeSearchNewsAdapter(null);
        // The header is built here, after mRecyclerView is bound, because initHeaderView uses that
        // view's parent for layout params.
        mHomeSearchNewsAdapter.setHeaderView(initHeaderView());
        // The tapped row is cast to NewsBean and handed to DataUtil.clickDetail, which decides
        // where to navigate.
        mHomeSearchNewsAdapter.setOnItemClickListener((adapter, itemView, position) -> DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mHomeSearchNewsAdapter);

        // Loading shows until the first reply; retry re-sends requestData with whatever pageIndex
        // is current.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initLazyLoad() {
        // The first search is sent from here, not from initView, so the request waits for the base
        // class's lazy load.
        requestData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_search_list;
    }


    private View initHeaderView() {
        // The parent is passed only so layout params resolve; attachToRoot is false because the
        // adapter adds the header itself.
        View headerView = getLayoutInflater().inflate(R.layout.fragment_home_search_list_header, (ViewGroup) mRecyclerView.getParent(), false);
        headerView.findViewById(R.id.tv_car_series).setOnClickListener(this);
        headerView.findViewById(R.id.tv_user).setOnClickListener(this);
        headerView.findViewById(R.id.tv_rim).setOnClickListener(this);
        headerView.findViewById(R.id.tv_topic).setOnClickListener(this);

        llTop1 = headerView.findViewById(R.id.ll_top1);
        llTop2 = headerView.findViewById(R.id.ll_top2);
        llTop3 = headerView.findViewById(R.id.ll_top3);
        llTop4 = headerView.findViewById(R.id.ll_top4);
        llTop5 = headerView.findViewById(R.id.ll_top5);
        tvTop1 = headerView.findViewById(R.id.tv_top1);
        tvTop2 = headerView.findViewById(R.id.tv_top2);
        tvTop3 = headerView.findViewById(R.id.tv_top3);
        tvTop4 = headerView.findViewById(R.id.tv_top4);
        tvTop5 = headerView.findViewById(R.id.tv_top5);

        //车系
        mHomeSearchSeriesAdapter = new HomeSearchSeries1Adapter(null);
        // Opens the series detail page by series_id; a null item from the adapter is ignored.
        mHomeSearchSeriesAdapter.setOnItemClickListener((adapter, view, i) -> {
            CarSeriesBean carSeriesBean = (CarSeriesBean) adapter.getItem(i);
            if (carSeriesBean != null) {
                CarSeriesDetailActivity.start(mContext.get(), carSeriesBean.getSeries_id());
            }
        });
        // Sends a follow request only when the user is logged in and the presenter, mUserDetail
        // and the tapped item all exist; type "1" plus the stored position lets onData case 70
        // redraw just this row.
        mHomeSearchSeriesAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            CarSeriesBean carSeriesBean = (CarSeriesBean) adapter.getItem(i);
            if (BaseApplication.getInstance().isLogin(true)) {
                if (mPresenter != null && mUserDetail != null && carSeriesBean != null) {
                    followType = "1";
                    mCarSeriesPosition = i;
                    mCarSeriesBean = carSeriesBean;
                    mPresenter.createFollow(mUserDetail, "1", carSeriesBean.getSeries_id());
                }
            }
        });

        mRecyclerView1 = headerView.findViewById(R.id.recycler_view1);
        // Series scroll sideways in a single row, unlike the vertical user and topic lists.
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(mContext.get(), RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView1.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView1.setAdapter(mHomeSearchSeriesAdapter);

        mHomeSearchUserAdapter = new HomeSearchUserAdapter(null);
        // Opens the author page for the tapped user's uid.
        mHomeSearchUserAdapter.setOnItemClickListener((adapter, view, i) -> {
            UserDetail userDetail = (UserDetail) adapter.getItem(i);
            if (userDetail != null) {
                AuthorHomeActivity.start(mContext.get(), userDetail.getUid());
            }
        });
        // Same follow flow as the series list, but with type "4" and the user's uid as the target.
        mHomeSearchUserAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            UserDetail userDetail = (UserDetail) adapter.getItem(i);
            if (BaseApplication.getInstance().isLogin(true)) {
                if (mPresenter != null && mUserDetail != null && userDetail != null) {
                    followType = "4";
                    mUserDetailPosition = i;
                    mUserDetailBean = userDetail;
                    mPresenter.createFollow(mUserDetail, "4", userDetail.getUid());
                }
            }
        });


        mRecyclerView2 = headerView.findViewById(R.id.recycler_view2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext.get()));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView2.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView2.setAdapter(mHomeSearchUserAdapter);

        mHomeSearchRimAdapter = new CarRimRecommendAdapter(null);
        mHomeSearchRimAdapter.setOnItemClickListener((adapter, view, i) -> {
            CarRimBean carRimBean = (CarRimBean) adapter.getItem(i);
            if (carRimBean != null) {
                CarRimDetailActivity.start(mContext.get(), carRimBean.getId());
            }
        });
        mRecyclerView3 = headerView.findViewById(R.id.recycler_view3);
        // Four columns with a 10 dp white gap, converted to pixels by DisplayUtil.dipToPx.
        mRecyclerView3.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        mRecyclerView3.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView3.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView3.setAdapter(mHomeSearchRimAdapter);

        mNewsTopicListAdapter = new NewsTopicListAdapter(null);
        mNewsTopicListAdapter.setOnItemClickListener((adapter, view, i) -> {
            NewsTopicBean newsTopicBean = (NewsTopicBean) adapter.getItem(i);
            if (newsTopicBean != null) {
                NewsTopicDetailActivity.start(mContext.get(), newsTopicBean.getId());
            }
        });
        mRecyclerView4 = headerView.findViewById(R.id.recycler_view4);
        mRecyclerView4.setLayoutManager(new LinearLayoutManager(mContext.get()));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView4.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView4.setAdapter(mNewsTopicListAdapter);
        return headerView;
    }

    /**
     * A signed-out user searches with uid "0"; after onDestroy the null presenter makes this a
     * no-op.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), type, keywords, pageIndex);
            } else {
                mPresenter.search("0", type, keywords, pageIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each header label switches the parent to a fixed tab index: 1 car series, 8 rim, 6
        // topic, 9 user. The cast assumes the parent is a HomeSearchResultFragment.
        switch (v.getId()) {
            case R.id.tv_car_series:
                if (getParentFragment() != null) {
                    ((HomeSearchResultFragment) getParentFragment()).switchTab(1);
                }
                break;
            case R.id.tv_rim:
                if (getParentFragment() != null) {
                    ((HomeSearchResultFragment) getParentFragment()).switchTab(8);
                }
                break;
            case R.id.tv_topic:
                if (getParentFragment() != null) {
                    ((HomeSearchResultFragment) getParentFragment()).switchTab(6);
                }
                break;
            case R.id.tv_user:
                if (getParentFragment() != null) {
                    ((HomeSearchResultFragment) getParentFragment()).switchTab(9);
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> msg) {
        // 1031 updates car series matched by series_id, 1032 users matched by uid, 1040 news rows
        // matched by id; every matching row is updated, duplicates included.
        int eventCode = msg.getEventCode();
        if (eventCode == 1031) {
            FollowData followData = (FollowData) msg.getO();
            if (followData != null) {
                if (mHomeSearchSeriesAdapter != null) {
                    for (int i = 0; i < mHomeSearchSeriesAdapter.getData().size(); i++) {
                        // followData.getId() is dereferenced, so the event's id must be non-null
                        // here and in the user branch.
                        if (followData.getId().equals(mHomeSearchSeriesAdapter.getData().get(i).getSeries_id())) {
                            mHomeSearchSeriesAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                    mHomeSearchSeriesAdapter.notifyDataSetChanged();
                }
            }
        } else if (eventCode == 1032) {
            FollowData followData = (FollowData) msg.getO();
            if (followData != null) {
                if (mHomeSearchUserAdapter != null) {
                    for (int i = 0; i < mHomeSearchUserAdapter.getData().size(); i++) {
                        if (followData.getId().equals(mHomeSearchUserAdapter.getData().get(i).getUid())) {
                            mHomeSearchUserAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                    mHomeSearchUserAdapter.notifyDataSetChanged();
                }
            }
        } else if (eventCode == 1040) {
            FollowData followData = (FollowData) msg.getO();
            if (followData != null) {
                if (!ListUtil.isNullOrEmpty(mHomeSearchNewsAdapter.getData())) {
                    for (int i = 0; i < mHomeSearchNewsAdapter.getData().size(); i++) {
                        // The row id goes through String.valueOf, so a numeric id of 42 matches a
                        // FollowData id of "42"; TextUtils.equals also accepts nulls.
                        if (TextUtils.equals(followData.getId(), String.valueOf(mHomeSearchNewsAdapter.getData().get(i).getId()))) {
                            mHomeSearchNewsAdapter.getData().get(i).setCollect(followData.isStatus());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onData(int type, Object o) {
        switch (type) {
            // Reply to createFollow: followType picks the stored bean, which gets the new status,
            // is set back at its stored position and redrawn as a range of one row.
            case 70:
                FollowData followData = (FollowData) o;
                if (followData != null && !TextUtils.isEmpty(followType)) {
                    switch (followType) {
                        case "1":
                            mCarSeriesBean.setFollow(followData.isStatus());
                            mHomeSearchSeriesAdapter.getData().set(mCarSeriesPosition, mCarSeriesBean);
                            mHomeSearchSeriesAdapter.notifyItemRangeChanged(mCarSeriesPosition, 1);
                            break;
                        case "4":
                            mUserDetailBean.setFollow(followData.isStatus());
                            mHomeSearchUserAdapter.getData().set(mUserDetailPosition, mUserDetailBean);
                            mHomeSearchUserAdapter.notifyItemRangeChanged(mUserDetailPosition, 1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 160:
                // Search reply: the four header lists and the raw news JSON are read from one
                // SearchHomeBean.
                SearchHomeBean homeBean = (SearchHomeBean) o;
                if (homeBean != null) {
                    List<CarSeriesBean> carSeriesBeanList = homeBean.getCarSeriesList();
                    List<UserDetail> userList = homeBean.getUserList();
                    List<CarRimBean> communityList = homeBean.getCommunityList();
                    List<NewsTopicBean> topicList = homeBean.getTopicList();

                    // Header sections change only on page 1; replies for later pages only touch
                    // the news list.
                    if (pageIndex == 1) {
                        // Content replaces the loading screen as soon as any header section has
                        // rows, even if the news list turns out empty.
                        if (!ListUtil.isNullOrEmpty(carSeriesBeanList) || !ListUtil.isNullOrEmpty(userList) || !ListUtil.isNullOrEmpty(communityList) || !ListUtil.isNullOrEmpty(topicList)) {
                            mStateView.showContent();
                        }

                        if (!ListUtil.isNullOrEmpty(carSeriesBeanList)) {
                            llTop1.setVisibility(View.VISIBLE);
                            tvTop1.setText(keywords);
                            // Each adapter gets getSegWord() via setKeyList before its rows, so
                            // the key list is in place when the new rows bind.
                            mHomeSearchSeriesAdapter.setKeyList(homeBean.getSegWord());
                            mHomeSearchSeriesAdapter.setNewData(carSeriesBeanList);
                        }
                        if (!ListUtil.isNullOrEmpty(userList)) {
                            llTop2.setVisibility(View.VISIBLE);
                            tvTop2.setText(keywords);
                            mHomeSearchUserAdapter.setKeyList(homeBean.getSegWord());
                            mHomeSearchUserAdapter.setNewData(userList);
                        }

                        if (!ListUtil.isNullOrEmpty(communityList)) {
                            llTop3.setVisibility(View.VISIBLE);
                            tvTop3.setText(keywords);
                            mHomeSearchRimAdapter.setKeyList(homeBean.getSegWord());
                            mHomeSearchRimAdapter.setNewData(communityList);
                        }
                        if (!ListUtil.isNullOrEmpty(topicList)) {
                            llTop4.setVisibility(View.VISIBLE);
                            tvTop4.setText(keywords);
                            mNewsTopicListAdapter.setKeyList(homeBean.getSegWord());
                            mNewsTopicListAdapter.setNewData(topicList);
                        }
                    }

                    // The news list arrives as raw JSON and is parsed only when it is an array;
                    // any other shape, or none, takes the same path as an empty list.
                    JsonArray jsonArray = homeBean.getList() != null && homeBean.getList().isJsonArray() ? homeBean.getList().getAsJsonArray() : null;
                    if (jsonArray != null) {
                        // The anonymous TypeToken subclass keeps the ArrayList<NewsBean> element
                        // type that Gson needs to build NewsBean objects.
                        List<NewsBean> newsBeanList = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<NewsBean>>() {}.getType());
                        if (!ListUtil.isNullOrEmpty(newsBeanList)) {
                            mStateView.showContent();
                            llTop5.setVisibility(View.VISIBLE);
                            tvTop5.setText(keywords);
                            // Page 1 replaces the rows and the key list; later pages append and
                            // keep the key list from page 1.
                            if (pageIndex == 1) {
                                mHomeSearchNewsAdapter.setKeyList(homeBean.getSegWord());
                                mHomeSearchNewsAdapter.setNewData(newsBeanList);
                            } else {
                                mHomeSearchNewsAdapter.addData(newsBeanList);
                            }

                            // With totalPage 3, pageIndex 2 leaves load-more open, while pageIndex
                            // 3 switches the footer to no more data.
                            if (pageIndex < homeBean.getTotalPage()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            // An empty news page ends paging; the empty screen shows only on page
                            // 1 with all four header lists empty too, otherwise the header content
                            // stays.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();

                            if (pageIndex == 1 && ListUtil.isNullOrEmpty(carSeriesBeanList) && ListUtil.isNullOrEmpty(userList) && ListUtil.isNullOrEmpty(communityList) && ListUtil.isNullOrEmpty(topicList)) {
                                mStateView.showEmpty();
                            }
                        }
                    } else {
                        // Same handling when the news field is missing or is not an array.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();

                        if (pageIndex == 1 && ListUtil.isNullOrEmpty(carSeriesBeanList) && ListUtil.isNullOrEmpty(userList) && ListUtil.isNullOrEmpty(communityList) && ListUtil.isNullOrEmpty(topicList)) {
                            mStateView.showEmpty();
                        }
                    }
                }
                break;
            // On failure the spinners stop. Only a first-page failure swaps the screen to retry; a
            // failed load-more keeps the rows already shown. pageIndex is stepped back, so the
            // next load-more asks for the same page again.
            case 161:
                // Both are finished because the failed request may have come from either a refresh
                // or a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }
}
