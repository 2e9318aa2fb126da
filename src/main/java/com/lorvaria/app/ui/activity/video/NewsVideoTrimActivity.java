/*
 * Keeps the clip's path, length, size and chosen range in fields that three steps share. onCreate
 * reads the metadata once through readVideo and selects the whole clip. The range bar's listener
 * turns its percentages into startMs and endMs. The next button checks these, runs cut off the
 * main thread and starts the cover screen with the result. A length of zero stands for a clip that
 * could not be read, and the next button refuses it.
 */
package com.lorvaria.app.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.video.utils.VideoUtil;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.DateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The step between taking a video (recorded or picked) and choosing its cover: shows the clip's first
 * frame, its length and size, lets the user choose a start and an end, cuts that part (from the sync
 * frame at or before the start, samples copied as they are) into the trimmed-video folder that
 * NewsVideoCoverActivity clears, and hands the cut clip on with its length, its orientation (3
 * landscape, 4 portrait, as EditNewsVideoActivity reads it) and its width and height.
 */
public class NewsVideoTrimActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.iv_frame)
    ImageView ivFrame;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.range_seek_bar)
    RangeSeekBar rangeSeekBar;

    private Unbinder unbinder;
    private String videoPath;
    private long durationMs;
    private long startMs;
    private long endMs;
    private int width;
    private int height;

    /**
     * Puts the path under the "videoPath" extra, the key onCreate reads back; the path is not
     * checked here, and an empty one leaves the length at 0.
     */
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
        // readVideo must run before endMs is set, since endMs takes the length it stores; an
        // unreadable clip leaves both at 0, which the next button then refuses.
        readVideo();
        endMs = durationMs;
        tvDuration.setText(String.format("视频时长 %s", DateUtil.second2TimeSecond(durationMs / 1000)));
        // The size text stays empty when either side is unknown, e.g. when readVideo failed before
        // reading it.
        tvSize.setText(width > 0 && height > 0 ? String.format("%d × %d", width, height) : "");
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The bar runs from 0 to 100 percent of the clip.
                startMs = (long) (durationMs * leftValue / 100);
                // Example: a 60000 ms clip with the thumbs at 25 and 75 gives startMs 15000 and
                // endMs 45000; the casts cut off any fraction of a millisecond.
                endMs = (long) (durationMs * rightValue / 100);
                tvDuration.setText(String.format("已选 %s - %s", DateUtil.second2TimeSecond(startMs / 1000),
                        DateUtil.second2TimeSecond(endMs / 1000)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    /**
     * Copies the samples of all tracks from the sync frame at or before startMs up to endMs into a new
     * file of the trimmed-video folder (no re-encoding); answers the cut clip's length in ms.
     */
    private long cut(String outPath) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // tracks maps each extractor track index to the muxer's index for it, so that a sample
            // read from any track is written to its matching output track.
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
                extractor.selectTrack(i);
            }
            // All tracks are added before start, as MediaMuxer takes no new track once started,
            // and all are selected so that one read loop gets their samples interleaved.
            muxer.start();
            // Seeking to the previous sync frame lets the copied video begin with a frame that
            // decodes on its own; the first sample may thus lie before startMs, and firstUs
            // records where the copy really begins.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = extractor.getSampleTime();
            // One buffer is reused for every sample, so each sample has to fit in its 4 MiB.
            ByteBuffer buffer = ByteBuffer.allocate(4 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData answers -1 at the end of the data, which ends the loop; the time test
            // stops at the first sample at or after endMs, so that sample and later ones are left
            // out.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endMs * 1000) {
                info.offset = 0;
                // Shifting every timestamp by firstUs makes the output start at time 0.
                info.presentationTimeUs = extractor.getSampleTime() - firstUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            // The length counts from the real start. Example: startMs 15000 with the sync frame at
            // 14000 ms gives firstUs 14000000, and with endMs 45000 the answer is 31000 ms.
            return endMs - firstUs / 1000;
        } finally {
            // Both are released whether the copy succeeded or threw; muxer is still null when
            // creating it failed.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** Reads length, size (turned by the rotation) and first frame; an unreadable file leaves them 0. */
    private void readVideo() {
        // With no path nothing is read, so the length stays 0.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // parse turns a missing or non-numeric value into 0, so a clip without a rotation key
            // counts as unrotated.
            long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A rotation of 90 or 270 swaps the sides to give the size as shown: stored 1920 ×
            // 1080 with rotation 90 becomes width 1080, height 1920.
            width = rotation == 90 || rotation == 270 ? h : w;
            height = rotation == 90 || rotation == 270 ? w : h;
            // getFrameAtTime can answer null, and then the frame view is left as it was.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                ivFrame.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            // A failing read zeroes the length so that the next button reports the clip as
            // unreadable; width and height keep whatever was set before the failure.
            durationMs = 0;
        } finally {
            try {
                // Release is wrapped because it can throw, and a failure there must not undo what
                // was read.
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
                // The length is 0 when readVideo failed or found no length.
                if (durationMs <= 0) {
                    ToastUtils.showCustomToast("无法读取该视频");
                    return;
                }
                // Reached when both thumbs stand at the same spot, so the chosen part is empty.
                if (endMs <= startMs) {
                    ToastUtils.showCustomToast("请选择视频片段");
                    return;
                }
                // Each cut gets a new file named by the current time in ms, so earlier cuts in the
                // folder are not overwritten.
                String outPath = new File(VideoUtil.getTrimmedVideoDir(this, "small_video/trimmedVideo"),
                        System.currentTimeMillis() + ".mp4").getAbsolutePath();
                // The copy can take long, so it runs on a new thread and its end is handled on the main thread.
                showLoading("视频剪切中...");
                // An IOException or runtime failure thrown by cut reaches the error callback below
                // instead of the success one.
                Observable.fromCallable(() -> cut(outPath))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(length -> {
                            hideLoading();
                            // Orientation is 3 only when width exceeds height; a square or unread
                            // size (0 × 0) gives 4.
                            NewsVideoCoverActivity.start(this, outPath, width > height ? 3 : 4, width, height, length);
                        }, e -> {
                            hideLoading();
                            ToastUtils.showCustomToast("视频剪切失败");
                        });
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
        // unbinder is null only if onCreate did not get as far as the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
