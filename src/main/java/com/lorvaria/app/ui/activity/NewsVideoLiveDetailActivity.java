/*
 * Shows one live broadcast by newsId. Once the loader delivers the presenter, a single detail
 * request is sent. Its reply gives the item and the player view to the detail page, and the item
 * to the chat page. Both pages exist from onCreate on, so they can take the reply whenever it
 * arrives, and selectTab only switches which container is visible. The comment input is hidden
 * when the live info forbids comments, and a successful post switches to the chat and reloads it.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.fragment.NewsVideoLiveCommentFragment;
import com.lorvaria.app.ui.fragment.NewsVideoLiveDetailFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.tencent.liteav.demo.superplayer.SuperPlayerLiveView;

/**
 * A live broadcast (newsType 101): the live player, then two tabs, 简介 (the description and live time, which stops
 * the player once the live has ended) and 聊天 (the live comments), and an input that posts a comment to the live.
 */
public class NewsVideoLiveDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.live_view)
    SuperPlayerLiveView mLiveView;
    @BindView(R.id.tv_live_title)
    TextView tvLiveTitle;
    @BindView(R.id.tv_tab_detail)
    TextView tvTabDetail;
    @BindView(R.id.tv_tab_comment)
    TextView tvTabComment;
    @BindView(R.id.tv_live_comment)
    TextView tvLiveComment;

    private Unbinder unbinder;
    private NewsVideoLiveDetailFragment detailFragment;
    private NewsVideoLiveCommentFragment commentFragment;
    private String newsId;
    private NewsBean newsDetail;
    /**
     * Limits the detail request to the first loaderFinish.
     */
    private boolean loadFinished;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NewsVideoLiveDetailActivity.class);
        intent.putExtra("newsId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_live_detail);
        unbinder = ButterKnife.bind(this);
        newsId = getIntent().getStringExtra("newsId");

        // Both pages are added at once (their views exist before the detail arrives); the tabs show one of them.
        Fragment detail = getSupportFragmentManager().findFragmentByTag("live_detail");
        Fragment comment = getSupportFragmentManager().findFragmentByTag("live_comment");
        // After recreation the manager has already restored both pages under their tags; reusing
        // them avoids adding a second copy over the first.
        detailFragment = detail instanceof NewsVideoLiveDetailFragment
                ? (NewsVideoLiveDetailFragment) detail : NewsVideoLiveDetailFragment.newInstance();
        commentFragment = comment instanceof NewsVideoLiveCommentFragment
                ? (NewsVideoLiveCommentFragment) comment : NewsVideoLiveCommentFragment.newInstance();
        // Only the detail tag is checked, because both pages are always added together in one
        // transaction.
        if (detail == null) {
            // commitNow adds the pages synchronously, so both containers hold them before
            // selectTab runs.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_live_detail, detailFragment, "live_detail")
                    .add(R.id.fl_live_comment, commentFragment, "live_comment")
                    .commitNow();
        }
        // Every create, including one after recreation, starts on the description page.
        selectTab(false);
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before super.onDestroy so playback ends with the screen.
        mLiveView.stopPlay();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null) {
            loadFinished = true;
            // A guest asks with uid "0".
            mPresenter.getArticleDetail(mUserDetail != null ? mUserDetail.getUid() : "0", newsId);
        }
    }

    /** Shows the 简介 page (false) or the 聊天 page (true). */
    private void selectTab(boolean comments) {
        findViewById(R.id.fl_live_detail).setVisibility(comments ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_live_comment).setVisibility(comments ? View.VISIBLE : View.GONE);
        tvTabDetail.setSelected(!comments);
        tvTabComment.setSelected(comments);
        tvTabDetail.setTextColor(comments ? 0xFF8A8F99 : 0xFF243356);
        tvTabComment.setTextColor(comments ? 0xFF243356 : 0xFF8A8F99);
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_tab_detail, R.id.tv_tab_comment, R.id.tv_live_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if (newsDetail != null) {
                    ShareDialog dialog = new ShareDialog();
                    dialog.setNewsDetail(newsDetail);
                    dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.tv_tab_detail:
                selectTab(false);
                break;
            case R.id.tv_tab_comment:
                selectTab(true);
                break;
            case R.id.tv_live_comment:
                if (newsDetail != null) {
                    new NewsDanmuDialog(this, content -> {
                        // Login and the presenter are checked only when the text is sent, so the
                        // input opens for guests as well.
                        if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                            mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(), 0, 0,
                                    newsDetail.getTitle(), content);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int what, Object msg) {
        switch (what) {
            case 144: // 直播详情
                newsDetail = (NewsBean) msg;
                if (newsDetail != null) {
                    tvLiveTitle.setText(newsDetail.getTitle());
                    // A missing live info counts as comments allowed.
                    boolean forbid = newsDetail.getLiveInfo() != null && newsDetail.getLiveInfo().isForbidComment();
                    tvLiveComment.setVisibility(forbid ? View.GONE : View.VISIBLE);
                    // Only the detail page receives the player view.
                    detailFragment.setNewsDetail(newsDetail, mLiveView);
                    commentFragment.setNewsDetail(newsDetail);
                }
                break;
            case 145: // 详情失败
                // Unlike the article screen, a failure only shows the message; there is no retry
                // view, and the page stays as it is.
                if (msg instanceof String && !TextUtils.isEmpty((String) msg)) {
                    ToastUtils.showCustomToast((String) msg);
                }
                break;
            case 153: // 评论发布成功: the chat starts again from its newest page
                selectTab(true);
                commentFragment.setNewsDetail(newsDetail);
                break;
            default:
                break;
        }
    }
}
