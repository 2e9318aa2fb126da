package com.lorvaria.app.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.DateUtil;

/**
 * The step between taking a video (recorded or picked) and choosing its cover: shows the clip's first
 * frame, its length and size, and hands the clip on to NewsVideoCoverActivity with its orientation
 * (3 landscape, 4 portrait, as EditNewsVideoActivity reads it) and its width and height.
 */
public class NewsVideoTrimActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.iv_frame)
    ImageView ivFrame;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_size)
    TextView tvSize;

    private Unbinder unbinder;
    private String videoPath;
    private long durationMs;
    private int width;
    private int height;

    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, NewsVideoTrimActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_trim);
        unbinder = ButterKnife.bind(this);
        videoPath = getIntent().getStringExtra("videoPath");
        readVideo();
        tvDuration.setText(String.format("视频时长 %s", DateUtil.second2TimeSecond(durationMs / 1000)));
        tvSize.setText(width > 0 && height > 0 ? String.format("%d × %d", width, height) : "");
    }

    /** Reads length, size (turned by the rotation) and first frame; an unreadable file leaves them 0. */
    private void readVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            width = rotation == 90 || rotation == 270 ? h : w;
            height = rotation == 90 || rotation == 270 ? w : h;
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                ivFrame.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private static long parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                if (durationMs <= 0) {
                    ToastUtils.showCustomToast("无法读取该视频");
                    return;
                }
                NewsVideoCoverActivity.start(this, videoPath, width > height ? 3 : 4, width, height);
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int flag, Object obj) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
