/*
 * Plays the videos of a BrandCollideBean and offers a horizontal strip for picking one. It shows
 * the chosen video's name, score, star mark, comment count and comments. initEvents sets up the
 * player first and then the adapter. switchVideo is the single place where the player source,
 * adapter title, text fields and CommentView ids change together. The position field tracks the
 * playing item so the player's STOP callback can step to the next one, and parentPosition from the
 * arguments decides whether playback starts at once.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.ui.widget.video.LandVideoPlayer1;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelCollideVideoAdapter;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.Star;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandChannelCollideFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.video_player)
    LandVideoPlayer1 videoPlayer;
    @BindView(R.id.commentView)
    CommentView commentView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.rating_star)
    Star ratingStar;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    /**
     * Created in onCreate, then detached and set to null in onDestroy.
     */
    private ApiPresenter mPresenter;

    private BrandCollideBean brandCollideBean;

    private BrandChannelCollideVideoAdapter mVideoAdapter;

    /**
     * Index of the current video in the adapter data. It starts at 0, is set on a tap and is
     * raised by auto-advance.
     */
    private int position;
    /**
     * Stays -1 only when there are no arguments. Otherwise getInt returns the stored value, or 0
     * when the key is absent, so a bundle without "position" also autoplays.
     */
    private int parentPosition = -1;

    private BrandCollideBean.NCAPVideo video;

    /**
     * This position is the caller's slot for the fragment, read into parentPosition. It is not a
     * video index.
     */
    public static BrandChannelCollideFragment newInstance(BrandCollideBean brandCollideBean, int position) {
        BrandChannelCollideFragment fragment = new BrandChannelCollideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandCollideBean", brandCollideBean);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            brandCollideBean = (BrandCollideBean) getArguments().getSerializable("brandCollideBean");
            parentPosition = getArguments().getInt("position");
        }
    }

    @Override
    protected void initRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_collide, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The player is configured before any switchVideo call, so screen already holds 0 when
        // setUp reads it.
        setupVideoPlayer();
        if (brandCollideBean != null && !ListUtil.isNullOrEmpty(brandCollideBean.getNcapvideolist())) {
            // The adapter has to exist before switchVideo runs, because switchVideo calls setTitle
            // and notifyDataSetChanged on it.
            mVideoAdapter = new BrandChannelCollideVideoAdapter(brandCollideBean.getNcapvideolist());
            mVideoAdapter.setTitle(brandCollideBean.getNcapvideolist().get(0).getsType());
            mVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BrandCollideBean.NCAPVideo info = (BrandCollideBean.NCAPVideo) adapter.getItem(position);
                    if (info != null) {
                        // Setting the field before switching makes auto-advance count from the
                        // tapped item. For example, tapping item 2 of 5 means item 3 plays when it
                        // ends.
                        BrandChannelCollideFragment.this.position = position;
                        switchVideo(info, position);
                        videoPlayer.startVideo();
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(mVideoAdapter);
            // position is still 0 at this point, so the first item is shown.
            switchVideo(brandCollideBean.getNcapvideolist().get(0), position);
            // Only the instance created with parent position 0 starts playing. Other instances
            // load the first video and wait.
            if (parentPosition == 0) {
                videoPlayer.startVideo();
            }
        }
    }

    /**
     * Requires mVideoAdapter to be non-null. Float.parseFloat needs getStart to hold numeric text.
     * Unlike the comment fragment, it also copies the content id, which onEventMsg compares
     * against, and it uses reLoad rather than loadData.
     */
    private void switchVideo(BrandCollideBean.NCAPVideo video, int position) {
        this.video = video;
        ImageLoader.load(videoPlayer.posterImageView, video.getCover());
        // The URL goes through FileUtils.encodeUrl, and the current screen value is kept.
        videoPlayer.setUp(FileUtils.encodeUrl(video.getUrl()), "", videoPlayer.screen);
        mVideoAdapter.setTitle(video.getsType());
        mVideoAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(position);

        tvName.setText(video.getsType());
        tvResult.setText(String.format("测试得分：%s", video.getResult()));
        ratingStar.setMark(Float.parseFloat(video.getStart()));
        // The count shows "0" until a key 1026 message arrives for this video's id.
        tvCommentCount.setText("0");
        NewsBean contentInfo = new NewsBean();
        contentInfo.setId(video.getId());
        contentInfo.setPId(video.getPId());
        contentInfo.setFId(video.getFId());
        contentInfo.setTId(video.getTId());
        contentInfo.setTitle(video.getsType());
        commentView.setIds(mUserDetail, contentInfo, null, "1");
        commentView.reLoad();
    }

    private void setupVideoPlayer() {
        // A 16:9 frame. screen 0 is the value the STOP branch needs before it advances.
        videoPlayer.widthRatio = 16;
        videoPlayer.heightRatio = 9;
        videoPlayer.screen = 0;
        videoPlayer.setOnVideoStateListener((state) -> {
            switch (state) {
                case STOP: {
                    // In normal (non-fullscreen) mode, advance to the next video when one finishes
                    if (videoPlayer != null) {
                        if (videoPlayer.screen == 0) {
                            // Advances only while position is below size - 1. With 3 videos,
                            // finishing item 0 or 1 plays the next one, and finishing item 2
                            // stops.
                            if (mVideoAdapter != null && position < mVideoAdapter.getData().size() - 1) {
                                position++;
                                BrandCollideBean.NCAPVideo info = mVideoAdapter.getItem(position);
                                if (info != null) {
                                    switchVideo(info, position);
                                    videoPlayer.startVideo();
                                }
                            }

                        }
                    }
                    break;
                }
                case PLAYING: {
                    if (videoPlayer != null) {
                        // PLAYING and PAUSE only swap the ivPause icon. Other states are ignored.
                        videoPlayer.ivPause.setImageResource(R.drawable.video_land_playing);
                    }
                    break;
                }
                case PAUSE: {
                    if (videoPlayer != null) {
                        videoPlayer.ivPause.setImageResource(R.drawable.video_land_pause);
                    }
                    break;
                }
            }
        });
    }

    @OnClick({R.id.edit_pen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_pen: {
                // The presenter and video are checked on click. The callback reads video again
                // when text is sent, so the post targets whichever video is current then.
                if (mPresenter != null && video != null) {
                    NewsDanmuDialog newsDanmuDialog = new NewsDanmuDialog(mContext.get(), text -> {
                        // Sending requires isLogin(true) and a non-null mUserDetail at the moment
                        // of submit.
                        if (BaseApplication.getInstance().isLogin(true) && mUserDetail != null) {
                            mPresenter.createComment(mUserDetail, video.getFId(), video.getTId(), 0, 0, video.getsType(), text);
                        }
                    });
                    newsDanmuDialog.show();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // For key 1026 the body is cast to CreateCommentBean. The count changes only when its
        // content id equals the current video's id, so messages about other content are ignored.
        if (msg.getKey() == 1026L) {
            CreateCommentBean obj = (CreateCommentBean) msg.getMsg();
            if (obj != null && video != null && obj.getContentId() == video.getId()) {
                tvCommentCount.setText(String.valueOf(obj.getCommentCount()));
            }
        } else if (msg.getKey() == 1027L) {
            // Key 1027 only reloads the comment list.
            commentView.reLoad();
        }
    }

    @Override
    public void onData(int key, Object obj) {
        // A presenter result with key 153 reloads the comments. Other keys are ignored.
        if (key == 153) {
            commentView.reLoad();
        }
    }
}
