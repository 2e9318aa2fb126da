/*
 * Builds working folder paths under the app's external files folder, falling back to internal
 * files when external storage is not available, and deletes files or whole trees. The two getters
 * create the folder when needed and answer its absolute path. deleteFile removes a folder's
 * contents first, because a folder must be empty before it can be deleted.
 */
package com.lorvaria.app.ui.activity.video.utils;

import android.content.Context;

import java.io.File;

/**
 * Working folders of the video editing screens, in the app's own storage.
 */
public class VideoUtil {

    /** The folder dirName under the app's files (made if missing), e.g. "small_video/trimmedVideo". */
    public static String getTrimmedVideoDir(Context context, String dirName) {
        File dir = new File(baseDir(context), dirName);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is answered even if the folder could
            // not be made.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A new, empty folder for the frames taken from a video (one per call). */
    public static String getSaveEditThumbnailDir(Context context) {
        // The time in ms in the name keeps each call's folder apart from the folders of earlier
        // calls.
        File dir = new File(baseDir(context), "small_video/thumbnails/" + System.currentTimeMillis());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so the loop runs only for folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static File baseDir(Context context) {
        // getExternalFilesDir answers null when shared storage is not available; the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
