/*
 * Shows a bottom-anchored dialog that previews a poster bitmap under a horizontal row of five
 * actions. The first four pass the bitmap, plus the share link and description from ShareInfo, to
 * the matching ShareUtil method. The fifth writes the bitmap as a JPEG into a subfolder of the
 * public Pictures directory on a background thread. Every item click dismisses the dialog right
 * after starting its action. The save path records the written file in currentFile, which the
 * UI-thread toast checks afterwards.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.MenuItem;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.adapter.ShareDialogAdapter;
import com.lorvaria.app.ui.bean.ShareInfo;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/*** 海报分享
 */

public class SharePosterDialog extends Dialog {
    /**
     * Kept as an Activity because ShareUtil takes it and the save result is posted back through
     * runOnUiThread after the dialog is gone.
     */
    private final Activity activity;
    private   ShareInfo mShareInfo;

    private final Bitmap mBitmap;
    /**
     * initView assigns both annotated fields with findViewById, so they are set even if no view
     * binder runs.
     */
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.rv1)
    RecyclerView rv1;

    /**
     * Written by saveImageToGallery on the worker thread and read afterwards on the UI thread to
     * choose the result toast.
     */
    private   File currentFile;

    /**
     * The bitmap is shown and shared exactly as passed in, with no scaling.
     */
    public SharePosterDialog(Activity context, Bitmap share_bitmap, ShareInfo mShareInfo) {
        super(context, R.style.transcuteMiddstyle);
        this.activity = context;
        this.mBitmap = share_bitmap;
        this.mShareInfo=mShareInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_dialog_poster);
        // The window is pinned to the bottom, spans the full height and is StaticFeild.width
        // pixels wide.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = StaticFeild.width;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        // Both outside taps and the back key close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());

        ivImage = findViewById(R.id.iv_image);
        ivImage.setImageBitmap(mBitmap);
        // The click handler switches on list position, so indices 0 to 3 are share targets and 4
        // is save; reordering this list means reordering the cases.
        List<MenuItem> menuItemList = Arrays.asList(new MenuItem(R.drawable.icon_share_wx, "微信"),
                new MenuItem(R.drawable.icon_share_pyq, "朋友圈"),
                new MenuItem(R.drawable.icon_share_qq, "QQ"),
                new MenuItem(R.drawable.icon_share_sina, "微博"),
                new MenuItem(R.drawable.icon_share_download, "保存"));
        ShareDialogAdapter dialogAdapter = new ShareDialogAdapter(menuItemList);
        dialogAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            switch (i) {
                case 0://wx
                    ShareUtil.shareImgByWX(activity, mBitmap, mShareInfo.getShareLink(), mShareInfo.getShareDesc());
                    break;
                case 1://pyq
                    ShareUtil.shareImgByPYQ(activity, mBitmap, mShareInfo.getShareLink(), mShareInfo.getShareDesc());
                    break;
                case 2://qq
                    ShareUtil.shareImgByQQ(activity, mBitmap, mShareInfo.getShareLink(), mShareInfo.getShareDesc());
                    break;
                case 3://sina
                    ShareUtil.shareImgBySINA(activity, mBitmap, mShareInfo.getShareLink(), mShareInfo.getShareDesc());
                    break;
                case 4://download
                    // Compression and file writes run off the main thread; the dialog is already
                    // dismissed by then, so the result is reported through the activity.
                    new Thread(() -> {
                        try {
                            saveImageToGallery(activity, mBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // finally always posts a toast, and reports success only when the
                            // bitmap exists and the file was actually created.
                            activity.runOnUiThread(()->{
                                if (mBitmap != null && currentFile.exists())
                                    ToastUtils.showCustomToast("保存成功");
                                else
                                    ToastUtils.showCustomToast("保存失败");

                            });

                        }

                    }).start();

                    break;
            }
            // Runs for every position, including save, before the background thread has finished.
            dismiss();
        });
        rv1 = findViewById(R.id.rv1);
        rv1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv1.setAdapter(dialogAdapter);
    }


    //保存图片到相册
    private  void saveImageToGallery(Context context, Bitmap bmp) {
        //生成路径
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        // The folder is created on first save; the mkdirs result is ignored, so a failure only
        // surfaces as a FileNotFoundException when opening the stream.
        File appDir = new File(pictures, "lorvaria");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // A millisecond timestamp name gives each save its own file unless two saves fall in the
        // same millisecond.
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
            // The stream is closed even when writing failed; every IO error is only logged, so the
            // caller learns of a failure only through the file check.
            try {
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
