/*
 * A Runnable that fetches an image with Glide at its original size, writes it as a JPEG into a
 * subfolder of the public Pictures directory and reports the result through DownloadImageCallback.
 * run blocks on Glide's get(), so it must run off the main thread. The callback fires from the
 * finally block on that same worker thread, so any UI work inside it must be posted to the main
 * thread.
 */
package com.lorvaria.app.ui.dialog.imagescan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService  implements Runnable {
    private Context context;
    private DownloadImageCallback callBack;//回调
    private String url;//图片地址
    /**
     * Assigned by saveImageToGallery and read in run's finally to decide success.
     */
    private   File currentFile;

    public DownLoadImageService(Context context, String url, DownloadImageCallback callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // SIZE_ORIGINAL on both axes keeps the source dimensions instead of scaling to a view.
        try {
            //具体逻辑请参考glide文档
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();//同步等待线程执行完成之后才返回

            if (bitmap != null) {
                saveImageToGallery(context, bitmap);

            }


        } catch (final Exception e) {
            e.printStackTrace();

        } finally {
            // Success needs both a bitmap and an existing file; a failed load leaves bitmap null
            // and takes the failure branch.
            if (bitmap != null && currentFile.exists())
                callBack.onDownLoadSuccess(bitmap);
            else
                callBack.onDownLoadFailed();
        }
    }

    private void saveImageToGallery(Context context, Bitmap bmp) {
        //生成路径
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File appDir = new File(pictures, "lorvaria");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // Timestamp naming gives each download its own file unless two happen in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Close runs even after a failed write; errors are only logged.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //保存图片后发送广播通知更新数
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(currentFile.getPath()))));
    }


}
