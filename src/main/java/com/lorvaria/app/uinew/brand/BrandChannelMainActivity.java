/*
 * Shows one brand's channel screen: a title bar over a list whose header holds the brand logo and
 * name, a background image, a paged function grid, a banner of hot comments, a comment grid,
 * recommended communities and new cars, followed by a paged feed of posts. The brand id arrives as
 * an intent extra; once the presenter loader finishes, and again on each pull-to-refresh, the
 * header requests and the first feed page are sent. Every result comes back through onData as a
 * request code, and each code fills one adapter or field. Like and follow results are posted on
 * the EventBus as EventMsg, and onEventMsg patches the matching feed rows. Scrolling the list
 * fades the title bar from transparent to white.
 */
package com.lorvaria.app.uinew.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.dialog.Share1Dialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelCarAdapter;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelCommentAdapter;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.bean.BrandCommentBean;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import com.lorvaria.app.uinew.brand.bean.FunctionBean;
import com.lorvaria.app.uinew.brand.bean.NewCarBean;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.CarSeriesListActivity;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimNewsAdapter;
import com.lorvaria.app.uinew.rim.adapter.CarRimRecommendAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.dialog.CarRimListDialog;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.gyf.immersionbar.ImmersionBar;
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
 * Implements IApiView so that presenter results arrive in onData, and View.OnClickListener so that
 * the header's own text views can send taps to onClick.
 */
public class BrandChannelMainActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView, View.OnClickListener {

    private Unbinder unbinder;

    /**
     * The "brandId" extra key has to match the getStringExtra call in onCreate; otherwise brandId
     * is null and every request is sent with a null brand.
     */
    public static void start(Context context, String brandId) {
        Intent intent = new Intent(context, BrandChannelMainActivity.class);
        intent.putExtra("brandId", brandId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinding after super.onDestroy clears the ButterKnife view references; the null check
        // covers a destroy that happens before onCreate reached bind.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_brand_img)
    ImageView ivBrandImg;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Set by the scroll listener on each scroll event and applied straight to rlTitle, so it only
     * holds the most recent title background.
     */
    private int bgColor;
    /**
     * Scroll distance in pixels from getDistance; 0 or less counts as the top, 300 or more as
     * fully scrolled.
     */
    private int iResult;

    //车圈列表对象
    private CarRimNewsAdapter mCarRimNewsAdapter;

    //帖子对象
    private NewsBean mNewsBean;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The fields from here to indicator live in the list header layout, not the activity layout,
     * so ButterKnife cannot bind them; initHeaderView assigns them by hand.
     */
    private PageGridView<FunctionBean> pageGridView;
    private ImageView ivBackgroundImg;
    private Banner mBanner;
    private LinearLayout indicator;

    private String brandId;

    /**
     * Guards loaderFinish so the first data load is sent only once, however many times the loader
     * reports that it finished.
     */
    private boolean loadFinished;
    /**
     * Null until request code 190 delivers it; the share button, the rim link and the function
     * grid do nothing while it is null.
     */
    private BrandBean brandBean;

    private BrandChannelCommentAdapter mBrandChannelCommentAdapter;
    private CarRimRecommendAdapter mCarRimRecommendAdapter;
    private BrandChannelCarAdapter mBrandChannelCarAdapter;
    /**
     * Filled by request code 195; the brand-story link opens only the first entry's id.
     */
    private List<BrandStoryBean> mStoryBeanList;

    /**
     * Author id of the most recent follow tap. Request code 70 stamps it onto the result, so a
     * follow response is tied to whichever author was tapped last.
     */
    private int authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_main);
        // Binding has to come before ImmersionBar and the listeners below, because they use
        // rlTitle, smartRefreshLayout and mRecyclerView, which are null until bind runs.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(true).init();

        brandId = getIntent().getStringExtra("brandId");

        // A refresh clears the no-more-data state set by an earlier last page, goes back to page 1
        // and reloads both the header sections and the feed.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
            requestNewsList();
        });
        // pageIndex is raised before the request; when request code 148 reports failure on a later
        // page it lowers it again, so the next load-more asks for the same page.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestNewsList();
        });

        //初始化车圈列表
        mCarRimNewsAdapter = new CarRimNewsAdapter(null, true, true, false, getExtendCallback());
        // initHeaderView also creates the three header adapters, so it has to run before any
        // onData result arrives; those cases call the adapters without a null check.
        mCarRimNewsAdapter.setHeaderView(initHeaderView());
        mCarRimNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean news = (NewsBean) adapter.getItem(position);
            DataUtil.clickDetail(this, news);
        });
        //解决条目闪烁问题
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCarRimNewsAdapter);
        // Moves the title bar between three states: transparent with the shadow icons at the top,
        // opaque white with the black icons past 300 px, and a partial alpha in between. The icons
        // change only at the two ends, so in the middle range they keep whichever set was last
        // applied.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                iResult = getDistance();
                if (iResult <= 0) {
                    bgColor = Color.TRANSPARENT;
                    ivBack.setImageResource(R.drawable.icon_shadow_back);
                    ivShare.setImageResource(R.drawable.icon_shadow_share);
                } else if (iResult >= 300) {
                    bgColor = 0xffffffff;
                    ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                    ivShare.setImageResource(R.drawable.icon_share_black);
                } else {
                    // Example: iResult 150 gives 150 / 300 = 0.5, which is passed with opaque
                    // white to ColorUtils.changeAlpha.
                    float percent = (float) iResult / 300;
                    //float 0-1
                    bgColor = ColorUtils.changeAlpha(0xffffffff, percent);
                }
                rlTitle.setBackgroundColor(bgColor);
            }
        });
    }

    /**
     * Estimates scroll distance by treating every item above the first visible one as being as
     * tall as that child. Example: first visible position 0, child height 200, decorated bottom
     * 150 gives 200 × 1 − 150 = 50 px. With position 2 and the same child the result is 200 × 3 −
     * 150 = 450.
     */
    private int getDistance() {
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        return firstVisibleItem.getHeight() * (manager.findFirstVisibleItemPosition() + 1) - manager.getDecoratedBottom(firstVisibleItem);
    }

    @NonNull
    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, @Nullable Bundle args) {
        // The presenter is built inside a Loader through PresenterLoader, so mPresenter is only
        // ready once loaderFinish is called; the requests check mPresenter for null before that
        // point.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag is set only after both requests have been sent, so a later loaderFinish call
        // does not fetch again; refresh is then the only way to reload.
        if (!loadFinished) {
            requestData();
            requestNewsList();
            loadFinished = true;
        }
    }

    /**
     * Sends the six header requests in one go. Each answers on its own request code in onData (190
     * to 195 in the order written), so their results can arrive in any order. A signed-out user is
     * sent as uid "0".
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getBrandInfo(mUserDetail.getUid(), brandId);
                mPresenter.getBrandHotCommentCarouselList(mUserDetail.getUid(), brandId);
                mPresenter.getBrandHotCommentFocusList(mUserDetail.getUid(), brandId);
                // The trailing 3 is passed through unchanged to getBrandHomeCommunityList.
                mPresenter.getBrandHomeCommunityList(mUserDetail.getUid(), brandId, 3);
                mPresenter.getNewCarsList(mUserDetail.getUid(), brandId);
                mPresenter.getBrandStoryList(mUserDetail.getUid(), brandId);
            } else {
                mPresenter.getBrandInfo("0", brandId);
                mPresenter.getBrandHotCommentCarouselList("0", brandId);
                mPresenter.getBrandHotCommentFocusList("0", brandId);
                mPresenter.getBrandHomeCommunityList("0", brandId, 3);
                mPresenter.getNewCarsList("0", brandId);
                mPresenter.getBrandStoryList("0", brandId);
            }
        }
    }

    /**
     * Page of the feed now shown or being requested. Refresh resets it to 1, load-more raises it,
     * and request code 148 lowers it after a failed later page.
     */
    private int pageIndex = 1;
    /**
     * Fetches only the page named by pageIndex; whether it replaces or extends the list is decided
     * in the 147 case of onData.
     */
    private void requestNewsList() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getBrandHotList(mUserDetail.getUid(), brandId, pageIndex);
            } else {
                mPresenter.getBrandHotList("0", brandId, pageIndex);
            }
        }
    }

    /**
     * Handles the title-bar buttons bound by ButterKnife, which sit outside the list header and so
     * are not routed through onClick.
     */
    @OnClick({R.id.iv_back, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Share stays silent until request code 190 has delivered a brand that carries
                // share info.
                if (brandBean != null && brandBean.getShareInfo() != null) {
                    Share1Dialog shareDialog = new Share1Dialog();
                    shareDialog.setShareUrl(brandBean.getShareInfo().getShareLink());
                    shareDialog.setShareTitle(brandBean.getShareInfo().getShareTile());
                    shareDialog.setShareDesc(brandBean.getShareInfo().getShareDesc());
                    shareDialog.setShareImage(brandBean.getShareInfo().getShareImage());
                    shareDialog.show(getSupportFragmentManager(), "share");
                }
                break;
        }
    }

    /**
     * Gets taps from tv_rim and tv_brand_story, the two header views that initHeaderView registers
     * with this activity as listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rim:
                if (brandBean != null) {
                    BrandChannelRimActivity.start(this, brandBean);
                }
                break;
            case R.id.tv_brand_story:
                // Opens the story screen at the first story in the list from request code 195;
                // with no stories the tap is ignored.
                if (!ListUtil.isNullOrEmpty(mStoryBeanList)) {
                    BrandChannelStoryActivity.start(this, mStoryBeanList.get(0).getId(), brandId);
                }
                break;
        }
    }

    /**
     * Builds the per-row callbacks for the feed adapter. Follow and like remember the tapped row
     * in authorId or mNewsBean before the request, because their responses (codes 70 and 143)
     * carry no id of their own.
     */
    CarRimNewsAdapter.ItemExtendCallback getExtendCallback() {

        return new CarRimNewsAdapter.ItemExtendCallback() {

            @Override
            public void onRimClick(View view, NewsBean newsBean, int position) {
                // With no communities nothing happens, with exactly one the detail page opens
                // directly, and with two or more a chooser dialog lists them.
                if (ListUtil.isNullOrEmpty(newsBean.getCommunityList())) {
                    return;
                }
                if (newsBean.getCommunityList().size() > 1) {
                    CarRimListDialog carRimListDialog = new CarRimListDialog(activity, newsBean.getCommunityList());
                    carRimListDialog.show();
                } else {
                    CarRimDetailActivity.start(activity, newsBean.getCommunityList().get(0).getCommunityId());
                }
            }

            @Override
            public void onFollowClick(View view, NewsBean newsBean, int position) {
                // The isLogin(true) check comes first, so a signed-out user never reaches
                // createFollow and authorId stays unchanged.
                if (!BaseApplication.getInstance().isLogin(true) || mPresenter == null) {
                    return;
                }
                authorId = newsBean.getAuthorId();
                mPresenter.createFollow(mUserDetail,"4", String.valueOf(newsBean.getAuthorId()));
            }

            @Override
            public void onToppingClick(View view, NewsBean newsBean, int position) {

            }

            @Override
            public void onCommentClick(View view, NewsBean newsBean, int position) {
                DataUtil.clickDetail(activity, newsBean, true);
            }

            @Override
            public void onZanClick(View view, NewsBean newsBean, int position) {
                if (!BaseApplication.getInstance().isLogin(true) || mPresenter == null) {
                    return;
                }
                // Stored before the request so that request code 143 can stamp this post's id onto
                // the like result.
                mNewsBean = newsBean;
                mPresenter.createLike(mUserDetail, String.valueOf(newsBean.getId()), String.valueOf(newsBean.getAuthorId()));
            }

            @Override
            public void onShareClick(View view, NewsBean newsBean, int position) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(newsBean);
                shareDialog.show(getSupportFragmentManager(), "share");
            }

            @Override
            public void onAuthorClick(View view, NewsBean newsBean, int position) {
                AuthorHomeActivity.start(activity, String.valueOf(newsBean.getAuthorId()));
            }
        };
    }

    /*
     * 更新UI
     * msg - 传递过来的消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Like updates match each row's post id, turned into a string, against the event id, and
        // copy the like state and count onto every match. The adapter is redrawn in full even when
        // no row matched.
        if (msg.getKey() == 1038L) {  //点赞列表
            FollowData data = (FollowData) msg.getMsg();
            if (data == null) {
                return;
            }
            if (mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        if (data.getId().equals("" + mCarRimNewsAdapter.getData().get(i).getId())) {
                            mCarRimNewsAdapter.getData().get(i).setLike(data.isStatus());
                            mCarRimNewsAdapter.getData().get(i).setLikeCount(data.getLikeCount());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }

        } else if (msg.getKey() == 1037L) { // 关注列表
            FollowData data = (FollowData) msg.getMsg();
            if (data == null) {
                return;
            }
            if (mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        // Follow updates match by author id instead, so every row by the same
                        // author changes its follow state at once.
                        if (data.getId().equals("" + mCarRimNewsAdapter.getData().get(i).getAuthorId())) {
                            mCarRimNewsAdapter.getData().get(i).setFollow(data.isStatus());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }

        } else if (msg.getKey() == 1026L) {
            CreateCommentBean data = (CreateCommentBean) msg.getMsg();
            if (data == null) {
                return;
            }
            if (mCarRimNewsAdapter != null) {
                if (!ListUtil.isNullOrEmpty(mCarRimNewsAdapter.getData())) {
                    for (int i = 0; i < mCarRimNewsAdapter.getData().size(); i++) {
                        // Comment-count updates compare the content id numerically, not as a
                        // string like the two branches above.
                        if (data.getContentId() == mCarRimNewsAdapter.getData().get(i).getId()) {
                            mCarRimNewsAdapter.getData().get(i).setCommentCount(data.getCommentCount());
                        }
                    }
                }
                mCarRimNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onData(int requestCode, Object object) {
        switch (requestCode) {
            case 148:
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                // This branch receives a message string rather than a page. It still ends both
                // refresh states so the spinner stops. On the first page it empties the list so
                // stale items from before a refresh are not left showing; a later page steps
                // pageIndex back so the next load-more asks for it again.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    // On page 1 the failure message is followed by an empty feed; the header is
                    // the adapter's header view, so it stays visible.
                    mCarRimNewsAdapter.getData().clear();
                    mCarRimNewsAdapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                }

                break;
            case 190:
                // Request code 190 carries the brand. It is logged as an analytics event, drawn
                // into the header and stored locally before other screens are told through the
                // EventBus.
                brandBean = (BrandBean) object;
                if (brandBean != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    map.put("brand_id", brandBean.getBrandId());
                    map.put("brand_name", brandBean.getBrandName());
                    MobclickAgent.onEventObject(this, "brand_channel_count", map);

                    GlideUtils.loadImageView(this, brandBean.getBrandPic(), ivBrandImg, R.drawable.icon_default_brand);
                    tvBrandName.setText(brandBean.getBrandName());
                    // Only the first background entry is used; with none, the header background
                    // keeps what its layout shows.
                    if (!ListUtil.isNullOrEmpty(brandBean.getBgList())) {
                        GlideUtils.loadImageView(this, brandBean.getBgList().get(0).getBgUrl(), ivBackgroundImg, R.drawable.icon_default_brand);
                    }
                    // Replaces any stored copy of this brand: every local row with the same brand
                    // id is deleted before the fresh bean is saved, so repeated visits leave one
                    // row per brand.
                    List<BrandBean> list = DataSupport.findAll(BrandBean.class);
                    if (!ListUtil.isNullOrEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(brandBean.getBrandId(), list.get(i).getBrandId())) {
                                list.get(i).delete();
                            }
                        }
                    }
                    brandBean.save();
                    // Posted only after the save, so a receiver that reads the stored brands will
                    // find this one.
                    EventBus.getDefault().post(new EventObj<>(1041, ""));
                }
                break;
            case 191:
                List<BrandCommentBean> bannerData = (List<BrandCommentBean>) object;
                // The banner is rebuilt on every refresh; initBanner also resets the indicator
                // dots.
                initBanner(bannerData);
                break;
            case 192:
                PageResponse<BrandCommentBean> brandCommentResponse = (PageResponse<BrandCommentBean>) object;
                if (brandCommentResponse != null) {
                    mBrandChannelCommentAdapter.setNewData(brandCommentResponse.getList());
                }
                break;
            case 193:
                PageResponse<CarRimBean> response = (PageResponse<CarRimBean>) object;
                if (response != null) {
                    mCarRimRecommendAdapter.setNewData(response.getList());
                }
                break;
            case 194:
                // New cars come as a plain list instead of a PageResponse, so this case passes the
                // object straight to the adapter.
                mBrandChannelCarAdapter.setNewData((List<NewCarBean>) object);
                break;
            case 195:
                PageResponse<BrandStoryBean> storyPageResponse = (PageResponse<BrandStoryBean>) object;
                if (storyPageResponse != null) {
                    mStoryBeanList = storyPageResponse.getList();
                }
                break;
            case 147:
                // A non-empty page replaces the list on page 1 and is appended after that.
                // Example: totalPage 3 with pageIndex 2 allows another load-more, while pageIndex
                // 3 ends with no more data.
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) object;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    if (pageIndex == 1) {
                        mCarRimNewsAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimNewsAdapter.addData(pageResponse.getList());
                    }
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
                    }
                }
                break;
            case 70:
                FollowData followData = (FollowData) object;
                if (followData != null) {
                    // Tags the follow result with the author id captured in onFollowClick, so the
                    // 1037 branch of onEventMsg can find every row by that author.
                    followData.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
                break;
            case 143:
                FollowData data = (FollowData) object;
                if (data != null && mNewsBean != null) {
                    // Tags the like result with the post id from onZanClick; the 1038 branch of
                    // onEventMsg then compares this string against each row's id.
                    data.setId(String.valueOf(mNewsBean.getId()));
                    EventMsg eventMsg = new EventMsg(1038L, data);
                    EventBus.getDefault().post(eventMsg);
                }
                break;
        }
    }

    /**
     * Inflates the list header and wires its four sections; it also creates the comment, recommend
     * and car adapters that onData fills later.
     */
    private View initHeaderView(){
        // Inflating against the RecyclerView's parent without attaching gives the header proper
        // layout params, and the feed adapter adds it to the list itself.
        View view = getLayoutInflater().inflate(R.layout.activity_brand_channel_main_header, (ViewGroup) mRecyclerView.getParent(), false);
        view.findViewById(R.id.tv_brand_story).setOnClickListener(this);
        view.findViewById(R.id.tv_rim).setOnClickListener(this);
        pageGridView = view.findViewById(R.id.vp_grid_view);
        ivBackgroundImg = view.findViewById(R.id.iv_img);
        mBanner = view.findViewById(R.id.banner);
        indicator = view.findViewById(R.id.indicator);

        pageGridView.setData(initFunction());
        // Positions follow the order of the items built in initFunction; adding or reordering an
        // entry there means updating this switch too. Taps are ignored until the brand has loaded.
        pageGridView.setOnItemClickListener(position -> {
            if (brandBean == null) {
                return;
            }
            switch (position) {
                case 0:
                    //车圈
                    BrandChannelRimActivity.start(this, brandBean);
                    break;
                case 1:
                    //车系
                    CarSeriesListActivity.start(this, brandBean.getBrandId());
                    break;
                case 2:
                    //资讯
                    BrandChannelNewsActivity.start(this, brandBean.getBrandId());
                    break;
                case 3:
                    //问答
                    BrandChannelQuestionActivity.start(this, brandBean.getBrandId());
                    break;
                case 4:
                    //碰撞
                    BrandChannelCollideActivity.start(this, brandBean);
                    break;
                case 5:
                    //召回
                    BrandChannelReCallActivity.start(this, brandBean.getBrandId(), brandBean.getBrandName());
                    break;
                case 6:
                    //活动
                    BrandChannelShakyActivity.start(this, brandBean.getBrandId());
                    break;
            }
        });

        mBrandChannelCommentAdapter = new BrandChannelCommentAdapter(null);
        mBrandChannelCommentAdapter.setOnItemClickListener((adapter, view1, position) -> {
            BrandCommentBean bean = (BrandCommentBean) adapter.getItem(position);
            if (bean == null || bean.getContentInfo() == null) {
                return;
            }
            DataUtil.clickDetail(activity, bean.getContentInfo());
        });
        RecyclerView commentRecyclerView = view.findViewById(R.id.recycler_view1);
        // With HORIZONTAL orientation the span count of 2 sets rows, not columns, so comments fill
        // two rows and scroll sideways.
        commentRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false));
        commentRecyclerView.setAdapter(mBrandChannelCommentAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(commentRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        mCarRimRecommendAdapter = new CarRimRecommendAdapter(null);
        mCarRimRecommendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CarRimBean bean = (CarRimBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            CarRimDetailActivity.start(activity, bean.getId());
        });
        RecyclerView recommendRecyclerView = view.findViewById(R.id.recycler_view2);
        // Recommended communities use four columns, with 10 dp white dividers drawn by the item
        // decoration.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recommendRecyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recommendRecyclerView.setAdapter(mCarRimRecommendAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(recommendRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        mBrandChannelCarAdapter = new BrandChannelCarAdapter(null);
        mBrandChannelCarAdapter.setOnItemClickListener((adapter, view1, position) -> {
            NewCarBean bean = (NewCarBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            CarSeriesDetailActivity.start(activity, bean.getSeriesId());
        });
        RecyclerView carRecyclerView = view.findViewById(R.id.recycler_view3);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        carRecyclerView.setAdapter(mBrandChannelCarAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(carRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return view;
    }

    /**
     * The list index of each entry is what the grid's click handler switches on, so the order here
     * defines what positions 0 to 6 open.
     */
    private List<FunctionBean> initFunction() {
        List<FunctionBean> list = new ArrayList<>();
        list.add(new FunctionBean("车圈", R.drawable.icon_brand_rim));
        list.add(new FunctionBean("车系", R.drawable.icon_brand_series));
        list.add(new FunctionBean("资讯", R.drawable.icon_brand_news));
        list.add(new FunctionBean("问答", R.drawable.icon_brand_question));
        list.add(new FunctionBean("碰撞", R.drawable.icon_brand_collide));
        list.add(new FunctionBean("召回", R.drawable.icon_brand_recall));
        list.add(new FunctionBean("活动", R.drawable.icon_brand_shaky));
        return list;
    }

    /**
     * Page position most recently selected in the banner; onPageSelected uses it to turn the
     * previous dot back to the unselected drawable.
     */
    private int lastPosition = 0;
    private final List<ImageView> indicatorImages = new ArrayList<>();
    private final int mIndicatorSelectedResId = R.drawable.indicator_current;
    private final int mIndicatorUnselectedResId = R.drawable.indicator_normal;

    /**
     * Rebuilds one indicator dot per banner item, with the first dot selected, then restarts the
     * banner with the new pages. When the list is empty or null, the old dots and indicatorImages
     * are kept as they were.
     */
    private void initBanner(final List<BrandCommentBean> bannerList) {
        lastPosition = 0;
        if (!ListUtil.isNullOrEmpty(bannerList)) {
            indicatorImages.clear();
            indicator.removeAllViews();
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels; they are not converted from dp like the divider
                // width elsewhere.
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

        // Pages auto-advance every 4000 ms and loop. setPages takes ImageHolder to build one view
        // per BrandCommentBean.
        mBanner.setBannerStyle(0)
                .setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(4000)
                .setPages(bannerList, new ImageHolder())
                .start();

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds a page position back into the dot range. Example: 3 items and
                // position 4 give (4 + 3) % 3 = 1, so the second dot is selected. The previous dot
                // is cleared first, using lastPosition folded the same way.
                indicatorImages.get((lastPosition + bannerList.size()) % (bannerList.size())).setBackgroundResource(mIndicatorUnselectedResId);
                indicatorImages.get((position + bannerList.size()) % (bannerList.size())).setBackgroundResource(mIndicatorSelectedResId);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the activity; every view and listener it
     * builds uses the Context handed to createView.
     */
    static class ImageHolder implements BannerViewHolder<BrandCommentBean> {

        @Override
        public View createView(Context context, int position, BrandCommentBean data) {
            // Inflated without a parent; the banner adds the view to its own pages.
            View view = LayoutInflater.from(context).inflate(R.layout.item_brand_channel_main_banner, null);
            ImageView ivImg = view.findViewById(R.id.iv_img);
            ImageView ivHead = view.findViewById(R.id.iv_head);
            TextView tvRim = view.findViewById(R.id.tv_rim);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvComment = view.findViewById(R.id.tv_comment);
            // Cover image, community label and image click are set only when the item has content
            // info; without it those views keep their layout defaults and get no click listener.
            if (data.getContentInfo() != null) {
                GlideUtils.loadImageView(context, data.getContentInfo().getCoverUrl(), ivImg, R.drawable.icon_default_brand);
                if (!ListUtil.isNullOrEmpty(data.getContentInfo().getCommunityList())) {
                    tvRim.setText(data.getContentInfo().getCommunityList().get(0).getCommunityTitle());
                    tvRim.setOnClickListener(v -> {
                        CarRimDetailActivity.start(context, data.getContentInfo().getCommunityList().get(0).getCommunityId());
                    });
                }
                ivImg.setOnClickListener(v -> {
                    DataUtil.clickDetail(context, data.getContentInfo());
                });
            }
            // The avatar and the name both open the commenter's home page; the comment text gets
            // no click handler.
            if (data.getCommentInfo() != null) {
                GlideUtils.loadImageView(context, data.getCommentInfo().getAvatarUrl(), ivHead, R.drawable.icon_default_head);
                tvName.setText(data.getCommentInfo().getAuthorName());
                tvComment.setText(data.getCommentInfo().getMessage());
                ivHead.setOnClickListener(v -> {
                    AuthorHomeActivity.start(context, data.getCommentInfo().getAuthorId());
                });
                tvName.setOnClickListener(v -> {
                    AuthorHomeActivity.start(context, data.getCommentInfo().getAuthorId());
                });
            }
            return view;
        }
    }
}
