/*
 * Lets the user pick a cover image for a video, either from frames taken out of the video or from
 * the photo album, then passes the video and the chosen cover on to the edit screen. onCreate
 * reads the launch extras and reads the video length on a new thread. On the main thread it rounds
 * that length and calls initEditVideo, which starts a worker that extracts evenly spread
 * thumbnails. The worker posts each frame to MainHandler, which adds it to the horizontal list
 * adapter; tapping a frame or picking an album image sets thumbPath and shows it in ivCover.
 * onDestroy stops the worker, drops queued frames and deletes the thumbnail and trimmed-video
 * folders.
 */
package com.lorvaria.app.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsVideoActivity;
import com.lorvaria.app.ui.activity.video.adapter.VideoCoverAdapter;
import com.lorvaria.app.ui.activity.video.bean.VideoEditInfo;
import com.lorvaria.app.ui.activity.video.utils.ExtractFrameWorkThread;
import com.lorvaria.app.ui.activity.video.utils.ExtractVideoInfoUtil;
import com.lorvaria.app.ui.activity.video.utils.VideoUtil;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.common.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.utils.ConfigUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * 视频封面选择界面
 */
public class NewsVideoCoverActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {
    /**
     * Ten minutes (600000 ms); up to this length a fixed number of frames is extracted, and beyond
     * it the count grows in proportion.
     */
    private static final long MAX_CUT_DURATION = 10 * 60 * 1000;//单位ms
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    private Unbinder unbinder;
    private static final int MAX_COUNT_RANGE = 8;  //缩略图宽高取屏幕宽度的1/8
    private VideoCoverAdapter mVideoCoverAdapter;
    /**
     * Receives extracted frames from the worker thread; its queue is cleared in onDestroy.
     */
    private final MainHandler mUIHandler = new MainHandler(this);
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private Disposable mLengthDisposable;
    private int mMaxWidth;
    /**
     * Video length in ms, rounded to whole seconds once the length read finishes; zero until then.
     */
    private long duration;
    /**
     * Folder the thumbnails are written to; set in initEditVideo and deleted with its contents in
     * onDestroy.
     */
    private String OutPutFileDirPath;
    private String videoPath;
    /**
     * Cover chosen last, from the frame list or the album; while empty, the next button only shows
     * a toast.
     */
    private String thumbPath;
    private int orientation;
    private int width;
    private int height;

    /**
     * The extra keys written here must match the ones read in onCreate; duration is in ms.
     */
    public static void start(Context context, String videoPath,int orientation, int width, int height, long duration) {
        Intent starter = new Intent(context, NewsVideoCoverActivity.class);
        starter.putExtra("videoPath", videoPath);
        starter.putExtra("duration", duration);
        starter.putExtra("orientation", orientation);
        starter.putExtra("width", width);
        starter.putExtra("height", height);
        context.startActivity(starter);
    }

    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone does
     * not keep it alive and is simply dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<NewsVideoCoverActivity> mActivity;

        MainHandler(NewsVideoCoverActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsVideoCoverActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            // what 0 carries one extracted frame; a frame that arrives while the adapter is still
            // null is skipped.
            if (msg.what == 0 && activity.mVideoCoverAdapter != null) {
                VideoEditInfo videoInfo = (VideoEditInfo) msg.obj;
                activity.mVideoCoverAdapter.addItemVideoInfo(videoInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // ConfigUtils is a shared singleton, so the filter choice is reset to none for the screens
        // that follow.
        ConfigUtils.getInstance().setMagicFilterType(MagicFilterType.NONE);
        if (mLengthDisposable != null) {
            mLengthDisposable.dispose();
        }
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }
        // Drops frames still queued so none reach the adapter after teardown.
        mUIHandler.removeCallbacksAndMessages(null);

        // Skipped when initEditVideo never ran and the path is still unset.
        if (!TextUtils.isEmpty(OutPutFileDirPath))
            VideoUtil.deleteFile(new File(OutPutFileDirPath));
        // Also deletes the small_video/trimmedVideo folder when this screen closes.
        String path = VideoUtil.getTrimmedVideoDir(this,"small_video/trimmedVideo");
        if(!TextUtils.isEmpty(path)){
            VideoUtil.deleteFile(new File(path));
        }

        super.onDestroy();
        // Unbinding clears the view fields and the click listeners.
        if(unbinder != null)unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_cover);

        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(false).init();

        // Missing extras default to 0, and videoPath to null.
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        orientation = getIntent().getIntExtra("orientation", 0);
        videoPath = getIntent().getStringExtra("videoPath");

        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
        mMaxWidth = ScreenUtils.getScreenWidth(this);

        // Reading the length can be slow, so it runs on a new thread and the result is handled on
        // the main thread; the Disposable is kept so onDestroy can cancel it.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(mExtractVideoInfoUtil.getVideoLength());
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mLengthDisposable = d;
            }

            @Override
            public void onNext(String s) {
                // The length handed on by the trim step (the cut clip's), else the one read from
                // the file; a non-numeric result throws NumberFormatException here.
                duration = getIntent().getLongExtra("duration", Long.valueOf(s));
                // Rounds to whole seconds: 12499 ms gives 12.499 and becomes 12000, while 12500 ms
                // gives 12.5 and becomes 13000.
                float f = (float) ((duration*1.0f) / (1000 * 1.0f));
                duration = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 1000;
                Log.e(TAG, "视频总时长：" + duration);
                initEditVideo();
            }

            // A failed length read ends here, with no frames extracted and no message shown.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initEditVideo() {
        // Frame count: 20 up to ten minutes; for example, 15 minutes (900000 ms) gives 1.5 × 20 =
        // 30.
        int VIDEO_FRAMES = 20;
        //要抽取的帧数，超过最大时长时按比例增加
        int DURATION;
        if(duration <= MAX_CUT_DURATION){
            DURATION = VIDEO_FRAMES;
        } else {
            DURATION = (int)((duration*1.0f/MAX_CUT_DURATION)*VIDEO_FRAMES);
        }

        mVideoCoverAdapter = new VideoCoverAdapter(this);
        // A tapped frame becomes the cover, replacing any earlier album pick.
        mVideoCoverAdapter.setOnPicSelectListener(url -> {
            thumbPath = url;
            GlideUtils.loadImageView(NewsVideoCoverActivity.this,url,ivCover);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mVideoCoverAdapter);

        OutPutFileDirPath = VideoUtil.getSaveEditThumbnailDir(this);
        int extractW = mMaxWidth / MAX_COUNT_RANGE;
        int extractH = mMaxWidth / MAX_COUNT_RANGE;
        // Extracts DURATION frames between 0 and duration ms, each extractW × extractH (135 × 135
        // on a 1080 px wide screen), and posts them through mUIHandler.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler, videoPath,
                OutPutFileDirPath, 0, duration, DURATION);
        mExtractFrameWorkThread.start();
    }

    @OnClick({R.id.iv_back, R.id.iv_next ,R.id.tv_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                if(TextUtils.isEmpty(thumbPath)){
                    ToastUtils.showCustomToast("请选择封面图片");
                } else {
                    // Duration goes on in whole seconds, which is exact because it was rounded to
                    // a multiple of 1000 ms.
                    EditNewsVideoActivity.start(this,videoPath,thumbPath,orientation,duration/1000,width,height);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_album:
                choosePicture(this,1);
                break;
        }
    }

    @Override
    public void onPhotoCallback(List<String> images) {
        super.onPhotoCallback(images);
        // Only the first image is used; an empty or null list keeps the previous cover.
        if(!ListUtil.isNullOrEmpty(images)){
            thumbPath = images.get(0);
            GlideUtils.loadImageView(this,thumbPath,ivCover);
        }
    }

    @Override
    public void onData(int tag, Object object) {

    }
}
