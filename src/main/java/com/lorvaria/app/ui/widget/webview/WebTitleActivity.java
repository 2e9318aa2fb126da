/*
 * Shows a web page under a title bar and lets the page call back into the app through a JavaScript
 * bridge named "app". start puts the title and URL into the intent. onCreate reads them back,
 * loads the URL and registers WebViewCallback. The callback keeps the hosting Activity and uses it
 * to close the screen, offer login, share a link or open a native page. WebView calls bridge
 * methods off the main thread, so any UI work inside them has to be posted back to it.
 */
package com.lorvaria.app.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.bean.ShareInfo;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.widget.ProgressWebView;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.utils.JsonUtils;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.app.utils.ShareUtil;
import com.lorvaria.app.widget.TitleBarView;

public class WebTitleActivity extends BaseActivity {

    protected ProgressWebView webView;
    protected TitleBarView mTitleBarView;

    /**
     * The extra keys "title" and "url" must match the keys onCreate reads; any caller building its
     * own intent has to use the same strings.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebTitleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_web);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setTitle(title);
        webView = findViewById(R.id.web_view);
        webView.loadUrl(url);
        // Page scripts reach the callbacks as window.app.methodName, and only methods marked
        // @JavascriptInterface are exposed to them.
        webView.addJavascriptInterface(new WebViewCallback(this), "app");
    }

    /**
     * The class is static, so its only link to the screen is the explicit Activity passed in, not
     * an implicit outer-instance reference.
     */
    private static class WebViewCallback {

        private final Activity mContext;

        WebViewCallback(Activity context) {
            mContext = context;
        }

        @JavascriptInterface
        public void returnPrevPage() {
            mContext.finish();
        }

        @JavascriptInterface
        public void appLogin() {
            // Dialogs must be built and shown on the main thread, and this bridge method is not
            // called there, so the whole dialog setup is posted with runOnUiThread.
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
        public void appShare(String shareParams) {
            // Null or empty input is ignored. Otherwise the JSON becomes a ShareInfo, and shareTo
            // picks the channel: "wx", "pyq", "qq" or "wb". Each channel passes link, title,
            // description and image in that order to its ShareUtil method. Any other value reaches
            // default and nothing is shared.
            if (!TextUtils.isEmpty(shareParams)) {
                Log.e("shareParams--->", shareParams);
                ShareInfo shareInfo = JsonUtils.fromJson(shareParams, ShareInfo.class);
                // When JsonUtils returns null the call ends quietly, with no share and no message
                // to the page.
                if (shareInfo != null) {
                    switch (shareInfo.getShareTo()) {
                        case "wx": {
                            ShareUtil.shareLinkByWX(mContext, shareInfo.getShareLink(),
                                    shareInfo.getShareTile(), shareInfo.getShareDesc(), shareInfo.getShareImage());
                            break;
                        }
                        case "pyq": {
                            ShareUtil.shareLinkByPYQ(mContext, shareInfo.getShareLink(),
                                    shareInfo.getShareTile(), shareInfo.getShareDesc(), shareInfo.getShareImage());
                            break;
                        }
                        case "qq": {
                            ShareUtil.shareLinkByQQ(mContext, shareInfo.getShareLink(),
                                    shareInfo.getShareTile(), shareInfo.getShareDesc(), shareInfo.getShareImage());

                            break;
                        }
                        case "wb": {
                            ShareUtil.shareLinkBySINA(mContext, shareInfo.getShareLink(),
                                    shareInfo.getShareTile(), shareInfo.getShareDesc(), shareInfo.getShareImage());
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

        }

        @JavascriptInterface
        public void openNativePage(String data) {
            // The page's string is passed on unchanged; JumpPageUtil.jump2 decides how it is read
            // and which screen opens.
            JumpPageUtil.jump2(mContext, data);
        }
    }
}
