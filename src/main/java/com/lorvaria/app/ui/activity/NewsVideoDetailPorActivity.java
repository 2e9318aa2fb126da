/*
 * Shows one video news item in a portrait player and keeps its follow, like, comment and collect
 * controls in step with the server and with other screens. The caller passes an id and a NewsBean
 * as intent extras. onCreate starts playback from that bean's video list, and each onResume
 * reloads the user and asks the presenter for the detail. The presenter replies through onData by
 * type code: 144 replaces the detail and issues follow-up requests, 89 merges counts and flags
 * into it, and 70 and 143 carry follow and like results. Those results are re-posted on EventBus.
 * Two EventBus subscribers update the comment count and collect flag, and onPause reports an
 * analytics event before releasing all players.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.dialog.NewsVideoCommentDialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.ui.widget.video.PorVideoPlayer;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.LogUtils;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯视频详情
 */
public class NewsVideoDetailPorActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    /**
     * Id read from the intent. Every detail request uses it, and comment events are matched
     * against it as a string; it is null if the caller gave none.
     */
    private String newsId;
    /**
     * Starts as the intent's bean, which may be null, and is replaced whole by each type 144
     * result, so every handler that reads it checks for null first.
     */
    private NewsBean newsDetail;
    /**
     * Set by ButterKnife.bind in onCreate; onDestroy only clears this reference.
     */
    private Unbinder unbinder;

    @BindView(R.id.video_player)
    PorVideoPlayer videoPlayer;
    @BindView(R.id.iv_author_head)
    ImageView ivAuthorHead;
    @BindView(R.id.iv_add_follow)
    ImageView ivAddFollow;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_rim)
    TextView tvRim;
    /**
     * Read from the intent with default false and never cleared, so every type 144 result that
     * arrives while it is true opens the comment dialog again.
     */
    private boolean toComment;

    /**
     * Leaves out toComment, so the activity reads it as false; onCreate reads the detail back with
     * getSerializableExtra.
     */
    public static void start(Context activityContext, String id, NewsBean detail) {
        Intent intent = new Intent(activityContext, NewsVideoDetailPorActivity.class);
        intent.putExtra("newsId",id);
        intent.putExtra("newsDetail",detail);
        activityContext.startActivity(intent);
    }


    public static void start(Context activityContext, String id, NewsBean detail, boolean toComment) {
        Intent intent = new Intent(activityContext, NewsVideoDetailPorActivity.class);
        intent.putExtra("newsId",id);
        intent.putExtra("newsDetail",detail);
        intent.putExtra("toComment",toComment);
        activityContext.startActivity(intent);
    }

    @Override
    protected boolean isInitSystemBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so shared share state is freed even if the base class does
        // its own cleanup first.
        ShareUtil.release();
        if (null != unbinder){
            unbinder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only reports when a detail exists. is_finished is 1 when the current player has played
        // to the end, else 0. This must run before releaseAllVideos, which changes the player state being
        // read. When no player is current, is_finished is 0.
        if (null != newsDetail){
            boolean finished = null != Jzvd.CURRENT_JZVD && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_AUTO_COMPLETE;
            LogUtils.e(String.valueOf(finished ? "1" : "0"));
            Map<String, Object> maps = new HashMap<>();
            maps.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
            maps.put("content_id", newsDetail.getId());
            maps.put("content_title", newsDetail.getTitle());
            maps.put("news_type", newsDetail.getNewsType());
            maps.put("is_finished", finished ? 1 : 0);
            MobclickAgent.onEventObject(this, "video_play_finished", maps);
        }
        JzvdStd.releaseAllVideos();
    }

    /**
     * initUser runs before getNewsDetail because the request reads mUserDetail to choose the uid,
     * so a login made elsewhere takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUser();
        getNewsDetail();
    }

    /**
     * JZVideo's backPress returns true when the player consumed the press, for example by leaving
     * fullscreen; only otherwise does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (JzvdStd.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_detail_por);
        // Binding must come before setupVideoPlayer, which reads videoPlayer.
        unbinder = ButterKnife.bind(this);
        newsId = getIntent().getStringExtra("newsId");
        newsDetail = (NewsBean) getIntent().getSerializableExtra("newsDetail");
        toComment = getIntent().getBooleanExtra("toComment",false);
        setupVideoPlayer();
    }

    /**
     * Plays from the intent's bean, not from the fetched detail, so nothing starts if the caller
     * passed no detail or an empty video list. The last entry is used: with three videos, index 2
     * plays. The URL goes through FileUtils.encodeUrl, and the title is left empty.
     */
    private void setupVideoPlayer() {
        if (null != newsDetail){
            List<VideoBean> videoArray = newsDetail.getVideoList();
            if (!ListUtil.isNullOrEmpty(videoArray)){
                VideoBean videoBean = videoArray.get(videoArray.size() - 1);
                if (null != videoBean){
                    ImageLoader.load(videoPlayer.posterImageView,newsDetail.getCoverUrl());
                    videoPlayer.setUp(FileUtils.encodeUrl(videoBean.getVideoUrl()), "");
                    // The click makes the player start as if the user had tapped play, so playback
                    // begins as soon as the screen opens.
                    videoPlayer.startButton.performClick(); // 模拟一次播放器点击
                }
            }
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader builds the presenter through this factory, each time with a fresh ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    /**
     * Uses uid "0" when no user is loaded, and sends nothing while the presenter has not yet been
     * delivered.
     */
    private void getNewsDetail(){
        if (null != mPresenter){
            if (null != mUserDetail){
                mPresenter.getArticleDetail(mUserDetail.getUid(),newsId);
            }else {
                mPresenter.getArticleDetail("0",newsId);
            }
        }
    }

    /**
     * Share and menu open the same dialog, and only the menu adds the collect option. Edit and
     * comment both open the comment dialog and differ only in its last flag (true for edit).
     * Follow and like need isLogin(true), a detail and a presenter. Follow sends type "4" with the
     * author id.
     */
    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.iv_add_follow, R.id.tv_comment, R.id.tv_share, R.id.iv_menu, R.id.iv_author_head, R.id.tv_zan, R.id.tv_rim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                if (null != newsDetail){
                    new NewsVideoCommentDialog(this,newsDetail,mUserDetail,false, true).show();
                }
                break;
            case R.id.tv_share:
            case R.id.iv_menu:
                // newsDetail is not null-checked here; the menu branch shows the collect
                // state as false while the detail is still null.
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(newsDetail);
                if (view.getId() == R.id.iv_menu){
                    shareDialog.setShow(true);
                    shareDialog.setShowCollect(true);
                    shareDialog.setCollect(null != newsDetail && newsDetail.isCollect());
                }
                shareDialog.show(getSupportFragmentManager(),"share");
                break;


            case R.id.iv_author_head:
                if (null != newsDetail){
                    AuthorHomeActivity.start(this,String.valueOf(newsDetail.getAuthorId()));
                }

                break;
            case R.id.iv_add_follow:
                if (BaseApplication.getInstance().isLogin(true) && null != newsDetail && null != mPresenter){
                    mPresenter.createFollow(mUserDetail,"4", String.valueOf(newsDetail.getAuthorId()));
                }
                break;

            case R.id.tv_rim:
                if (null != newsDetail && !ListUtil.isNullOrEmpty(newsDetail.getCommunityList())){
                    // Only the first community in the list is opened, the same one whose title
                    // onData puts on tvRim.
                    CarRimDetailActivity.start(this, newsDetail.getCommunityList().get(0).getCommunityId());
                }
                break;


            case R.id.tv_comment:
                if (null != newsDetail){
                    new NewsVideoCommentDialog(this,newsDetail,mUserDetail,false, false).show();
                }
                break;
            case R.id.tv_zan:
                if (BaseApplication.getInstance().isLogin(true) && null != newsDetail && null != mPresenter){
                    mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId()),String.valueOf(newsDetail.getAuthorId()));
                }
                break;
        }
    }

    /**
     * Key 1026 carries a CreateCommentBean. It is applied only when its content id, as a string,
     * equals newsId: contentId 57 matches newsId "57". Only the label changes, while newsDetail's
     * comment count stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMsg msg) {
        if (msg.getKey() == 1026L){
            CreateCommentBean commentBean = (CreateCommentBean) msg.getMsg();
            if (null != commentBean && TextUtils.equals(newsId,String.valueOf(commentBean.getContentId()))){
                tvComment.setText(String.valueOf(commentBean.getCommentCount()));
            }
        }
    }

    /**
     * Code 1040 updates only the collect flag held in newsDetail, with no view change. The menu's
     * share dialog reads that flag the next time it opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        if (eventObj.getEventCode() == 1040) {
            FollowData followData = (FollowData) eventObj.getO();
            if (null != followData){
                if (null != newsDetail){
                    newsDetail.setCollect(followData.isStatus());
                }
            }
        }
    }

    /**
     * Results are matched by presenter type code, and an unknown code is ignored. Each branch
     * casts data to the type that code delivers, so a mismatched payload fails at the cast.
     */
    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 70:{//关注用户
                FollowData followData = (FollowData) data;
                if (null != followData && null != newsDetail){
                    // A failed follow leaves the button visible. On success the result is
                    // re-posted as 1037 with the news id set as its id, so listeners can tell
                    // which item changed.
                    if (followData.isStatus()){
                        ToastUtils.showCustomToast("关注成功");
                        ivAddFollow.setVisibility(View.GONE);
                        followData.setId(String.valueOf(newsDetail.getId()));
                        EventBus.getDefault().post(new EventMsg(1037L, followData));
                    }
                }

            }
            break;
            case 143:{//点赞
                FollowData likeObj = (FollowData) data;
                if (null != likeObj && null != newsDetail){
                    // The icon and count come from the server's result rather than a local toggle,
                    // so repeated taps show whatever state the server returns. The result is
                    // re-posted as 1038 keyed by the news id.
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0,likeObj.isStatus() ? R.drawable.video_zan_red : R.drawable.video_zan_white,0,0);
                    tvZan.setText(String.valueOf(likeObj.getLikeCount()));
                    likeObj.setId(String.valueOf(newsDetail.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, likeObj));
                }
            }
            break;
            case 89:{//详情的互动状态与统计数
                NewsBean newsBean = (NewsBean) data;
                // Copies only the interaction flags, counts and share info onto the detail already
                // held, keeping its title, author and videos. The result is dropped if no detail
                // exists yet.
                if (null != newsBean && null != newsDetail){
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

            }
            break;
            case 144:{//资讯详情
                // The new detail replaces the old one even when the cast gives null, so later
                // handlers then find no detail.
                newsDetail = (NewsBean) data;
                if (null != newsDetail){

                    Map<String, Object> maps = new HashMap<>();
                    maps.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    maps.put("news_type", newsDetail.getNewsType());
                    MobclickAgent.onEventObject(this, "content_count", maps);

                    ImageLoader.load(ivAuthorHead,newsDetail.getAvatarUrl(),R.drawable.icon_default_head);
                    // The author id is compared as a string with the user's uid, so own content
                    // hides the follow button.
                    if (mUserDetail != null && TextUtils.equals(mUserDetail.getUid(), String.valueOf(newsDetail.getAuthorId()))){
                        ivAddFollow.setVisibility(View.GONE);
                    }

                    // tvRim is only made visible here, never hidden, so it stays as the layout
                    // sets it when there is no community.
                    if (!ListUtil.isNullOrEmpty(newsDetail.getCommunityList())){
                        tvRim.setVisibility(View.VISIBLE);
                        tvRim.setText(newsDetail.getCommunityList().get(0).getCommunityTitle());
                    }
                    // Formats the author name with a leading "@", so "abc" shows as "@abc".
                    tvAuthor.setText(String.format("@%s", newsDetail.getAuthorName()));
                    tvTitle.setText(newsDetail.getTitle());
                    loadStatus(newsDetail);

                    if (toComment){
                        new NewsVideoCommentDialog(this,newsDetail,mUserDetail,false, false).show();
                    }

                    // The follow-up fetch of interaction data and the browse log go out only after
                    // the main detail has arrived, using uid "0" when no user is loaded.
                    if (null != mPresenter){
                        if (null != mUserDetail){
                            mPresenter.getArticleDetailOther(mUserDetail.getUid(),newsId);
                            mPresenter.browserLog(mUserDetail.getUid(),newsId);
                        }else {
                            mPresenter.getArticleDetailOther("0",newsId);
                            mPresenter.browserLog("0",newsId);
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Shared by types 89 and 144 to redraw the counts, like icon and follow button from one bean.
     * A red icon means liked, and the follow button shows only while not following.
     */
    public void loadStatus(NewsBean newsBean){
        tvComment.setText(String.valueOf(newsBean.getCommentCount()));
        tvZan.setText(String.valueOf(newsBean.getLikeCount()));
        tvZan.setCompoundDrawablesWithIntrinsicBounds(0,newsBean.isLike() ? R.drawable.video_zan_red : R.drawable.video_zan_white,0,0);
        ivAddFollow.setVisibility(newsBean.isFollow() ? View.GONE : View.VISIBLE);
    }
}
