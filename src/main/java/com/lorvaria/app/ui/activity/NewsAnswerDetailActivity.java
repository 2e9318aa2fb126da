/*
 * Shows one question-style article and its answers. It reads the article id from the launching
 * intent, waits for the loader-built presenter, requests the detail, and then fills the header
 * views, counters, comments and a WebView body. Presenter results come back through onData, keyed
 * by integer codes, and the arrival of the detail triggers further requests for status, related
 * items, browse logging and feedback options. The fetched NewsBean in newsDetail is the shared
 * state that every click handler and later status update reads or patches, so most actions do
 * nothing until it is set. A StateView covers the layout and switches to content only when the
 * page script reports back through the JavaScript bridge.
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
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.JsonUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.github.nukc.stateview.StateView;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsAnswerDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.iv_author_head)
    CircleImageView ivAuthorHead;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_pub_time)
    TextView tvPubTime;
    @BindView(R.id.tv_answer_count)
    TextView tvAnswerCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.commentView)
    CommentView commentView;
    @BindView(R.id.tv_collect1)
    TextView tvCollect1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_more)
    ImageView titleMore;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_follow_author)
    TextView tvFollowAuthor;
    @BindView(R.id.tv_rim)
    TextView tvRim;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_relative_series)
    TextView tv_relative_series;
    @BindView(R.id.tv_relative_article)
    TextView tv_relative_article;
    @BindView(R.id.rv_relative_series)
    RecyclerView rv_relative_series;
    @BindView(R.id.rv_relative_article)
    RecyclerView rv_relative_article;
    /**
     * Overlay injected over mRelativeLayout. It moves from loading to retry when the detail fails,
     * to empty for one detail status, or to content once the web page calls back.
     */
    private StateView mStateView;
    private Unbinder unbinder;
    /**
     * Guards loaderFinish so the detail request fires only the first time it is called.
     */
    private boolean loadFinished;
    /**
     * Null until the detail result arrives. Status replies patch this same object in place, and
     * click handlers read its ids from it.
     */
    private NewsBean newsDetail;
    private String newsId;
    /**
     * Feedback options from the presenter. While this is null or empty, the feedback button shows
     * a toast instead of a dialog.
     */
    private List<NewsReportBean> mList;
    private RelativeSeriesAdapter relativeSeriesAdapter;
    private RelativeArticleAdapter relativeArticleAdapter;
    /**
     * When true, the page scrolls itself toward the comment count shortly after the web body
     * finishes loading.
     */
    private boolean toComment;

    /**
     * Stores the article id under the extra key newsId, which onCreate reads back; toComment then
     * defaults to false.
     */
    public static void start(Context context, String newsNo) {
        Intent intent = new Intent(context, NewsAnswerDetailActivity.class);
        intent.putExtra("newsId", newsNo);
        context.startActivity(intent);
    }

    /**
     * Same as the one-argument version, but also sets toComment so the page jumps to the comment
     * area after the body loads.
     */
    public static void start(Context context, String newsNo,boolean toComment) {
        Intent intent = new Intent(context, NewsAnswerDetailActivity.class);
        intent.putExtra("newsId", newsNo);
        intent.putExtra("toComment",toComment);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the inherited initUser on every resume, not only on create, so it repeats each time
        // the screen comes back to the foreground.
        initUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShareUtil.release runs on every destroy, whether or not a share was started.
        ShareUtil.release();
        if (unbinder != null) {
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_answer_detail);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();
        // The StateView starts in loading state, and its retry button reruns getNewsDetail, so a
        // failed request can be repeated without reopening the screen.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.base_delete);
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::getNewsDetail);
        newsId = getIntent().getStringExtra("newsId");
        toComment = getIntent().getBooleanExtra("toComment",false);
        // On each scroll, checks whether tvAnswerCount is still inside the visible part of the
        // scroll view. getLocalVisibleRect returns false once the view is fully scrolled out, and
        // then the compact llTitle header replaces tvTitle; scrolling back until it shows again
        // swaps them back.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            if (tvAnswerCount.getLocalVisibleRect(rect) == false) {
                llTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            } else {
                llTitle.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
            }
        });
        // Both adapters are created empty here, and their data only arrives later through onData.
        initRelativeView();
    }

    /**
     * Both related lists use a vertical LinearLayoutManager and the same decoration. A tap opens
     * the series detail by series id, or hands the tapped article to DataUtil.clickDetail.
     */
    private void initRelativeView() {
        //相关机型初始化
        relativeSeriesAdapter = new RelativeSeriesAdapter(null);
        relativeSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRelativeSeriesBean item = (CarRelativeSeriesBean) adapter.getItem(position);
            if (item != null) {
                CarSeriesDetailActivity.start(this, item.getSeriesId());
            }
        });
        rv_relative_series.setLayoutManager(new LinearLayoutManager(this));
        rv_relative_series.addItemDecoration(new SimpleItemDecoration(this,
                15, false, false, false, true));
        rv_relative_series.setAdapter(relativeSeriesAdapter);
        //相关文章初始化
        relativeArticleAdapter = new RelativeArticleAdapter(null);
        relativeArticleAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean item = (NewsBean) adapter.getItem(position);
            if (item != null) {
                DataUtil.clickDetail(this, item);
            }
        });
        rv_relative_article.setLayoutManager(new LinearLayoutManager(this));
        rv_relative_article.addItemDecoration(new SimpleItemDecoration(this,
                15, false, false, false, true));
        rv_relative_article.setAdapter(relativeArticleAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader builds the presenter with this view and a new ApiModel. Every request in this
        // class checks mPresenter for null first, and the first detail request waits for
        // loaderFinish.
        return new PresenterLoader<ApiPresenter>(this,
                () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // Only the first call loads. Later calls leave the displayed detail alone.
        if (!loadFinished) {
            getNewsDetail();
            loadFinished = true;
        }
    }

    private void getNewsDetail() {
        if (mPresenter == null) {
            return;
        }
        // A signed-out reader is sent as uid "0". The follow-up requests in initDetail use the
        // same fallback.
        if (mUserDetail != null) {
            mPresenter.getArticleDetail(mUserDetail.getUid(), newsId);
        } else {
            mPresenter.getArticleDetail("0", newsId);
        }
    }

    /**
     * Every write action (comment, collect, like, follow) needs login, a presenter, the loaded
     * detail and a user. If any of these is missing, the tap does nothing beyond the isLogin call.
     */
    @OnClick({R.id.edit_pen,R.id.tv_share, R.id.tv_zan, R.id.title_back, R.id.tv_follow_author, R.id.tv_rim,
            R.id.tv_collect1, R.id.tv_comment, R.id.tv_collect, R.id.tv_feedback, R.id.iv_author_head, R.id.tv_author_name, R.id.title_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_pen:
                // The login and detail checks run when the dialog submits its text, not when it
                // opens, so the dialog can be opened before the detail arrives. The comment is
                // filed under the detail's fId and tId, with both numeric arguments fixed at zero.
                NewsDanmuDialog newsDanmuDialog = new NewsDanmuDialog(this, (content) -> {
                    if (BaseApplication.getInstance().isLogin(true) && mPresenter != null
                            && newsDetail != null && mUserDetail != null) {
                        mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(),
                                0, 0, newsDetail.getTitle(), content);
                    }
                });
                newsDanmuDialog.show();
                break;
            case R.id.iv_author_head:
            case R.id.tv_author_name: // 作者详情
                if (newsDetail != null) {
                    AuthorHomeActivity.start(this, String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.title_back: // 返回
                onBackPressed();
                break;
            case R.id.title_more: // 分享
            case R.id.tv_share: // 分享
                if (newsDetail != null) {
                    ShareDialog dialog = new ShareDialog();
                    dialog.setNewsDetail(newsDetail);
                    // Only the title-bar entry calls setShow(true). The bottom-bar share opens the
                    // same dialog without it.
                    if (view.getId() == R.id.title_more) {
                        dialog.setShow(true);
                    }
                    dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.tv_collect: // 收藏
            case R.id.tv_collect1: // 收藏
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null
                        && newsDetail != null && mUserDetail != null) {
                    // The reply comes back as a collect result in onData, which redraws both
                    // collect icons and the count.
                    mPresenter.createCollect(mUserDetail, String.valueOf(newsDetail.getId()));
                }
                break;
            case R.id.tv_comment: // 查看评论
                // Posted so the offsets are read after any pending layout. Example: at scrollY 0
                // with llComment's top at 1200, it scrolls to 1200; at scrollY 1500, which is not
                // below 1200, it scrolls back to 0, so repeated taps toggle between the body and
                // the comments.
                scrollView.post(() -> {
                    if (scrollView.getScrollY() == 0 || scrollView.getScrollY() < llComment.getTop()) {
                        scrollView.smoothScrollTo(0, llComment.getTop());
                    } else {
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
                break;
            case R.id.tv_zan: // 点赞
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null
                        && newsDetail != null && mUserDetail != null) {
                    mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId())
                            , String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_rim: // 车圈
                // Only the first community in the list is opened, which matches the title that
                // initDetail puts on tvRim.
                if (newsDetail != null && !ListUtil.isNullOrEmpty(newsDetail.getCommunityList())) {
                    CarRimDetailActivity.start(this,
                            newsDetail.getCommunityList().get(0).getCommunityId());
                }
                break;
            case R.id.tv_follow_author: // 关注作者
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null &&
                        newsDetail != null && mUserDetail != null) {
                    // The reply comes back in onData, which both redraws the button and broadcasts
                    // the new state.
                    mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_feedback:
                if (BaseApplication.getInstance().isLogin(true)) {
                    // mList is filled only after initDetail has asked for feedback options. Before
                    // that, or if the reply was empty, a toast is shown instead.
                    if (!ListUtil.isNullOrEmpty(mList)) {
                        NewsFeedBackDialog dialog = new NewsFeedBackDialog(this, mList)
                                .setOnClickBottomListener((content, beanList) -> {
                                    if (mPresenter != null) {
                                        if (mUserDetail != null && !ListUtil.isNullOrEmpty(beanList)) {
                                            // Only the first chosen option's id and title are
                                            // sent. The report goes out only when a user exists
                                            // and at least one option was chosen.
                                            mPresenter.feedbackContent(mUserDetail.getUid(), newsId, beanList.get(0).getId(), "0", beanList.get(0).getReportTitle(), "");
                                        }
                                    }
                                });
                        dialog.show();
                    } else {
                        ToastUtils.showCustomToast("接口异常");
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Event keys are compared as long values. This branch sends a collect request for the
        // loaded article and checks only the detail and the presenter.
        if (msg.getKey() == 1000001L) {
            if (newsDetail != null && mPresenter != null) {
                mPresenter.createCollect(mUserDetail, String.valueOf(newsDetail.getId()));
            }
        } else if (msg.getKey() == 1026L) { // 评论数刷新
            CreateCommentBean bean = (CreateCommentBean) msg.getMsg();
            if (bean != null) {
                // The event can come from any article's comment screen, so the count is applied
                // only when its content id, as text, equals newsId. The header counter and the
                // bottom-bar counter get the same value.
                if (TextUtils.equals(newsId, String.valueOf(bean.getContentId()))) {
                    tvCommentCount.setText(String.valueOf(bean.getCommentCount()));
                    tvComment.setText(String.valueOf(bean.getCommentCount()));
                }
            }
        } else if (msg.getKey() == 1027L) {
            // Both this key and the next one simply reload the comment list.
            commentView.reLoad();
        } else if (msg.getKey() == 1001L) {
            commentView.reLoad();
        }
    }

    @Override
    public void onData(int what, Object msg) {
        // Dispatches presenter results by request code. Each case casts msg to the type it expects
        // for that code.
        switch (what) {
            case 145: //内容详情失败
                String des = (String) msg;
                if (!TextUtils.isEmpty(des)) {
                    ToastUtils.showCustomToast(des);
                }
                // A failure shows the message as a toast if there is one, then shows the retry
                // view; retrying reruns getNewsDetail.
                mStateView.showRetry();
                break;
            case 144: // 内容详情
                newsDetail = (NewsBean) msg;
                // A null payload leaves the loading view up, because neither initDetail nor the
                // page callback runs.
                if (newsDetail != null) {
                    // An analytics event counts the view with the reader's uid, or "0", and the
                    // news type, before the page is filled.
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    objectMap.put("news_type", newsDetail.getNewsType());
                    MobclickAgent.onEventObject(this, "content_count", objectMap);
                    initDetail(newsDetail);
                }
                break;
            case 89: // 内容状态
                NewsBean statusBean = (NewsBean) msg;
                // A status reply that arrives before the detail is dropped, because there is
                // nothing to patch. Otherwise its flags and counts are copied onto newsDetail, so
                // the share dialog and later redraws see fresh values, and loadStatus then redraws
                // them.
                if (statusBean != null && newsDetail != null) {
                    newsDetail.setLike(statusBean.isLike());
                    newsDetail.setFollow(statusBean.isFollow());
                    newsDetail.setOriginal(statusBean.isOriginal());
                    newsDetail.setCollect(statusBean.isCollect());
                    newsDetail.setTop(statusBean.isTop());
                    newsDetail.setBrowseCount(statusBean.getBrowseCount());
                    newsDetail.setCommentCount(statusBean.getCommentCount());
                    newsDetail.setShareCount(statusBean.getShareCount());
                    newsDetail.setForwardingCount(statusBean.getForwardingCount());
                    newsDetail.setPlayCount(statusBean.getPlayCount());
                    newsDetail.setLikeCount(statusBean.getLikeCount());
                    newsDetail.setCollectCount(statusBean.getCollectCount());
                    newsDetail.setAnswerCount(statusBean.getAnswerCount());
                    newsDetail.setShareInfo(statusBean.getShareInfo());
                    loadStatus(newsDetail);
                }
                break;
            case 123: // 收藏
                FollowData collectData = (FollowData) msg;
                if (collectData != null) {
                    // The small left icon on tvCollect1 and the large top icon on tvCollect show
                    // the same state. Only tvCollect shows the count.
                    tvCollect1.setCompoundDrawablesWithIntrinsicBounds(collectData.isStatus() ?
                            R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(0,
                            collectData.isStatus() ? R.drawable.icon_collect_red : R.drawable.icon_collect_black, 0, 0);
                    tvCollect.setText(String.valueOf(collectData.getCollectCount()));
                }
                break;
            case 143: // 点赞
                FollowData likeData = (FollowData) msg;
                if (likeData != null) {
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0,
                            likeData.isStatus() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);
                    tvZan.setText(String.valueOf(likeData.getLikeCount()));
                    // The id is set to newsId before broadcasting, so receivers can tell which
                    // article's like changed.
                    likeData.setId(newsId);
                    EventBus.getDefault().post(new EventMsg(1038L, likeData));
                }
                break;
            case 153: // 评论发布成功
                commentView.reLoad();
                break;
            case 70: //关注
                FollowData followData = (FollowData) msg;
                if (followData != null) {
                    if (followData.isStatus()) {
                        tvFollowAuthor.setText("已关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                    } else {
                        tvFollowAuthor.setText("关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_e80000_corner_3);
                    }
                    // As with likes, the follow result is tagged with newsId before it is
                    // broadcast to other screens.
                    followData.setId(newsId);
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
                break;
            case 188: // 反馈选项
                mList = (List<NewsReportBean>) msg;
                break;
            case 189: // 反馈成功
                ToastUtils.showCustomToast("反馈成功");
                break;
            case 174: // 相关车系
                List<CarRelativeSeriesBean> relativeSeriesBeanList = (List<CarRelativeSeriesBean>) msg;
                // A null or empty list leaves this section untouched, so its title and list keep
                // the visibility the layout gave them.
                if (!ListUtil.isNullOrEmpty(relativeSeriesBeanList)) {
                    tv_relative_series.setVisibility(View.VISIBLE);
                    rv_relative_series.setVisibility(View.VISIBLE);
                    relativeSeriesAdapter.setNewData(relativeSeriesBeanList);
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
        }
    }

    private void initDetail(NewsBean bean) {
        // For this status the empty layout covers the page, and no comment load, body load or
        // follow-up request is made.
        if (bean.getStatus() == 106) {
            mStateView.showEmpty();
            return;
        }
        // commentView needs its ids before loadData, which fetches the comment list.
        commentView.setIds(mUserDetail, bean, null, "1");
        commentView.loadData();
        ImageLoader.load(ivAuthorHead, bean.getAvatarUrl(), R.drawable.icon_default_head);
        titleMore.setVisibility(View.VISIBLE);
        tvContent.setText(bean.getTitle());
        tvContentTitle.setText(bean.getTitle());
        tvAuthorName.setText(bean.getAuthorName());
        tvPubTime.setText(TimeUtil.getPublishTime(bean.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
        // Readers viewing their own article never see the follow button. The ids are compared as
        // text.
        if (mUserDetail != null && TextUtils.equals(mUserDetail.getUid(), String.valueOf(bean.getAuthorId()))) {
            tvFollowAuthor.setVisibility(View.GONE);
        }
        if (!ListUtil.isNullOrEmpty(bean.getCommunityList())) {
            tvRim.setVisibility(View.VISIBLE);
            tvRim.setText(bean.getCommunityList().get(0).getCommunityTitle());
        }
        // The counters are filled from the detail right away, and a later status reply overwrites
        // them through loadStatus.
        loadStatus(bean);
        loadContent(bean);
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // The follow-up request for status and related items, and the browse log, use the
                // same uid fallback as the detail request.
                mPresenter.getArticleDetailOther(mUserDetail.getUid(), newsId);
                mPresenter.browserLog(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getArticleDetailOther("0", newsId);
                mPresenter.browserLog("0", newsId);
            }
            mPresenter.getFeedbackList(bean.getNewsType());
        }
    }

    private void loadStatus(NewsBean bean) {
        // Example: an answer count of 3 renders as 3 followed by the answer label, in both tvCount
        // and tvAnswerCount.
        tvCount.setText(String.format("%d回答", bean.getAnswerCount()));
        tvAnswerCount.setText(String.format("%d回答", bean.getAnswerCount()));
        // The follow state uses the shape_c6cad3 background when followed and shape_e80000
        // otherwise. The text color is white either way.
        tvFollowAuthor.setText(bean.isFollow() ? "已关注" : "关注");
        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
        tvFollowAuthor.setBackgroundResource(bean.isFollow() ?
                R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
        tvCollect1.setCompoundDrawablesWithIntrinsicBounds(bean.isCollect() ?
                R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(0,
                bean.isCollect() ? R.drawable.icon_collect_red : R.drawable.icon_collect_black, 0, 0);
        tvCollect.setText(String.valueOf(bean.getCollectCount()));
        tvZan.setCompoundDrawablesWithIntrinsicBounds(0,
                bean.isLike() ? R.drawable.icon_zan_red : R.drawable.icon_zan_black, 0, 0);
        tvZan.setText(String.valueOf(bean.getLikeCount()));
        tvComment.setText(String.valueOf(bean.getCommentCount()));
        tvCommentCount.setText(String.valueOf(bean.getCommentCount()));
    }

    private void loadContent(NewsBean info) {
        // The article HTML from getContent goes unescaped into the xcw_content div, next to two
        // empty containers. The page script is placed last in the body, so the content and the
        // containers already exist when it runs.
        String content = "<html><head><meta charset=\"UTF-8\">\n" +
                "<meta name=\"renderer\" content=\"webkit\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "<link rel=\"stylesheet\" href=\"https://www.autosite.example/app/public/css/app_style.css\">\n" +
                "<script src=\"https://cdn.autosite.example/js/jquery-3.6.0.min.js\"></script>\n" +
                "</head>" +
                "<body>" +
                "<div id=\"xcw_content\">\n" + info.getContent() + "</div>" +
                "\n" +
                "<div id=\"atlas_container\"></div>\n" +
                "<div id=\"trends_container\"></div>\n" +
                "<script src=\"https://www.autosite.example/app/public/js/app_page_android.js\"></script>\n" +
                "</body>" +
                "</html>";
        // With a null base URL the page has no origin of its own, so the stylesheet and scripts
        // are fetched by their absolute addresses.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // The client is set after the load call. Its onPageFinished hands the news type and the
        // image list, as JSON, to the page's getContentData function.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The JSON is wrapped in single quotes inside the javascript: URL, so it reaches
                // getContentData as a string argument.
                webView.loadUrl("javascript:getContentData(" + info.getNewsType() + ",'" + JsonUtil.toJson(info.getImageList()) + "')");
                if(toComment){
                    // The 150 ms delay gives the page time to lay out before the scroll. The same
                    // toggle rule as the comment button applies, so a page already scrolled past
                    // the comment count goes back to the top.
                    scrollView.postDelayed(()-> {
                        if (scrollView.getScrollY() == 0 || scrollView.getScrollY() < tvCommentCount.getTop()) {
                            scrollView.smoothScrollTo(0, tvCommentCount.getTop());
                        } else {
                            scrollView.smoothScrollTo(0, 0);
                        }
                    },150);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link navigation inside the WebView, so the article
                // stays loaded and taps reach the app only through the bridge.
                return true;
            }
        });
        // The bridge is exposed to page scripts under the name app. Its methods run on a WebView
        // thread rather than the UI thread, which is why each one posts its work to runOnUiThread.
        webView.addJavascriptInterface(new NewsDetailCallback(this, info), "app");
    }

    /**
     * Bridge object that holds the article's image list, so an image tap in the page can open the
     * full-screen viewer at the matching index.
     */
    class NewsDetailCallback {

        private List<CoverBean> imageList;
        private final Context mContext;

        NewsDetailCallback(Context context, NewsBean bean) {
            this.mContext = context;
            if (bean != null) {
                // If the bean is null, imageList stays null and every image tap is ignored.
                imageList = bean.getImageList();
            }
        }

        @JavascriptInterface
        public void goImageView(String url) {
            runOnUiThread(() -> { // 查看图片
                // Rapid repeat taps are dropped before any search is made.
                if (CommonUtils.isFastDoubleClick()) return;
                if (ListUtil.isNullOrEmpty(imageList) || TextUtils.isEmpty(url)) return;
                int position = 0;
                // Picks the last image whose sUrl contains the tapped url, and uses 0 if none
                // match. Example: with sUrl values a.jpg, b.jpg and a.jpg?x and a url of a.jpg,
                // position ends at 2.
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).getSUrl().contains(url)) {
                        position = i;
                    }
                }
                ImageScanDialog imageScanDialog = new ImageScanDialog(mContext, imageList, position);
                imageScanDialog.show();
            });
        }

        @JavascriptInterface
        public void goTopicPage(String topicId) {
            // Opens the topic page for whatever id the page script passes in.
            runOnUiThread(() -> NewsTopicDetailActivity.start(mContext, topicId));
        }

        @JavascriptInterface
        public void getDocumentHeight(int height) {
            // The height argument is not used. The call only marks the body as rendered and swaps
            // the loading view for content, so the screen stays in loading state until the page
            // script makes this call.
            runOnUiThread(() -> mStateView.showContent());
        }
    }
}
