/*
 * Runs in the background to sample frames of a video at even steps, save each as a JPEG at quality
 * 80 and report each saved file to the caller's handler. The caller starts the thread. stopExtract
 * may be called from another thread, and the flag is checked before each frame and again after
 * each file is written. Frames that cannot be read or written are skipped, so fewer than
 * frameCount messages may arrive.
 */
package com.lorvaria.app.ui.activity.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.lorvaria.app.ui.activity.video.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes frameCount frames spread evenly between startMs and endMs of a video, each scaled to
 * width x height, saves them as JPEG files in outDir and sends each to the handler as a message
 * with what = 0 and obj = a VideoEditInfo (path of the file, time of the frame in ms).
 */
public class ExtractFrameWorkThread extends Thread {
    public static final int MSG_SAVE_SUCCESS = 0;

    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int frameCount;
    /**
     * Written by stopExtract on the caller's thread and read by run; volatile makes the write
     * visible across threads.
     */
    private volatile boolean stopped;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long startMs, long endMs, int frameCount) {
        super("ExtractFrameWorkThread");
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.frameCount = frameCount;
    }

    /** Stops after the frame being taken; no further messages are sent. */
    public void stopExtract() {
        stopped = true;
    }

    @Override
    public void run() {
        // Without a path, a folder or a positive count, nothing is done and no message is sent.
        if (videoPath == null || outDir == null || frameCount <= 0) {
            return;
        }
        File dir = new File(outDir);
        // An existing folder is used as it is; a folder that cannot be made ends the run.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Integer division: startMs 0, endMs 10,000 and 8 frames give step 1,250, so frames
            // fall at 0, 1,250 and so on up to 8,750. The end itself is never sampled.
            long step = (endMs - startMs) / frameCount;
            for (int i = 0; i < frameCount && !stopped; i++) {
                long timeMs = startMs + i * step;
                // The time is passed in microseconds. OPTION_CLOSEST_SYNC picks the nearest sync
                // frame, so two steps can give the same picture.
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // The frame is scaled only when both sides are positive; otherwise it is saved at
                // full size.
                Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(frame, width, height, true) : frame;
                File file = new File(dir, "frame_" + timeMs + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    // A failed write skips the frame, and the finally block still recycles the
                    // bitmaps.
                    continue;
                } finally {
                    // createScaledBitmap can return the source itself, so the copy is recycled
                    // only when it is a different object.
                    if (scaled != frame) {
                        scaled.recycle();
                    }
                    frame.recycle();
                }
                // A stop seen here keeps the file just written but sends no message for it.
                if (stopped) {
                    break;
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = timeMs;
                // The message is taken from the handler's pool and handled on the handler's
                // thread.
                Message message = handler.obtainMessage(MSG_SAVE_SUCCESS, info);
                handler.sendMessage(message);
            }
        } catch (RuntimeException e) {
            // unreadable video: no frames
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // already released
            }
        }
    }
}
