/*
 * Wraps one MediaMetadataRetriever, opened on a path in the constructor; it reads the length from
 * it and frees it in release. A null path, or a file the retriever cannot open, leaves retriever
 * null, and getVideoLength then answers "0". release may be called more than once.
 */
package com.lorvaria.app.ui.activity.video.utils;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads facts about a video file (its length) through MediaMetadataRetriever.
 */
public class ExtractVideoInfoUtil {
    private MediaMetadataRetriever retriever;

    public ExtractVideoInfoUtil(String videoPath) {
        if (videoPath == null) {
            return;
        }
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            // A failed open releases at once and nulls the field, so getVideoLength falls back to
            // "0".
            release();
        }
    }

    /** The video's length in milliseconds, as text; "0" when the file cannot be read. */
    public String getVideoLength() {
        if (retriever == null) {
            return "0";
        }
        try {
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A file without a length entry also answers "0".
            return length == null ? "0" : length;
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // already released
            }
            // Nulling the field makes a second release do nothing.
            retriever = null;
        }
    }
}
