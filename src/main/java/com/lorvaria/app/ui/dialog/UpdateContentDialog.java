/*
 * Shows a non-cancelable update prompt with HTML release notes from UpdateInfo. On confirm it
 * hides the buttons, shows a progress bar and downloads the APK with FileDownloader to
 * AppUtil.getApkPath, then installs it from that same path. A forced update (getForce() == 1)
 * hides the cancel button, so starting the download is the only way out. The download callbacks
 * drive the progress bar and close the dialog on completion or error.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.UpdateInfo;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.AppUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 版本更新
 */
public class UpdateContentDialog extends Dialog {
    private final Activity context;
    private final UpdateInfo entity;
    private ProgressBar progressBar;

    public UpdateContentDialog(Context context, UpdateInfo entity) {
        super(context, R.style.transcutestyle);
        // The cast means callers must pass an Activity context, or construction throws
        // ClassCastException.
        this.context = (Activity) context;
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_version_update);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Three quarters of StaticFeild.width, for example 1080 gives 810 pixels.
            lp.width = StaticFeild.width * 3 / 4;
            getWindow().setAttributes(lp);
        }
        // Neither outside taps nor back close it; only the cancel button, or a finished or failed
        // download, does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {

        progressBar = findViewById(R.id.progress_bar);
        TextView tv_update_content = findViewById(R.id.tv_update_content);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_update = findViewById(R.id.tv_update);
        // Any value other than 1 leaves cancel visible.
        if (entity.getForce() == 1){
            tv_cancel.setVisibility(View.GONE);
        }else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        tv_update_content.setText(Html.fromHtml(entity.getInstructions()));
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_update.setOnClickListener(v -> {
            // A null or empty URL leaves both buttons in place and only shows a toast.
            if (!TextUtils.isEmpty(entity.getAppUrl())) {
                // Hiding both buttons stops a second download from being started.
                tv_update.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                downLoad(context, entity.getAppUrl());
            } else {
                ToastUtils.showCustomToast("版本更新地址错误");
            }

        });


    }


    private void downLoad(Activity mContext, String url) {
        FileDownloader.getImpl().create(url)
                .setPath(AppUtil.getApkPath(mContext))
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                      // Pending reuses progress so the bar reflects any bytes already known.
                      progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Float division before scaling, so 512 of 2048 bytes gives 0.25 * 100 =
                        // 25.
                        progressBar.setProgress((int) (((float) soFarBytes / totalBytes) * 100));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressBar.setProgress(100);
                        // The dialog closes before the file is handed to the installer.
                        dismiss();
                        AppUtil.installApp(mContext, AppUtil.getApkPath(mContext));

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ToastUtils.showCustomToast("暂停下载");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error the dialog closes, so a retry needs the dialog shown again.
                        dismiss();
                        ToastUtils.showCustomToast("下载出错");
                        e.printStackTrace();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                })
                .start();

    }

}
