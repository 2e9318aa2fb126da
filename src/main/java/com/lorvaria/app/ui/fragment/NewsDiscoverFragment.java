/*
 * Shows a discovery feed: a header with an auto-playing image carousel, its dot indicator and a
 * paged grid of shortcut entries, above a two-column staggered list of articles with
 * pull-to-refresh and load-more. initLazyLoad first draws the JSON snapshots saved in MMKV, then
 * asks ApiPresenter for fresh banner, shortcut and article data. The presenter answers through
 * onData, keyed by request code, which saves page one again and redraws. pageIndex is shared by
 * refresh, load-more, the article request and the result and error handling. EventBus events
 * registered in onCreate keep an upload progress badge and the like and collect flags in step with
 * other screens.
 */
package com.lorvaria.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.FunDataBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.UploadManagerActivity;
import com.lorvaria.app.ui.adapter.NewsListAdapter;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.SpacesItemDecoration;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.LogUtils;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.RoundProgressBar;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.wihaohao.PageGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Acts as both view and model for the same ApiPresenter, so every network result for this screen
 * comes back through onData.
 */
public class NewsDiscoverFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mNewsRecyclerView;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.progressBar)
    RoundProgressBar mRoundProgressBar;
    /**
     * Wraps mRelativeLayout to switch between loading, content, empty and retry states; created in
     * initView, so it is only usable after that.
     */
    private StateView mStateView;
    private NewsListAdapter mNewsListAdapter;
    /**
     * Created in onCreate and set to null in onDestroy; every request helper checks it for null,
     * so calls after destruction are skipped.
     */
    private ApiPresenter mPresenter;
    /**
     * 轮播图
     */
    Banner mBanner;
    /**
     * The header box that holds the carousel; its height is set from the screen width in
     * initHeaderView.
     */
    RelativeLayout rlTop;
    /**
     * 轮播图指示器
     */
    LinearLayout indicator;
    /**
     * 网格
     */
    PageGridView<FunDataBean> pageGridView;
    /**
     * 轮播图指示器ImageList
     */
    private final List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * 轮播图指示器选中时资源ID
     */
    private final int mIndicatorSelectedResId = R.drawable.indicator_current;
    /**
     * 轮播图指示器未选中时资源ID
     */
    private final int mIndicatorUnselectedResId = R.drawable.indicator_normal;
    /**
     * 记录上一次指示器的位置
     */
    private int lastPosition = 0;
    /**
     * One-based page number of the article list; 1 means a full reload that replaces the list,
     * larger values append.
     */
    private int pageIndex = 1;

    protected String tagValue;
    protected String tag;

    /**
     * The article whose like button was pressed last, kept until the like result arrives in onData
     * under code 143.
     */
    private NewsBean mNewsBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_list;
    }


    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static NewsDiscoverFragment newInstance() {
        NewsDiscoverFragment fragment = new NewsDiscoverFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Unregistering here pairs with registering in onCreate, so no event reaches a destroyed
     * fragment; detaching the presenter and nulling it makes later request helpers do nothing.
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

    /**
     * Registration happens before any view exists, so handlers that touch views rely on events
     * arriving only after initView has bound them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View view) {
        // A pull-to-refresh resets the page to 1 and clears the no-more-data flag, so load-more
        // works again after an earlier last page.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestBannerList();
            requestFunList();
            requestNewList();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request and is rolled back on error, so a
            // failed load-more retries the same page.
            pageIndex++;
            requestNewList();
        });
        // The adapter starts with no data; the header built by initHeaderView is shown above the
        // articles, and a tap on an article opens its detail page.
        mNewsListAdapter = new NewsListAdapter(null, getExtendCallback());
        mNewsListAdapter.setHeaderView(initHeaderView());
        mNewsListAdapter.setOnItemClickListener((adapter, view1, position) -> DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        ((SimpleItemAnimator) Objects.requireNonNull(mNewsRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Two vertical columns whose item heights may differ, with 10 dp spacing added by
        // SpacesItemDecoration.
        mNewsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mNewsRecyclerView.addItemDecoration(new SpacesItemDecoration(mNewsListAdapter, DisplayUtil.dipToPx(10)));
        mNewsRecyclerView.setAdapter(mNewsListAdapter);
        rlUpload.setOnClickListener(v -> UploadManagerActivity.start(mContext.get()));
        // The loading state is shown at once and stays until initNewsList shows content, empty, or
        // onData shows retry.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.showLoading();
        // Retry reloads all three parts with the current pageIndex, which is still 1 because the
        // retry state is shown only for a failed first page.
        mStateView.setOnRetryClickListener(() -> {
            requestBannerList();
            requestFunList();
            requestNewList();
        });
    }

    NewsListAdapter.ItemExtendCallback getExtendCallback() {
        return new NewsListAdapter.ItemExtendCallback() {
            @Override
            public void onZanClick(View view, NewsBean bean, int position) {
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mPresenter != null) {
                        mNewsBean = bean;
                        mPresenter.createLike(mUserDetail, String.valueOf(bean.getId()), String.valueOf(bean.getAuthorId()));
                    }
                }
            }

            @Override
            public void onAuthorClick(View view, NewsBean bean, int position) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(bean.getAuthorId()));
            }
        };
    }

    /**
     * The cached snapshots are drawn before the network calls, so the screen shows the last data
     * at once; fresh results then overwrite it. Empty strings and empty lists are skipped, leaving
     * the loading state in place.
     */
    @Override
    protected void initLazyLoad() {
        String bannerStr = MMKVUtils.getInstance().decodeString("homeBanner");
        String funStr = MMKVUtils.getInstance().decodeString("homeFunction");
        String newsStr = MMKVUtils.getInstance().decodeString("homeNewsList");
        if (!TextUtils.isEmpty(bannerStr)) {
            List<BannerData> mList = new Gson().fromJson(bannerStr, new TypeToken<ArrayList<BannerData>>() {
            }.getType());
            if (!ListUtil.isNullOrEmpty(mList)) {
                initBanner(mList);
            }
        }
        if (!TextUtils.isEmpty(funStr)) {
            List<FunDataBean> mList = new Gson().fromJson(funStr, new TypeToken<ArrayList<FunDataBean>>() {
            }.getType());
            if (!ListUtil.isNullOrEmpty(mList)) {
                initFunction(mList);
            }
        }
        // Only page one is ever saved under this key, and pageIndex is still 1 here, so
        // initNewsList replaces rather than appends.
        if (!TextUtils.isEmpty(newsStr)) {
            PageResponse<NewsBean> mPage = new Gson().fromJson(newsStr, new TypeToken<PageResponse<NewsBean>>() {
            }.getType());
            if (mPage != null) {
                initNewsList(mPage);
            }
        }
        // The upload badge is checked before the requests, using the local upload table rather
        // than the network.
        isShowUpload();
        requestBannerList();
        requestFunList();
        requestNewList();
    }

    private View initHeaderView() {
        // Inflated against the list's parent without attaching, so layout params are read
        // correctly and the adapter can own the view.
        View headerView = getLayoutInflater().inflate(R.layout.fragment_home_list_header, (ViewGroup) mNewsRecyclerView.getParent(), false);
        mBanner = headerView.findViewById(R.id.banner);
        indicator = headerView.findViewById(R.id.indicator);
        pageGridView = headerView.findViewById(R.id.vp_grid_view);
        rlTop = headerView.findViewById(R.id.rl_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        // The height keeps a 347 by 195 ratio to the screen width minus 20 dp; with a 1080 px
        // width and 60 px for 20 dp, (1080 - 60) * 195 / 347 = 573 px. Multiplying before dividing
        // keeps integer precision.
        params.height = (StaticFeild.width - DisplayUtil.dipToPx(20)) * 195 / 347;
        rlTop.setLayoutParams(params);
        return headerView;
    }

    /**
     * 是否显示发布进度条
     */
    private void isShowUpload() {
        // Nothing changes when logged out or when the local table has no rows; the badge keeps
        // whatever visibility it had.
        if (BaseApplication.getInstance().isLogin()) {
            List<UploadPublishBean> uploadList = DataSupport.findAll(UploadPublishBean.class);
            // Only upload rows whose user id matches the current user count, so another account's
            // pending uploads do not show the badge.
            if (!ListUtil.isNullOrEmpty(uploadList) && mUserDetail != null) {
                List<UploadPublishBean> mList = new ArrayList<>();
                for (int i = 0; i < uploadList.size(); i++) {
                    if (TextUtils.equals(uploadList.get(i).getUserId(), mUserDetail.getUid())) {
                        mList.add(uploadList.get(i));
                    }
                }
                // Pending uploads show the paused icon with the progress overlay hidden; an empty
                // filtered list hides the whole badge.
                if (!ListUtil.isNullOrEmpty(mList)) {
                    ivUpload.setBackgroundResource(R.drawable.upload_pause);
                    ivShow.setVisibility(View.GONE);
                    rlUpload.setVisibility(View.VISIBLE);
                } else {
                    rlUpload.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取轮播图数据
     */
    private void requestBannerList() {
        if (mPresenter != null) {
            mPresenter.getAppFocus();
        }
    }

    /**
     * 获取功能列表
     */
    private void requestFunList() {
        if (mPresenter != null) {
            mPresenter.getFunctionList1();
        }
    }

    /**
     * 获取最新的文章列表
     */
    private void requestNewList() {
        if (mPresenter != null) {
            // Without a logged-in user the list is requested with "0" as the user id.
            if (mUserDetail != null) {
                mPresenter.getHomeNewsList(mUserDetail.getUid(), "", "", pageIndex);
            } else {
                mPresenter.getHomeNewsList("0", "", "", pageIndex);
            }
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(List<BannerData> bannerList) {
        // Reset so the first page change clears dot 0, which initIndicator marks as selected.
        lastPosition = 0;
        initIndicator(bannerList);
        // Auto-plays every 4000 ms and loops; each page view comes from ImageHolder.
        mBanner.setBannerStyle(0)
                .setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(4000)
                .setPages(bannerList, new ImageHolder()).start();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are taken modulo the list size, so a looping position past the end
                // still maps to a dot: with 3 banners, position 4 gives (4 + 3) % 3 = 1. Adding
                // the size first keeps the index from going negative for small negative positions.
                indicatorImages.get((lastPosition + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorUnselectedResId);
                indicatorImages.get((position + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorSelectedResId);
                lastPosition = position;
            }
        });
    }

    private void initIndicator(List<BannerData> bannerList) {
        // Builds one dot per banner after clearing old dots, so a second call with new data does
        // not stack indicators; an empty or null list leaves the old dots.
        if (!ListUtil.isNullOrEmpty(bannerList)) {
            indicatorImages.clear();
            indicator.removeAllViews();
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(mContext.get());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Margins are raw pixels, so the gap between dots shrinks on denser screens.
                params.leftMargin = 3;
                params.rightMargin = 3;
                if (i == 0) {
                    imageView.setBackgroundResource(mIndicatorSelectedResId);
                } else {
                    imageView.setBackgroundResource(mIndicatorUnselectedResId);
                }
                indicatorImages.add(imageView);
                indicator.addView(imageView, params);
            }
        }
    }

    /**
     * 初始化功能展示
     */
    private void initFunction(List<FunDataBean> funList) {
        // Only entries whose Android version number is 109 or lower are shown; android_version
        // must parse as an integer.
        if (!ListUtil.isNullOrEmpty(funList)) {
            List<FunDataBean> mList = new ArrayList<>();
            for (int i = 0; i < funList.size(); i++) {
                FunDataBean bean = funList.get(i);
                int versionCode = Integer.parseInt(bean.getAndroid_version());
                if (versionCode <= 109) {
                    mList.add(bean);
                }
            }
            pageGridView.setData(mList);
            // The click handler reads from the filtered list, so the position matches what the
            // grid shows; it logs a "quick_link_count" event with the user id, or "0", and the
            // item name before jumping to the item's page url.
            pageGridView.setOnItemClickListener(position -> {
                // umeng 快捷入口点击次数
                Map<String, Object> map = new HashMap<>();
                map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                map.put("name", mList.get(position).getItemName());
                MobclickAgent.onEventObject(mContext.get(), "quick_link_count", map);
                JumpPageUtil.jump2(mContext.get(), mList.get(position).getPageUrl());
            });
        }
    }

    /**
     * A page with items shows the content; page 1 replaces the list and later pages append.
     * Load-more stays open while pageIndex is below totalPage: with totalPage 3, pages 1 and 2
     * allow more, page 3 ends it.
     */
    private void initNewsList(PageResponse<NewsBean> mPage) {
        if (mPage != null && !ListUtil.isNullOrEmpty(mPage.getList())) {
            mStateView.showContent();
            if (pageIndex == 1) {
                mNewsListAdapter.setNewData(mPage.getList());
            } else {
                mNewsListAdapter.addData(mPage.getList());
            }
            if (pageIndex < mPage.getTotalPage()) {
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
                mStateView.showEmpty();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // Event codes not listed here are ignored.
        switch (eventObj.getEventCode()) {
            case 1028:
                // Code 1028 rechecks the upload badge from the local table.
                isShowUpload();
                break;
            case 1029:
                // Code 1029 hides the badge and stops UploadArticleService.
                rlUpload.setVisibility(View.GONE);
                mContext.get().stopService(new Intent(mContext.get(), UploadArticleService.class));
                break;
            case 1040: // 关注状态改变
                // Code 1040 updates the collect flag on every article whose id matches the event's
                // id; no redraw is requested here.
                FollowData mBean = (FollowData) eventObj.getO();
                if (mBean != null && !ListUtil.isNullOrEmpty(mNewsListAdapter.getData())) {
                    for (int i = 0; i < mNewsListAdapter.getData().size(); i++) {
                        if (TextUtils.equals(mBean.getId(), String.valueOf(mNewsListAdapter.getData().get(i).getId()))) {
                            mNewsListAdapter.getData().get(i).setCollect(mBean.isStatus());
                        }
                    }
                }
                break;
            case 1011:
                // Code 1011 scrolls to the top and starts a refresh, but only when no refresh or
                // load-more is already running, so two page-1 loads are not stacked.
                if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
                    mNewsRecyclerView.scrollToPosition(0);
                    smartRefreshLayout.autoRefresh();
                }
                break;
            case 1012: // 发布数据状态改变
                // Code 1012 carries upload progress; the badge is drawn from the current user's
                // first pending upload, while progress and status come from the event's bean.
                UploadPublishBean bean = (UploadPublishBean) eventObj.getO();
                List<UploadPublishBean> uploadList = DataSupport.findAll(UploadPublishBean.class);
                if (!ListUtil.isNullOrEmpty(uploadList) && mUserDetail != null) {
                    List<UploadPublishBean> mList = new ArrayList<>();
                    for (int i = 0; i < uploadList.size(); i++) {
                        if (TextUtils.equals(uploadList.get(i).getUserId(), mUserDetail.getUid())) {
                            mList.add(uploadList.get(i));
                        }
                    }
                    if (!ListUtil.isNullOrEmpty(mList)) {
                        if (bean != null) {
                            LogUtils.e("upload", "更新");
                            String headUrl = "";
                            // The thumbnail comes from the first picture for the image-based types
                            // and from the thumb path for the video type; any other type leaves an
                            // empty url.
                            String type = mList.get(0).getNewsType();
                            switch (type) {
                                case "动态":
                                case "图文":
                                case "回答":
                                case "图集":
                                case "问答":
                                    // Image-based types take the first picture when the
                                    // picture list is non-empty.
                                    if (!mList.get(0).getPicList().isEmpty()) {
                                        headUrl = (String) mList.get(0).getPicList().get(0);
                                    }
                                    break;
                                case "视频":
                                    headUrl = mList.get(0).getThumbPath();
                                    break;
                            }
                            ImageLoader.loadCircle(ivUpload, headUrl);
                            ivShow.setVisibility(View.VISIBLE);
                            mRoundProgressBar.setProgress(bean.getProgress());
                            // Upload status 2 at progress 100 shows the success toast and returns
                            // the badge to the paused icon without the progress overlay.
                            if (bean.getUploadStatus() == 2 && bean.getProgress() == 100) {
                                ToastUtils.showCustomToast("发布成功，请等待审核");
                                ivShow.setVisibility(View.GONE);
                                ivUpload.setBackgroundResource(R.drawable.upload_pause);
                            }
                        }
                    } else {
                        rlUpload.setVisibility(View.GONE);
                        if (bean.getUploadStatus() == 2 && bean.getProgress() == 100) {
                            ToastUtils.showCustomToast("发布成功，请等待审核");
                        }
                        LogUtils.e("upload", "隐藏1---");
                    }
                } else {
                    rlUpload.setVisibility(View.GONE);
                    if (bean.getUploadStatus() == 2 && bean.getProgress() == 100) {
                        ToastUtils.showCustomToast("发布成功，请等待审核");
                    }
                    LogUtils.e("upload", "隐藏2---");
                }
                break;
            case 1013: // 添加到任务列表
                // Code 1013 shows the badge when the event carries a bean.
                UploadPublishBean bean1 = (UploadPublishBean) eventObj.getO();
                if (bean1 != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                break;
            case 1014: // 删除任务列表
                // Code 1014 hides the badge when no pending upload belongs to the current user, or
                // when there is no table data or user.
                List<UploadPublishBean> uploadList1 = DataSupport.findAll(UploadPublishBean.class);
                if (!ListUtil.isNullOrEmpty(uploadList1) && mUserDetail != null) {
                    List<UploadPublishBean> mList = new ArrayList<>();
                    for (int i = 0; i < uploadList1.size(); i++) {
                        if (TextUtils.equals(uploadList1.get(i).getUserId(), mUserDetail.getUid())) {
                            mList.add(uploadList1.get(i));
                        }
                    }
                    if (ListUtil.isNullOrEmpty(mList)) {
                        rlUpload.setVisibility(View.GONE);
                        LogUtils.e("upload", "隐藏3---");
                    }
                } else {
                    rlUpload.setVisibility(View.GONE);
                    LogUtils.e("upload", "隐藏4---");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Key 1038 updates like state and count for every matching article, then redraws the whole
        // list; this event is also posted by this class after its own like request.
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

    /**
     * Each case casts the result to the type its request returns; a code outside the listed cases
     * is ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onData(int requestCode, Object o) {
        switch (requestCode) {
            case 121: // 首页功能
                List<FunDataBean> mFunList = (List<FunDataBean>) o;
                // The shortcut list is saved as JSON before drawing, so the next initLazyLoad can
                // show it without waiting for the network.
                MMKVUtils.getInstance().encode("homeFunction", new Gson().toJson(mFunList));
                initFunction(mFunList);
                break;
            case 171: // 轮播图
                List<BannerData> bannerList = (List<BannerData>) o;
                MMKVUtils.getInstance().encode("homeBanner", new Gson().toJson(bannerList));
                initBanner(bannerList);
                break;
            case 141: // 新闻列表
                PageResponse<NewsBean> mPage = (PageResponse<NewsBean>) o;
                // Only page 1 is saved, so the cache always holds the first page, which
                // initLazyLoad draws with pageIndex still 1.
                if (pageIndex == 1) {
                    MMKVUtils.getInstance().encode("homeNewsList", new Gson().toJson(mPage));
                }
                initNewsList(mPage);
                break;
            case 142: // 新闻列表-error
                // The error text is shown only when non-empty; refresh and load-more end either
                // way.
                String error = (String) o;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first page shows retry; a failed later page steps pageIndex back, so
                // the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            case 143: // 点赞
                // The like result carries no article id, so the saved mNewsBean id is set on it
                // before posting, which lets onEventMsg find the article.
                FollowData data = (FollowData) o;
                if (data != null && mNewsBean != null) {
                    data.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, data));
                }
                break;
        }
    }

    /**
     * 返回图片的代理类，实现BannerViewHolder
     */
    class ImageHolder implements BannerViewHolder<BannerData> {
        @Override
        public View createView(Context context, int position, BannerData dataBean) {
            // The image gets 5 dp of right padding and 10 dp of bottom padding, fills its frame,
            // is cropped to the center and has 5 dp rounded corners.
            int margin = DisplayUtil.dp2px(context, 5);
            int padding = DisplayUtil.dp2px(context, 10);
            RoundedImageView roundedImageView = new RoundedImageView(context);
            roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            roundedImageView.setPadding(0, 0, margin, padding);
            roundedImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            roundedImageView.setCornerRadius(DisplayUtil.dp2px(context, 5));
            // A tap passes the banner's data to JumpPageUtil.jump1; GlideUtils shows the brand
            // placeholder until the cover loads.
            roundedImageView.setOnClickListener(v -> JumpPageUtil.jump1(getActivity(), dataBean));
            GlideUtils.loadImageView(context, dataBean.getCover(), roundedImageView, R.drawable.icon_default_brand);
            return roundedImageView;
        }
    }
}
