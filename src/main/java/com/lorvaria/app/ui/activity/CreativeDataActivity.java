/*
 * Shows a bundled local HTML page in a ProgressWebView and lets the page call native code through
 * an object registered as "app". Each time a page finishes loading, the signed-in user's data is
 * serialized to JSON and passed to the page's getUserInfo function. The page in turn can close the
 * screen, ask for login, share a link, open a native page or save an image.
 */
package com.lorvaria.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.bean.ShareWebInfo;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.dialog.imagescan.DownLoadImageService;
import com.lorvaria.app.ui.dialog.imagescan.DownloadImageCallback;
import com.lorvaria.app.ui.widget.ProgressWebView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.utils.JsonUtil;
import com.lorvaria.app.utils.JsonUtils;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

import java.io.File;

public class CreativeDataActivity extends BaseActivity {

    protected ProgressWebView webView;

    public static void start(Context context) {
        Intent starter = new Intent(context,CreativeDataActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_data);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_f8)
                .statusBarDarkFont(true)
                .init();
        webView = findViewById(R.id.web_view);

        webView.loadUrl("file:///android_asset/creating/writing_center.html");

        // Only methods marked @JavascriptInterface on this object can be called from the page,
        // under the name "app".
        webView.addJavascriptInterface(new WebViewCallback(this), "app");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every finished load, so user data is pushed again after
                // each one. Nothing is pushed when no user is present.
                if(mUserDetail != null){
                    // pass the user JSON as a properly escaped JS string literal
                    webView.loadUrl("javascript:getUserInfo(" + JSONObject.quote(JsonUtil.toJson(mUserDetail)) + ")");
                }
            }
        });
    }

    /**
     * The bridge holds the activity so its methods can finish it, start screens and post work to
     * the UI thread.
     */
    private static class WebViewCallback {

        private final Activity mContext;
        WebViewCallback(Activity activity){
            mContext = activity;
        }

        @JavascriptInterface
        public void returnPrevPage(){
            mContext.finish();
        }

        /**
         * WebView calls bridge methods off the UI thread, so the dialog is built inside
         * runOnUiThread.
         */
        @JavascriptInterface
        public void appLogin() {
            mContext.runOnUiThread(() -> {
                MsgDialog dialog = new MsgDialog(mContext);
                dialog.setTitle("提示")
                        .setMessage("您还未登录\n是否立即登录？")
                        .setPositive("登录")
                        .setNegtive("取消")
                        .setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                LoginSmsCodeActivity.start(mContext);
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            });
        }

        @JavascriptInterface
        public void shareTo(String dataJson){
            // An empty JSON string or a failed parse does nothing. A shareTo value not named in
            // the switch also does nothing.
            if(!TextUtils.isEmpty(dataJson)){
                ShareWebInfo shareWebInfo = JsonUtils.fromJson(dataJson,ShareWebInfo.class);
                if(shareWebInfo != null){
                    switch (shareWebInfo.getShareTo()) {
                        case "wx":
                            ShareUtil.shareLinkByWX(mContext,shareWebInfo.getLink(),shareWebInfo.getTitle(),shareWebInfo.getDesc(),shareWebInfo.getImgUrl());
                            break;
                        case "pyq":
                            ShareUtil.shareLinkByPYQ(mContext,shareWebInfo.getLink(),shareWebInfo.getTitle(),shareWebInfo.getDesc(),shareWebInfo.getImgUrl());
                            break;
                        case "qq":
                            ShareUtil.shareLinkByQQ(mContext,shareWebInfo.getLink(),shareWebInfo.getTitle(),shareWebInfo.getDesc(),shareWebInfo.getImgUrl());
                            break;
                        case "wb":
                            // strip everything from the last '@' on, if present
                            final int atIndex = shareWebInfo.getImgUrl().lastIndexOf("@");
                            // Example: an image URL ending "x.jpg@100w" becomes "x.jpg"; a URL
                            // without '@' is used unchanged.
                            final String imgUrl = atIndex >= 0 ? shareWebInfo.getImgUrl().substring(0, atIndex) : shareWebInfo.getImgUrl();
                            ShareUtil.shareImgBySINA(BaseActivity.activity,imgUrl,shareWebInfo.getLink(),shareWebInfo.getDesc());
                            break;
                    }
                }
            }
        }

        @JavascriptInterface
        public void openNativePage(String data){
            JumpPageUtil.jump2(mContext,data);
        }

        @JavascriptInterface
        public void saveToLocal(String u, String imgurl){
            // The image is downloaded only after the media permissions are granted, and the
            // download runs on a new thread. Toasts are posted back to the UI thread; the
            // file-based success callback does nothing.
            SXPermissionsUtils.getPermissions(mContext, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            }, () -> {
                DownLoadImageService service = new DownLoadImageService(mContext, imgurl, new DownloadImageCallback() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        mContext.runOnUiThread(()-> ToastUtils.showCustomToast("保存成功"));
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {}

                    @Override
                    public void onDownLoadFailed() {
                        mContext.runOnUiThread(()-> ToastUtils.showCustomToast("保存失败"));
                    }
                });
                new Thread(service).start();
            });
        }

    }
}
