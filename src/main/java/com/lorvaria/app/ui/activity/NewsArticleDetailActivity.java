/*
 * Loads one content item by newsId, fills the detail screen, and then keeps its counters and
 * buttons in step with the server and with other screens. Once the presenter loader finishes,
 * getNewsDetail requests the detail. Every reply arrives in onData under its what code. A detail
 * (144) fills the page through initDetail, which then requests the status, browse log, related
 * series, related contents and feedback options. newsDetail is the shared state: actions need it
 * loaded, and status, like, follow and collect replies write into it before the views are redrawn.
 * Changes are posted on EventBus, and the same keys are received back from other screens, matched
 * by newsId.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.nukc.stateview.StateView;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventKey;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.adapter.RelativeArticleAdapter;
import com.lorvaria.app.ui.adapter.RelativeSeriesAdapter;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.NewsFeedBackDialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.dialog.imagescan.ImageScanDialog;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads an article (or a post or picture set: every content type without a screen of its own): title, author,
 * the content in a web view, related series and articles, and the comment thread; the bottom bar comments,
 * collects, likes, shares and gives "not interested" feedback. The views are bound by the given
 * NewsArticleDetailActivity_ViewBinding.
 */
public class NewsArticleDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    RelativeLayout mRelativeLayout;
    TextView toolbarTitle;
    TextView tvContentTitle;
    CircleImageView ivAuthorHead;
    ImageView titleMore;
    TextView tvAuthorName;
    TextView tvFollowAuthor;
    TextView tvPubTime;
    WebView webView;
    TextView tvCollect1;
    TextView tvRim;
    NestedScrollView scrollView;
    CircleImageView titleHead;
    TextView titleFollowStatus;
    TextView tv_relative_series;
    RecyclerView rv_relative_series;
    TextView tv_relative_article;
    RecyclerView rv_relative_article;
    LinearLayout llComment;
    TextView tvCommentCount;
    CommentView commentView;
    TextView edit_pen;
    TextView tvComment;
    TextView tvCollect;
    TextView tvZan;

    /**
     * Released after super.onDestroy; it is reset to null so a second unbind cannot happen.
     */
    private Unbinder unbinder;
    private StateView mStateView;
    /**
     * Limits the detail request to the first loaderFinish; later calls request nothing.
     */
    private boolean loadFinished;
    private String newsId;
    /**
     * Null until reply 144 brings a detail. While it is null, the scroll listener, canAct and most
     * clicks do nothing.
     */
    private NewsBean newsDetail;
    /**
     * Options for the feedback dialog, filled by reply 188. While it is null or empty, the
     * feedback button shows a toast instead of the dialog.
     */
    private List<NewsReportBean> feedbackList;
    private RelativeSeriesAdapter relativeSeriesAdapter;
    private RelativeArticleAdapter relativeArticleAdapter;

    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, NewsArticleDetailActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_article_detail);
        unbinder = ButterKnife.bind(this);
        // Registration is checked first because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the starter gave no id, this is null; it is sent to the server as is and compared
        // with TextUtils.equals in the event handlers.
        newsId = getIntent().getStringExtra("newsId");

        // StateView covers mRelativeLayout until a reply arrives. It shows loading now, content on
        // a detail, empty on a null detail, and retry on failure, where the retry button calls
        // getNewsDetail again.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        mStateView.setOnRetryClickListener(this::getNewsDetail);
        mStateView.showLoading();

        // The author shows in the title bar once the author row has scrolled out of sight.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Before the detail arrives, the title bar keeps its initial look.
            if (newsDetail == null) {
                return;
            }
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            // True while any part of the author avatar is on screen. In that case the plain title
            // shows; otherwise the small avatar shows, plus the follow button for someone else's
            // content.
            boolean authorVisible = ivAuthorHead.getLocalVisibleRect(rect);
            toolbarTitle.setVisibility(authorVisible ? View.VISIBLE : View.GONE);
            titleHead.setVisibility(authorVisible ? View.GONE : View.VISIBLE);
            titleFollowStatus.setVisibility(authorVisible || isOwnContent() ? View.GONE : View.VISIBLE);
        });
        // The adapters exist before any reply, so replies 174 and 175 can fill them whenever they
        // arrive.
        initRelativeView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events posted during teardown from reaching views that are
        // about to be unbound.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ShareUtil.release();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initRelativeView() {
        // Both lists start with no data; only a non-empty reply fills them and makes them visible.
        relativeSeriesAdapter = new RelativeSeriesAdapter(null);
        relativeSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRelativeSeriesBean item = (CarRelativeSeriesBean) adapter.getItem(position);
            if (item != null) {
                CarSeriesDetailActivity.start(this, item.getSeriesId());
            }
        });
        rv_relative_series.setLayoutManager(new LinearLayoutManager(this));
        rv_relative_series.addItemDecoration(new SimpleItemDecoration(this, 15, false, false, false, true));
        rv_relative_series.setAdapter(relativeSeriesAdapter);

        relativeArticleAdapter = new RelativeArticleAdapter(null);
        relativeArticleAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean item = (NewsBean) adapter.getItem(position);
            if (item != null) {
                DataUtil.clickDetail(this, item);
            }
        });
        rv_relative_article.setLayoutManager(new LinearLayoutManager(this));
        rv_relative_article.addItemDecoration(new SimpleItemDecoration(this, 15, false, false, false, true));
        rv_relative_article.setAdapter(relativeArticleAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // Requests start only in loaderFinish, and every call that uses mPresenter checks it for
        // null first.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null) {
            loadFinished = true;
            getNewsDetail();
        }
    }

    private String viewerId() {
        // A guest views as uid "0"; the detail, status and browse log requests all send this
        // value.
        return mUserDetail != null ? mUserDetail.getUid() : "0";
    }

    private boolean isOwnContent() {
        // Compares the viewer's uid string with the author id converted to a string. For example,
        // uid "25" and authorId 25 match. A guest never owns content.
        return newsDetail != null && mUserDetail != null
                && TextUtils.equals(mUserDetail.getUid(), String.valueOf(newsDetail.getAuthorId()));
    }

    private void getNewsDetail() {
        if (mPresenter != null) {
            mPresenter.getArticleDetail(viewerId(), newsId);
        }
    }

    /** Whether a signed-in user and the loaded article are there for an action (else the login screen opens). */
    private boolean canAct() {
        // The login check runs first and is the only one with an effect, so a guest is stopped
        // even before the detail has loaded. The remaining checks only guard the request
        // arguments.
        return BaseApplication.getInstance().isLogin(true) && mPresenter != null
                && newsDetail != null && mUserDetail != null;
    }

    /**
     * Handles the page's buttons; any action tapped before the detail arrives is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.toolbar_title:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.iv_author_head:
            case R.id.tv_author_name:
            case R.id.title_head:
                if (newsDetail != null) {
                    AuthorHomeActivity.start(this, String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_follow_author:
            case R.id.title_follow_status:
                if (canAct()) {
                    // The reply comes back as what 70, which updates newsDetail and both follow
                    // buttons.
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.title_more:
            case R.id.tv_share:
                if (newsDetail != null) {
                    ShareDialog dialog = new ShareDialog();
                    dialog.setNewsDetail(newsDetail);
                    // Only the title-bar menu also gets setShow, setShowCollect and the current
                    // collect state; the bottom share button opens the sheet without them.
                    if (view.getId() == R.id.title_more) {
                        dialog.setShow(true);
                        dialog.setShowCollect(true);
                        dialog.setCollect(newsDetail.isCollect());
                    }
                    dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.tv_collect:
            case R.id.tv_collect1:
                if (canAct()) {
                    // The reply 123 carries the resulting collect state and count.
                    mPresenter.createCollect(mUserDetail, String.valueOf(newsDetail.getId()));
                }
                break;
            case R.id.tv_zan:
                if (canAct()) {
                    mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId()),
                            String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_rim:
                // Only the first community in the list is linked, matching the label that
                // initDetail sets on tvRim.
                if (newsDetail != null && !ListUtil.isNullOrEmpty(newsDetail.getCommunityList())) {
                    CarRimDetailActivity.start(this, newsDetail.getCommunityList().get(0).getCommunityId());
                }
                break;
            case R.id.edit_pen:
                if (newsDetail != null) {
                    // canAct runs when the text is sent, not when the pen is tapped, so anyone can
                    // open the input but only a signed-in user's comment is posted.
                    new NewsDanmuDialog(this, content -> {
                        if (canAct()) {
                            mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(),
                                    0, 0, newsDetail.getTitle(), content);
                        }
                    }).show();
                }
                break;
            case R.id.tv_comment:
                // post waits for layout so llComment.getTop is measured. A position above the
                // comment block jumps to it; at or below it, the page returns to the top. For
                // example, with the block at 1800 px, scrollY 300 scrolls to 1800, and scrollY
                // 1800 scrolls back to 0.
                scrollView.post(() -> {
                    if (scrollView.getScrollY() < llComment.getTop()) {
                        scrollView.smoothScrollTo(0, llComment.getTop());
                    } else {
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
                break;
            case R.id.tv_feedback:
                if (BaseApplication.getInstance().isLogin(true) && newsDetail != null) {
                    // Stops here with a toast if reply 188 has not arrived yet or brought no
                    // options.
                    if (ListUtil.isNullOrEmpty(feedbackList)) {
                        ToastUtils.showCustomToast("暂无反馈选项");
                        break;
                    }
                    new NewsFeedBackDialog(this, feedbackList)
                            .setOnClickBottomListener((content, beanList) -> {
                                // Only the first chosen option's id is sent. Typed text, if any,
                                // replaces that option's title as the reason.
                                if (mPresenter != null && mUserDetail != null && !ListUtil.isNullOrEmpty(beanList)) {
                                    mPresenter.feedbackContent(mUserDetail.getUid(), newsId, beanList.get(0).getId(),
                                            "0", TextUtils.isEmpty(content) ? beanList.get(0).getReportTitle() : content, "");
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Counts can come from any screen that posts them, including this one after reply 153. The
        // content id is compared to newsId as a string.
        if (msg.getKey() == EventKey.COMMENT_COUNT) {
            CreateCommentBean bean = (CreateCommentBean) msg.getMsg();
            if (bean != null && TextUtils.equals(newsId, String.valueOf(bean.getContentId()))) {
                if (newsDetail != null) {
                    newsDetail.setCommentCount(bean.getCommentCount());
                }
                tvCommentCount.setText(String.valueOf(bean.getCommentCount()));
                tvComment.setText(String.valueOf(bean.getCommentCount()));
            }
        } else if (msg.getKey() == EventKey.COMMENT_DELETE) { // a comment deleted in the reply list
            commentView.reLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventObj(EventObj<Object> event) {
        // the share sheet collected or un-collected this article
        if (event.getEventCode() == EventKey.COLLECT_STATUS && event.getO() instanceof FollowData) {
            FollowData data = (FollowData) event.getO();
            // Only events for this newsId apply. This screen's own reply 123 also comes back here
            // and redraws the same state a second time.
            if (TextUtils.equals(newsId, data.getId())) {
                showCollect(data.isStatus(), data.getCollectCount());
            }
        }
    }

    @Override
    public void onData(int what, Object msg) {
        // Replies arrive by request code, and each case casts msg to the type that request
        // returns.
        switch (what) {
            case 144: // 内容详情
                newsDetail = (NewsBean) msg;
                // A null detail shows the empty view, and no further requests are made.
                if (newsDetail != null) {
                    initDetail(newsDetail);
                } else {
                    mStateView.showEmpty();
                }
                break;
            case 145: // 内容详情失败
                // Any server message is shown before the retry view, whose button calls
                // getNewsDetail again.
                if (msg instanceof String && !TextUtils.isEmpty((String) msg)) {
                    ToastUtils.showCustomToast((String) msg);
                }
                mStateView.showRetry();
                break;
            case 89: // 内容状态
                NewsBean status = (NewsBean) msg;
                // The status reply carries only flags and counters, so it is copied field by field
                // into newsDetail instead of replacing it; this keeps the title, content and ids.
                if (status != null && newsDetail != null) {
                    newsDetail.setLike(status.isLike());
                    newsDetail.setFollow(status.isFollow());
                    newsDetail.setCollect(status.isCollect());
                    newsDetail.setCollectCount(status.getCollectCount());
                    newsDetail.setLikeCount(status.getLikeCount());
                    newsDetail.setCommentCount(status.getCommentCount());
                    newsDetail.setBrowseCount(status.getBrowseCount());
                    newsDetail.setShareInfo(status.getShareInfo());
                    loadStatus(newsDetail);
                }
                break;
            case 123: // 收藏
                FollowData collectData = (FollowData) msg;
                if (collectData != null) {
                    showCollect(collectData.isStatus(), collectData.getCollectCount());
                    // The id is set before posting so other screens, and onEventObj here, can
                    // match the item.
                    collectData.setId(newsId);
                    EventBus.getDefault().post(new EventObj<Object>(EventKey.COLLECT_STATUS, collectData));
                }
                break;
            case 143: // 点赞
                FollowData likeData = (FollowData) msg;
                if (likeData != null) {
                    if (newsDetail != null) {
                        newsDetail.setLike(likeData.isStatus());
                        newsDetail.setLikeCount(likeData.getLikeCount());
                    }
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0,
                            likeData.isStatus() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);
                    tvZan.setText(String.valueOf(likeData.getLikeCount()));
                    likeData.setId(newsId);
                    // Likes go out as EventMsg with ZAN_COUNT, while collect goes out as EventObj;
                    // a receiver must subscribe to the matching type.
                    EventBus.getDefault().post(new EventMsg(EventKey.ZAN_COUNT, likeData));
                }
                break;
            case 70: // 关注
                FollowData followData = (FollowData) msg;
                if (followData != null) {
                    if (newsDetail != null) {
                        newsDetail.setFollow(followData.isStatus());
                    }
                    showFollow(followData.isStatus());
                    // The event carries the author id, since following applies to the author; with
                    // no detail loaded, the reply's own id is kept.
                    followData.setId(newsDetail != null ? String.valueOf(newsDetail.getAuthorId()) : followData.getId());
                    EventBus.getDefault().post(new EventMsg(EventKey.FOLLOW_STATUS, followData));
                }
                break;
            case 153: // 评论发布成功
                ToastUtils.showCustomToast("评论成功");
                CreateCommentBean commentBean = (CreateCommentBean) msg;
                if (commentBean != null) {
                    // This event also reaches onEventMsg here, which updates both comment
                    // counters.
                    EventBus.getDefault().post(new EventMsg(EventKey.COMMENT_COUNT, commentBean));
                }
                // The thread is reloaded in every case, even when the reply body is null.
                commentView.reLoad();
                break;
            case 174: // 相关车系
                List<CarRelativeSeriesBean> seriesList = (List<CarRelativeSeriesBean>) msg;
                // A null or empty list changes nothing on screen.
                if (!ListUtil.isNullOrEmpty(seriesList)) {
                    tv_relative_series.setVisibility(View.VISIBLE);
                    rv_relative_series.setVisibility(View.VISIBLE);
                    relativeSeriesAdapter.setNewData(seriesList);
                }
                break;
            case 175: // 相关文章
                List<NewsBean> contents = (List<NewsBean>) msg;
                if (!ListUtil.isNullOrEmpty(contents)) {
                    tv_relative_article.setVisibility(View.VISIBLE);
                    rv_relative_article.setVisibility(View.VISIBLE);
                    relativeArticleAdapter.setNewData(contents);
                }
                break;
            case 188: // 反馈选项
                // Stored for the feedback dialog; the click handler checks whether it is null or
                // empty.
                feedbackList = (List<NewsReportBean>) msg;
                break;
            case 189: // 反馈成功
                ToastUtils.showCustomToast("反馈成功");
                break;
            default:
                break;
        }
    }

    private void initDetail(NewsBean bean) {
        mStateView.showContent();
        tvContentTitle.setText(bean.getTitle());
        tvAuthorName.setText(bean.getAuthorName());
        tvPubTime.setText(TimeUtil.getPublishTime(bean.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
        ImageLoader.load(ivAuthorHead, bean.getAvatarUrl(), R.drawable.icon_default_head);
        ImageLoader.load(titleHead, bean.getAvatarUrl(), R.drawable.icon_default_head);
        titleMore.setVisibility(View.VISIBLE);
        // These buttons are hidden only for the viewer's own content; otherwise their visibility
        // is left as it was.
        if (isOwnContent()) {
            tvFollowAuthor.setVisibility(View.GONE);
            titleFollowStatus.setVisibility(View.GONE);
        }
        if (!ListUtil.isNullOrEmpty(bean.getCommunityList())) {
            tvRim.setVisibility(View.VISIBLE);
            tvRim.setText(bean.getCommunityList().get(0).getCommunityTitle());
        } else {
            tvRim.setVisibility(View.GONE);
        }
        // loadStatus draws the detail's own flags at once; reply 89 later redraws them with fresh
        // values.
        loadStatus(bean);
        loadContent(bean);
        // The comment list needs both the viewer and the loaded item, so it is set up here rather
        // than in onCreate.
        commentView.setIds(mUserDetail, bean, null, "1");
        commentView.loadData();
        // These requests all depend on the loaded detail. The feedback options are requested by
        // its newsType, and every reply comes back through onData.
        if (mPresenter != null) {
            mPresenter.getArticleDetailOther(viewerId(), newsId);
            mPresenter.browserLog(viewerId(), newsId);
            mPresenter.getRelatedSeriesList(newsId);
            mPresenter.getRelatedContentList(newsId);
            mPresenter.getFeedbackList(bean.getNewsType());
        }
    }

    /**
     * Redraws every flag and counter from one bean; used for the first detail and again for reply
     * 89.
     */
    private void loadStatus(NewsBean bean) {
        showFollow(bean.isFollow());
        showCollect(bean.isCollect(), bean.getCollectCount());
        tvZan.setCompoundDrawablesWithIntrinsicBounds(0,
                bean.isLike() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);
        tvZan.setText(String.valueOf(bean.getLikeCount()));
        tvComment.setText(String.valueOf(bean.getCommentCount()));
        tvCommentCount.setText(String.valueOf(bean.getCommentCount()));
    }

    private void showFollow(boolean follow) {
        // Both follow buttons always show the same state.
        for (TextView view : new TextView[]{tvFollowAuthor, titleFollowStatus}) {
            view.setText(follow ? "已关注" : "关注");
            view.setTextColor(getResources().getColor(R.color.white));
            view.setBackgroundResource(follow ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
        }
    }

    private void showCollect(boolean collect, int collectCount) {
        // Writes into newsDetail first, so a share sheet opened later from the title bar gets the
        // current collect state.
        if (newsDetail != null) {
            newsDetail.setCollect(collect);
            newsDetail.setCollectCount(collectCount);
        }
        // tvCollect1 shows a label with a left icon, while tvCollect shows the count under a top
        // icon.
        tvCollect1.setText(collect ? "已收藏" : "收藏");
        tvCollect1.setCompoundDrawablesWithIntrinsicBounds(collect ?
                R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(0,
                collect ? R.drawable.icon_collect_red : R.drawable.icon_collect_black, 0, 0);
        tvCollect.setText(String.valueOf(collectCount));
    }

    /** The content as a page; pictures of posts and picture sets follow the text and open the picture viewer. */
    private void loadContent(NewsBean bean) {
        // The head fixes the viewport to the device width without zoom and caps images at the page
        // width, so server HTML fits the screen.
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
                + "<style>body{margin:0;color:#243356;font-size:16px;line-height:1.7;}img{max-width:100%;}</style>"
                + "</head><body>");
        // A null or empty content leaves only the pictures, if there are any.
        html.append(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        // newsType 1 gets no picture list. For other types, each image gets an onclick with its
        // list index; for example, the third picture calls app.goImageView(2).
        if (bean.getNewsType() != 1 && !ListUtil.isNullOrEmpty(bean.getImageList())) {
            for (int i = 0; i < bean.getImageList().size(); i++) {
                html.append("<p><img src=\"").append(bean.getImageList().get(i).getMUrl())
                        .append("\" onclick=\"app.goImageView(").append(i).append(")\"/></p>");
            }
        }
        html.append("</body></html>");
        // JavaScript is enabled so the onclick handlers can reach the object registered under
        // "app", the name used in the generated markup.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ContentCallback(bean.getImageList()), "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // The page is built from a string rather than fetched; its encoding matches the meta
        // charset in the head.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    /** Called from the content page. */
    class ContentCallback {
        /**
         * The same list the markup was built from, so the indexes in the onclick handlers match
         * its positions.
         */
        private final List<CoverBean> images;

        ContentCallback(List<CoverBean> images) {
            this.images = images;
        }

        @JavascriptInterface
        public void goImageView(int position) {
            // JavascriptInterface methods run on a WebView background thread, so the dialog is
            // opened on the UI thread.
            runOnUiThread(() -> {
                // Out-of-range positions are ignored; for example, position 5 with five images
                // opens nothing.
                if (!ListUtil.isNullOrEmpty(images) && position >= 0 && position < images.size()) {
                    new ImageScanDialog(NewsArticleDetailActivity.this, images, position).show();
                }
            });
        }
    }
}
