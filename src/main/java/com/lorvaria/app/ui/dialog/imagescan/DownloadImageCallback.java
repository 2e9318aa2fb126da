/*
 * Receives the outcome of an image download; DownLoadImageService calls the Bitmap success
 * overload or onDownLoadFailed.
 */
package com.lorvaria.app.ui.dialog.imagescan;

import android.graphics.Bitmap;

import java.io.File;

public interface DownloadImageCallback {
    /**
     * 下载成功
     *
     * @param bitmap 下载的图片
     */
    public void onDownLoadSuccess(Bitmap bitmap);

    public void onDownLoadSuccess(File file);

    /**
     * 下载失败
     */
    public void onDownLoadFailed();
}
