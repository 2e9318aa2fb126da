/*
 * Plays a news video in a landscape player, with a detail tab and a comment tab below it, and
 * shows danmaku messages fetched from and posted through the presenter. The news item from the
 * intent sets up the player at once; each resume then asks the presenter for fresh detail, whose
 * result in onData goes to both fragments and triggers a follow-up status request. A main-thread
 * Handler runs a once-per-second loop that shows stored danmaku matching the playback position,
 * and player state changes start and stop that loop. The on-screen switch and the player's own
 * switch keep each other in sync.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.bean.DanmuBean;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.fragment.NewsVideoCommentFragment;
import com.lorvaria.app.ui.fragment.NewsVideoDetailFragment;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.ui.widget.video.LandVideoPlayer;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsVideoDetailLandActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private Unbinder unbinder;

    /**
     * loadFinished makes the danmaku request in loaderFinish happen once per instance; toComment,
     * read from the intent, picks which tab is shown first.
     */
    private boolean loadFinished, toComment;
    private String newsId;
    /**
     * Holds the danmaku from the last list response, which the polling loop in postDanmu walks on
     * every tick.
     */
    private List<DanmuBean> danmuList;
    /**
     * Starts as the intent's copy and is replaced by the server result in onData, so later share
     * and analytics calls use whichever arrived last.
     */
    private NewsBean newsDetail;

    @BindView(R.id.video_player)
    LandVideoPlayer videoPlayer;

    @BindView(R.id.tv_tab_left)
    TextView tvTabLeft;

    @BindView(R.id.indicator_left)
    View indicatorLeft;

    @BindView(R.id.layout_tab_left)
    RelativeLayout layoutTabLeft;

    @BindView(R.id.tv_tab_right)
    TextView tvTabRight;

    @BindView(R.id.tv_right_count)
    TextView tvRightCount;

    @BindView(R.id.indicator_right)
    View indicatorRight;

    @BindView(R.id.layout_tab_right)
    RelativeLayout layoutTabRight;

    @BindView(R.id.switch_compat)
    SwitchCompat mSwitchCompat;

    /**
     * Both fragments stay in the same container for the whole activity, and tabs switch by hiding
     * one and showing the other, never by replacing.
     */
    private FragmentManager fragmentManager;
    private NewsVideoDetailFragment leftFragment;
    private NewsVideoCommentFragment rightFragment;

    /**
     * Created with the activity on the main thread, so it is bound to the main looper; it carries
     * only the danmaku polling runnable, which every removeCallbacksAndMessages(null) call
     * cancels.
     */
    private final Handler handler = new Handler();

    public static void start(Context context, String newsId, NewsBean newsDetail) {
        Intent intent = new Intent(context, NewsVideoDetailLandActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsDetail", newsDetail);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument start but also passes toComment, so the comment tab is shown
     * first.
     */
    public static void start(Context context, String newsId, NewsBean newsDetail, boolean toComment) {
        Intent intent = new Intent(context, NewsVideoDetailLandActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsDetail", newsDetail);
        intent.putExtra("toComment", toComment);
        context.startActivity(intent);
    }

    @Override
    protected boolean isInitSystemBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the self-reposting danmaku runnable, which would otherwise keep
        // running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        ShareUtil.release();
        if (unbinder != null) {
            unbinder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsDetail != null) {
            Map<String, Object> map = new HashMap<>();
            // Anonymous users are reported with uid "0", the same fallback the presenter requests
            // use.
            map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
            map.put("content_id", newsDetail.getId());
            map.put("content_title", newsDetail.getTitle());
            map.put("news_type", newsDetail.getNewsType());
            // Reports 1 only when the player has played to the end; every other state reports 0.
            map.put("is_finished", Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_AUTO_COMPLETE ? 1 : 0);
            // The finished flag is read from the player's shared state before releaseAllVideos
            // runs below, so it reflects playback at the moment of pausing.
            MobclickAgent.onEventObject(this, "video_play_finished", map);
        }
        // Every pause releases all players and resets the static Jzvd orientations (sensor
        // landscape for full screen, portrait otherwise), because these fields are global to the
        // player library.
        JzvdStd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // initUser runs before getNewsDetail because the request reads mUserDetail to choose the
        // uid; the detail is requested again on every resume, so returning to this screen
        // refreshes the counts.
        initUser();
        getNewsDetail();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_detail_land);
        unbinder = ButterKnife.bind(this);
        newsId = getIntent().getStringExtra("newsId");
        newsDetail = (NewsBean) getIntent().getSerializableExtra("newsDetail");
        toComment = getIntent().getBooleanExtra("toComment", false);
        // CompoundButton calls its listener only when the checked state actually changes, so this
        // listener and the player's onCheck callback, which set each other's switch, stop after
        // one round.
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                videoPlayer.showDanmu();
            } else {
                videoPlayer.hideDanmu();
            }
            videoPlayer.mSwitchCompat.setChecked(isChecked);
        });
        leftFragment = NewsVideoDetailFragment.newInstance("", "");
        rightFragment = NewsVideoCommentFragment.newInstance("", "");
        fragmentManager = getSupportFragmentManager();
        // Both fragments are added in one transaction, and toComment chooses which one is hidden;
        // changeTab then styles the matching tab header and repeats the hide/show.
        if (toComment) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, leftFragment)
                    .add(R.id.fragment_container, rightFragment)
                    .hide(leftFragment)
                    .show(rightFragment)
                    .commit();
            changeTab(2);
        } else {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, leftFragment)
                    .add(R.id.fragment_container, rightFragment)
                    .hide(rightFragment)
                    .show(leftFragment)
                    .commit();

            changeTab(1);
        }
        // Runs after the fragments and the switch exist, because it reads the switch state and may
        // start playback immediately.
        setupVideoPlayer();
    }

    private void setupVideoPlayer() {
        // The player's size ratio is fixed at 16:9.
        videoPlayer.widthRatio = 16;
        videoPlayer.heightRatio = 9;
        videoPlayer.setOnVideoStateListener(new LandVideoPlayer.OnVideoStateListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onMenu() {
                if (newsDetail != null) {
                    ShareDialog fragment = new ShareDialog();
                    fragment.setNewsDetail(newsDetail);
                    fragment.setShow(true);
                    fragment.show(getSupportFragmentManager(), "share");
                }
            }

            @Override
            public void onState(LandVideoPlayer.State state) {
                // Pause and stop cancel the danmaku loop, while playing and full screen restart
                // it; postDanmu clears any pending run first, so only one loop exists.
                switch (state) {
                    case PAUSE:
                        videoPlayer.ivPause.setImageResource(R.drawable.video_land_pause);
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case PLAYING:
                        videoPlayer.ivPause.setImageResource(R.drawable.video_land_playing);
                        postDanmu();
                        break;
                    case STOP:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case FULL_SCREEN:
                        postDanmu();
                        break;
                }
            }

            @Override
            public void onCheck(boolean isChecked) {
                mSwitchCompat.setChecked(isChecked);
            }

            @Override
            public void onDanmu() {
                publishDanmu();
            }
        });
        // Danmaku visibility starts from the switch's current state, because the listener set in
        // onCreate fires only on later changes.
        if (mSwitchCompat.isChecked()) {
            videoPlayer.showDanmu();
        } else {
            videoPlayer.hideDanmu();
        }
        // Only the intent's item is used here; a detail reloaded later through onData does not set
        // up the player again.
        if (newsDetail != null) {
            List<VideoBean> videos = newsDetail.getVideoList();
            if (!ListUtil.isNullOrEmpty(videos)) {
                // The LinkedHashMap keeps the server's order of qualities; if two videos share a
                // type, the later URL overwrites the earlier one under the same label but keeps
                // the first position.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                for (int i = 0; i < videos.size(); i++) {
                    VideoBean video = videos.get(i);
                    if (video != null) {
                        // Types 1 to 5 map to fixed quality labels, and every other type goes
                        // under the automatic label, so several unknown types collapse into one
                        // entry.
                        switch (video.getNewsType()) {
                            case 1: {
                                linkedHashMap.put("流畅360P", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                            }
                            case 2: {
                                linkedHashMap.put("高清720P", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                            }
                            case 3: {
                                linkedHashMap.put("高清1080P", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                            }
                            case 4: {
                                linkedHashMap.put("超清2K", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                            }
                            case 5: {
                                linkedHashMap.put("超清4K", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                            }
                            default:
                                linkedHashMap.put("自动", FileUtils.encodeUrl(video.getVideoUrl()));
                                break;
                        }
                    }
                }
                // Index 0 selects the first inserted entry as the starting quality; for example,
                // videos of types 2 then 1 start at the 720P label.
                videoPlayer.setUp(new JZDataSource(linkedHashMap), 0);
                ImageLoader.load(videoPlayer.posterImageView, newsDetail.getCoverUrl());
                // Clicking the start button in code begins playback as soon as the player is set
                // up.
                videoPlayer.startButton.performClick();
            }
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built by a PresenterLoader, with this activity as its view and a new
        // ApiModel.
        return new PresenterLoader<ApiPresenter>(this, () -> new ApiPresenter(NewsVideoDetailLandActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The guard keeps the danmaku list from being fetched again if loaderFinish is called more
        // than once.
        if (!loadFinished) {
            getDanmu();
            loadFinished = true;
        }
    }

    /**
     * Does nothing while mPresenter is null; the result is handled in onData.
     */
    private void getNewsDetail() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getArticleDetail(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getArticleDetail("0", newsId);
            }
        }
    }

    /**
     * Anonymous users request with uid "0"; the response is handled in onData, where the list is
     * stored and the polling loop started.
     */
    private void getDanmu() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getDanmakuList(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getDanmakuList("0", newsId);
            }
        }
    }

    @OnClick({R.id.ll_danmu, R.id.layout_tab_left, R.id.layout_tab_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_tab_left: {
                changeTab(1);
                break;
            }
            case R.id.layout_tab_right: {
                changeTab(2);
                break;
            }
            case R.id.ll_danmu: {
                publishDanmu();
                break;
            }
        }
    }

    /**
     * Requires login and the danmaku switch to be on; with the switch off, a tap does nothing.
     */
    private void publishDanmu() {
        if (BaseApplication.getInstance().isLogin(true)) {
            if (mSwitchCompat.isChecked()) {
                NewsDanmuDialog dialog = new NewsDanmuDialog(this, message -> {
                    // The message is dropped silently when the presenter or user detail is missing
                    // at send time; the sent position is the danmaku view's current time divided
                    // by 1000, as a string.
                    if (mPresenter != null && mUserDetail != null) {
                        ((ApiPresenter) mPresenter).createDanmu(mUserDetail.getUid(), newsId, message, String.valueOf(videoPlayer.danmakuView.getCurrentTime() / 1000));
                    }
                });
                dialog.show();
            }
        }
    }

    private void postDanmu() {
        // Removing pending callbacks before posting keeps a single loop; the runnable posts itself
        // again every 1000 ms until a pause, stop or destroy clears the handler.
        if (!ListUtil.isNullOrEmpty(danmuList)) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (DanmuBean danmuBean : danmuList) {
                        Log.e(TAG, "" + (double) (videoPlayer.danmakuView.getCurrentTime() / 1000));
                        Log.e(TAG, "" + danmuBean.getPosition());
                        // Items are matched by exact equality, so an item appears only on a tick
                        // where the current time divided by 1000 equals its position.
                        if (videoPlayer.danmakuView.getCurrentTime() / 1000 == danmuBean.getPosition()) {
                            videoPlayer.addDanmaku(danmuBean.getMessage());
                        }
                    }
                    handler.postDelayed(this, 1000);
                }
            });
        }
    }

    /**
     * Index 1 selects the detail tab on the left, and any other value selects the comment tab on
     * the right; the selected header gets bold text and a visible indicator.
     */
    private void changeTab(int index) {
        if (index == 1) {
            layoutTabLeft.setSelected(true);
            tvTabLeft.setTypeface(Typeface.DEFAULT_BOLD);
            indicatorLeft.setVisibility(View.VISIBLE);
            layoutTabRight.setSelected(false);
            tvTabRight.setTypeface(Typeface.DEFAULT);
            indicatorRight.setVisibility(View.INVISIBLE);
            fragmentManager.beginTransaction().hide(rightFragment).show(leftFragment).commit();
        } else {
            layoutTabRight.setSelected(true);
            tvTabRight.setTypeface(Typeface.DEFAULT_BOLD);
            indicatorRight.setVisibility(View.VISIBLE);
            layoutTabLeft.setSelected(false);
            tvTabLeft.setTypeface(Typeface.DEFAULT);
            indicatorLeft.setVisibility(View.INVISIBLE);
            fragmentManager.beginTransaction().hide(leftFragment).show(rightFragment).commit();
        }
    }

    /**
     * Runs on the main thread, so it can update the comment count view directly; it applies only
     * events with key 1026 whose content id matches this news id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        if (msg.getKey() == 1026L) {
            CreateCommentBean bean = (CreateCommentBean) msg.getMsg();
            // The id is compared as a string, so a content id of 42 matches newsId "42".
            if (bean != null && TextUtils.equals(newsId, String.valueOf(bean.getContentId()))) {
                tvRightCount.setText(String.valueOf(bean.getCommentCount()));
            }
        }
    }

    @Override
    public void onData(int requestCode, Object o) {
        switch (requestCode) {
            case 144: {
                // A null payload also sets newsDetail to null, after which onPause skips its
                // analytics and the share menu does nothing.
                newsDetail = (NewsBean) o;
                if (newsDetail != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    map.put("news_type", newsDetail.getNewsType());
                    MobclickAgent.onEventObject(this, "content_count", map);
                    tvRightCount.setText(String.valueOf(newsDetail.getCommentCount()));
                    leftFragment.setNewsDetail(newsDetail);
                    rightFragment.setNewsDetail(newsDetail);
                    if (mPresenter != null) {
                        if (mUserDetail != null) {
                            // The follow-up request and the browse log use the same uid fallback
                            // as the detail request.
                            mPresenter.getArticleDetailOther(mUserDetail.getUid(), newsId);
                            mPresenter.browserLog(mUserDetail.getUid(), newsId);
                        } else {
                            mPresenter.getArticleDetailOther("0", newsId);
                            mPresenter.browserLog("0", newsId);
                        }
                    }
                }
                break;
            }
            case 89: {
                NewsBean bean = (NewsBean) o;
                // Only the listed status and count fields are copied into the existing detail, so
                // all its other fields stay as loaded.
                if (bean != null && newsDetail != null) {
                    newsDetail.setLike(bean.isLike());
                    newsDetail.setFollow(bean.isFollow());
                    newsDetail.setOriginal(bean.isOriginal());
                    newsDetail.setCollect(bean.isCollect());
                    newsDetail.setTop(bean.isTop());
                    newsDetail.setBrowseCount(bean.getBrowseCount());
                    newsDetail.setCommentCount(bean.getCommentCount());
                    newsDetail.setShareCount(bean.getShareCount());
                    newsDetail.setForwardingCount(bean.getForwardingCount());
                    newsDetail.setPlayCount(bean.getPlayCount());
                    newsDetail.setLikeCount(bean.getLikeCount());
                    newsDetail.setCollectCount(bean.getCollectCount());
                    newsDetail.setAnswerCount(bean.getAnswerCount());
                    newsDetail.setShareInfo(bean.getShareInfo());
                    leftFragment.loadStatus(newsDetail);
                }
                break;
            }
            case 169: {
                PageResponse<DanmuBean> response = (PageResponse<DanmuBean>) o;
                if (response != null) {
                    // Replacing the list and calling postDanmu restarts the loop with the new
                    // items.
                    danmuList = response.getList();
                    postDanmu();
                }
                break;
            }
            case 170: {
                DanmuBean bean = (DanmuBean) o;
                if (bean != null) {
                    // A newly created danmaku is shown at once rather than waiting for its
                    // position in the loop.
                    videoPlayer.addDanmaku(bean.getMessage());
                }
                break;
            }
        }
    }
}
