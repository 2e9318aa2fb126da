/*
 * Gives a fixed file path for a downloaded installer and opens that file in the system installer
 * through the app's FileProvider. Whatever downloads the file should write it to getApkPath, and
 * installApp should be given the same path.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Downloading and installing a new version of the app.
 */
public class AppUtil {

    /** Where the downloaded installer is kept: the app's own download folder. */
    public static String getApkPath(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is not available, so the app's
        // internal files folder is used instead.
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is always the package name plus ".apk", so each new download replaces the
        // previous one.
        return new File(dir, activity.getPackageName() + ".apk").getAbsolutePath();
    }

    /**
     * Hands the installer file to the system's package installer. The file is shared through the
     * app's FileProvider (authority: package name + ".fileprovider").
     */
    public static void installApp(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            LogUtils.e("AppUtil", "no installer at " + apkPath);
            return;
        }
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and its paths cover the folder the file is in.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI, which it cannot open without this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles installers, so only a log entry is written.
            LogUtils.e("AppUtil", "no installer app: " + e.getMessage());
        }
    }
}
