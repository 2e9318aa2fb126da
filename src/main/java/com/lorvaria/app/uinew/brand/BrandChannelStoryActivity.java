/*
 * Shows a brand story article. On launch it reads the article and brand ids from the intent and
 * shows a loading state. Once the presenter loader finishes, it requests brand info and article
 * detail with the signed-in user's uid, or "0" when nobody is signed in. Results come back through
 * onData, keyed by task id. The article detail then drives the comment list, the key-value table,
 * the WebView body, the counters and follow-up requests for extra stats and related series. The
 * page calls back through the "app" JavaScript bridge, and loading only switches to content when
 * the page reports its document height.
 */
package com.lorvaria.app.uinew.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.Share1Dialog;
import com.lorvaria.app.ui.dialog.imagescan.ImageScanDialog;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelSeriesAdapter;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.JsonUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.github.nukc.stateview.StateView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created by a loader and answers every request through onData, so each task id
 * handled there pairs with one presenter call made in this class.
 */
public class BrandChannelStoryActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_img)
    ImageView ivBackgroundImg;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    /**
     * Wraps mRelativeLayout and moves between loading (at start), retry (task 145), empty (status
     * 106) and content (when the page reports its height).
     */
    private StateView mStateView;
    @BindView(R.id.iv_brand_img)
    ImageView ivBrandImg;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_relative_series)
    TextView tv_relative_series;
    @BindView(R.id.rv_relative_series)
    RecyclerView rv_relative_series;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.edit_pen)
    TextView edit_pen;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;

    @BindView(R.id.commentView)
    CommentView commentView;

    /**
     * Stays null until task 144 delivers a detail. Share, comment and like all check it, so those
     * actions do nothing until the article has loaded.
     */
    private NewsBean newsDetail;
    private String newsId;
    private String brandId;
    private Unbinder unbinder;
    /**
     * Makes requestData run only on the first loaderFinish, so a repeated callback does not send
     * the brand and article requests again.
     */
    private boolean loadFinished;

    //车系适配器
    private BrandChannelSeriesAdapter mBrandChannelSeriesAdapter;


    /**
     * Both extras may be null. onCreate reads them back under the same "newsId" and "brandId"
     * keys, so those names must match in both places.
     */
    public static void start(Context context, String newsId, String brandId) {
        Intent starter = new Intent(context, BrandChannelStoryActivity.class);
        starter.putExtra("newsId", newsId);
        starter.putExtra("brandId", brandId);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, on every exit of this screen.
        ShareUtil.release();
        if (unbinder != null) {
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_story);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();
        // The ids are only read here. They are used later in requestData, which first runs from
        // loaderFinish, so they are always set before any request goes out.
        newsId = getIntent().getStringExtra("newsId");
        brandId = getIntent().getStringExtra("brandId");
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.base_delete);
        mStateView.showLoading();
        // Retry sends both the brand and the article request again. It does not reset what a
        // previous successful response already drew.
        mStateView.setOnRetryClickListener(this::requestData);

        // The collect button is always hidden on this screen.
        tvCollect.setVisibility(View.GONE);

        // Starts with no data. The list is only made visible and filled when task 174 returns a
        // non-empty series list.
        mBrandChannelSeriesAdapter = new BrandChannelSeriesAdapter(null);
        // A tap opens the series detail for that item. A null item at the position is ignored.
        mBrandChannelSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRelativeSeriesBean carRelativeSeriesBean = (CarRelativeSeriesBean) adapter.getItem(position);
            if (carRelativeSeriesBean != null) {
                CarSeriesDetailActivity.start(this, carRelativeSeriesBean.getSeriesId());
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(rv_relative_series.getItemAnimator())).setSupportsChangeAnimations(false);
        // Horizontal and not reversed, so the related series scroll sideways.
        rv_relative_series.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_relative_series.setAdapter(mBrandChannelSeriesAdapter);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int color;
            // The title bar fades from transparent to white over the first 300 pixels. For
            // example, scrollY 150 gives f = 0.5 and a half-opaque white. The icons only change at
            // 0 and at 300 or more, so in between they keep whichever set was drawn last.
            if (scrollY <= 0) {
                //顶部图标 分享
                ivBack.setImageResource(R.drawable.icon_shadow_back);
                ivMore.setImageResource(R.drawable.icon_shadow_more);
                //透明
                color = Color.TRANSPARENT;
            } else if (scrollY >= 300) {
                ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                ivMore.setImageResource(R.drawable.icon_more_black_horizontal);
                //不透明
                color = 0xFFffffff;
            } else {
                //中间值
                float f = scrollY / (float) 300;
                //title透明度
                color = ColorUtils.changeAlpha(0xFFffffff, f);

            }
            rlTitle.setBackgroundColor(color);
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built with a new ApiModel and handed to the base activity, which
        // exposes it as mPresenter once loading finishes.
        return new PresenterLoader<>(this,
                () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag is set after the call, so requestData always runs at least once on the first
        // finish.
        if (!loadFinished) {
            requestData();
            loadFinished = true;
        }

    }


    /**
     * Does nothing while the presenter is missing. The two requests are sent back to back without
     * waiting for each other; their results arrive as tasks 190 and 144 in any order.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getBrandInfo(mUserDetail.getUid(), brandId);
                mPresenter.getArticleDetail(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getBrandInfo("0", brandId);
                mPresenter.getArticleDetail("0", newsId);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.edit_pen, R.id.tv_zan, R.id.tv_comment, R.id.tv_share, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Share, write comment, like and jump-to-comments all share this one handler. Share is
            // bound to both the more icon and the share text.
            case R.id.iv_back:
                //返回
                onBackPressed();
                break;
            case R.id.iv_more:
            case R.id.tv_share:
                //分享
                if (newsDetail != null) {
                    // Uses the share info from the current detail, which task 89 may have replaced
                    // with newer values.
                    Share1Dialog share1Dialog = new Share1Dialog();
                    share1Dialog.setShareUrl(newsDetail.getShareInfo().getShareLink());
                    share1Dialog.setShareTitle(newsDetail.getShareInfo().getShareTile());
                    share1Dialog.setShareDesc(newsDetail.getShareInfo().getShareDesc());
                    share1Dialog.setShareImage(newsDetail.getShareInfo().getShareImage());
                    share1Dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.edit_pen:
                //写评论
                NewsDanmuDialog danmuDialog = new NewsDanmuDialog(this, danmu -> {
                    if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && newsDetail != null && mUserDetail != null) {
                        mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(), 0, 0,
                                newsDetail.getTitle(), danmu);
                    }
                });
                danmuDialog.show();
                break;
            case R.id.tv_zan:
                // Needs a login, a presenter and a loaded detail. The new like state and count
                // return as task 143.
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && newsDetail != null && mUserDetail != null) {
                    mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId()),
                            String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_comment:
                // Posted so the layout is measured before llComment.getTop() is read. It works as
                // a toggle: with the comment block at 1200, a scrollY of 500 scrolls to 1200,
                // while 1300 scrolls back to 0.
                scrollView.post(() -> {
                    if (scrollView.getScrollY() == 0 || scrollView.getScrollY() < llComment.getTop()) {
                        scrollView.smoothScrollTo(0, llComment.getTop());
                    } else {
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be set directly. Key 1026 carries a
     * CreateCommentBean with the new comment count for both counters; key 1027 only reloads the
     * comment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg eventMsg) {
        long key = eventMsg.getKey();
        if (key == 1026) {
            CreateCommentBean createCommentBean = (CreateCommentBean) eventMsg.getMsg();
            if (createCommentBean != null) {
                tvCommentCount.setText(String.valueOf(createCommentBean.getCommentCount()));
                tvComment.setText(String.valueOf(createCommentBean.getCommentCount()));
            }
        } else if (key == 1027) {
            commentView.reLoad();
        }
    }

    @Override
    public void onData(int taskId, Object data) {
        // Every presenter result lands here with a task id. An id not listed is ignored.
        switch (taskId) {
            case 144:
                // The field is replaced even with null. A null detail skips initDetail but still
                // leaves the loading view on screen.
                NewsBean tempNewsDetail = (NewsBean) data;
                this.newsDetail = tempNewsDetail;
                if (newsDetail != null) {
                    initDetail(newsDetail);
                }
                break;
            case 145:
                // Shows the error text if there is any, then always switches to the retry view.
                String errorMsg = (String) data;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showCustomToast(errorMsg);
                }
                mStateView.showRetry();
                break;
            case 153:
                // The comment was created, so the list is fetched again to show it.
                commentView.reLoad();
                break;
            case 89:
                // Merges only the flags, counters and share info from the extra-stats request into
                // the loaded detail. Content and images are kept. If no detail is loaded, the
                // result is dropped.
                NewsBean newsBean = (NewsBean) data;
                if (newsBean != null && newsDetail != null) {
                    newsDetail.setLike(newsBean.isLike());
                    newsDetail.setFollow(newsBean.isFollow());
                    newsDetail.setOriginal(newsBean.isOriginal());
                    newsDetail.setCollect(newsBean.isCollect());
                    newsDetail.setTop(newsBean.isTop());
                    newsDetail.setBrowseCount(newsBean.getBrowseCount());
                    newsDetail.setCommentCount(newsBean.getCommentCount());
                    newsDetail.setShareCount(newsBean.getShareCount());
                    newsDetail.setForwardingCount(newsBean.getForwardingCount());
                    newsDetail.setPlayCount(newsBean.getPlayCount());
                    newsDetail.setLikeCount(newsBean.getLikeCount());
                    newsDetail.setCollectCount(newsBean.getCollectCount());
                    newsDetail.setAnswerCount(newsBean.getAnswerCount());
                    newsDetail.setShareInfo(newsBean.getShareInfo());
                    loadStatus(newsDetail);
                }
                break;
            case 143:
                // Takes the like state and count from the response rather than toggling them
                // locally.
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0, followData.isStatus() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);
                    tvZan.setText(String.valueOf(followData.getLikeCount()));
                }
                break;
            case 190:
                // Only the first background in the list is used. With an empty list the background
                // image keeps its default.
                BrandBean brandBean = (BrandBean) data;
                if (brandBean != null) {
                    GlideUtils.loadImageView(this, brandBean.getBrandPic(), ivBrandImg, R.drawable.icon_default_brand);
                    tvBrandName.setText(brandBean.getBrandName());
                    if (!ListUtil.isNullOrEmpty(brandBean.getBgList())) {
                        GlideUtils.loadImageView(this, brandBean.getBgList().get(0).getBgUrl(), ivBackgroundImg, R.drawable.icon_default_brand);
                    }
                }
                break;
            case 174:
                // An empty or null list leaves the series header and list in their layout state.
                List<CarRelativeSeriesBean> carRelativeSeriesBeans = (List<CarRelativeSeriesBean>) data;
                if (!ListUtil.isNullOrEmpty(carRelativeSeriesBeans)) {
                    tv_relative_series.setVisibility(View.VISIBLE);
                    rv_relative_series.setVisibility(View.VISIBLE);
                    mBrandChannelSeriesAdapter.setNewData(carRelativeSeriesBeans);
                }
                break;
        }
    }


    private void initDetail(NewsBean info) {
        // Status 106 shows the empty view and stops: no comments, table, content or follow-up
        // requests are loaded, and the loading state is replaced by the empty view.
        if (info.getStatus() == 106) {
            mStateView.showEmpty();
            return;
        }
        // The comment list is tied to the current user, which may be null, and to this article
        // before loading.
        commentView.setIds(mUserDetail, info, null, "1");
        commentView.loadData();
        addTableData(info);
        loadContent(info);
        loadStatus(info);
        // The extra stats (task 89) and related series (task 174) are only requested after a valid
        // detail, because task 89 needs newsDetail to merge into.
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getArticleDetailOther(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getArticleDetailOther("0", newsId);
            }
            mPresenter.getRelatedSeriesList(newsId);
        }
    }

    /**
     * Adds one name/value row to llMiddle per story entry. Rows are appended and never removed, so
     * each call adds another full set. With no story info or an empty list, nothing is added.
     */
    private void addTableData(NewsBean info) {

        BrandStoryBean brandStoryBean = info.getStoryInfo();
        if (brandStoryBean == null || ListUtil.isNullOrEmpty(brandStoryBean.getList())) {
            return;
        }

        for (int i = 0; i < brandStoryBean.getList().size(); i++) {

            BrandStoryBean.Data data = brandStoryBean.getList().get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.item_story_table, null);

            TextView tvName = view.findViewById(R.id.tv_name);
            // The name is shown followed by a full-width colon.
            tvName.setText(String.format("%s：", data.getName()));

            TextView tvValue = view.findViewById(R.id.tv_value);
            tvValue.setText(data.getValue());

            llMiddle.addView(view);

        }


    }


    /**
     * Draws the red or black like icon and the like count. It writes the same comment count into
     * both the bottom bar and the comment header.
     */
    private void loadStatus(NewsBean info) {
        tvZan.setCompoundDrawablesWithIntrinsicBounds(0,
                info.isLike() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);

        tvZan.setText(String.valueOf(info.getLikeCount()));
        tvComment.setText(String.valueOf(info.getCommentCount()));
        tvCommentCount.setText(String.valueOf(info.getCommentCount()));
    }


    private void loadContent(NewsBean info) {

        // The article body is placed raw inside the content div. The page's own stylesheet and
        // scripts load around it, and the script at the end defines the functions called from
        // onPageFinished.
        String string1 = "<html>" +
                "<head>" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"renderer\" content=\"webkit\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "<link rel=\"stylesheet\" href=\"https://www.app-host.example/app/public/css/app_style.css\">\n" +
                "<script src=\"https://cdn.app-host.example/js/jquery-3.6.0.min.js\"></script>\n" +
                "</head>" +
                "<body>" +
                "<div id=\"xcw_content\">\n" +
                info.getContent() +
                "</div>\n" +
                "<div id=\"atlas_container\"></div>\n" +
                "<div id=\"trends_container\"></div>\n" +
                "<script src=\"https://www.app-host.example/app/public/js/app_page_android.js\"></script>\n" +
                "</body>" +
                "</html>";

        // With a null base URL, only the absolute links in the wrapper page can resolve.
        webView.loadDataWithBaseURL(null, string1, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means links in the article never navigate inside
                // the WebView or open anywhere else.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page loads, the news type and the image list, converted to JSON, are
                // passed to the page's getContentData.
                webView.loadUrl("javascript:getContentData(" + info.getNewsType() + ",'" + JsonUtil.toJson(info.getImageList()) + "')");
            }
        });
        // Registered as "app", the name the page script uses to reach the methods below.
        webView.addJavascriptInterface(new NewsDetailCallback(this, info), "app");
    }


    /**
     * Bridge methods run on a WebView background thread, so each one posts its work to the UI
     * thread before touching views or starting screens.
     */
    class NewsDetailCallback {

        private final Context mContext;

        /**
         * Taken once from the detail passed in, so it always matches the images given to
         * getContentData.
         */
        private List<CoverBean> imageList;

        NewsDetailCallback(Context context, NewsBean info) {
            this.mContext = context;
            if (info != null) imageList = info.getImageList();
        }

        @JavascriptInterface
        public void goImageView(final String url) {

            // Fast double taps are ignored. The index is the last image whose sUrl contains the
            // tapped url. For example, a match at positions 0 and 2 gives 2, and no match gives 0.
            // An empty list or url opens nothing.
            runOnUiThread(() -> {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                int index = 0;
                if (!ListUtil.isNullOrEmpty(imageList) && !TextUtils.isEmpty(url)) {
                    for (int i = 0; i < imageList.size(); i++) {
                        CoverBean cover = imageList.get(i);
                        if (cover.getSUrl().contains(url)) {
                            index = i;
                        }
                    }
                } else {
                    return;
                }
                ImageScanDialog dialog2 = new ImageScanDialog(mContext, imageList, index);
                dialog2.show();
            });
        }

        @JavascriptInterface
        public void goTopicPage(final String topicTitle) {
            // Opens the topic detail screen for the title the page sends.
            runOnUiThread(() -> NewsTopicDetailActivity.start(mContext, topicTitle));
        }

        @JavascriptInterface
        public void getDocumentHeight(int value) {
            // The height value is not used. The call only signals that the page has rendered,
            // which ends the loading view.
            runOnUiThread(() -> mStateView.showContent());
        }

    }
}
