/*
 * Shows one URL in a ProgressWebView. start packs the URL into the intent, and onCreate loads it
 * and retitles the bar from each finished page. Back presses go through the WebView's own history,
 * and destroy goes through its teardown.
 */
package com.lorvaria.app.ui.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ProgressWebView;
import com.lorvaria.app.widget.TitleBarView;

/**
 * Opens a web page (agreements, rankings, banner links) under a title bar that shows the page's
 * title once it has loaded. Links inside the page open in the same view; back goes back in the
 * page history first.
 */
public class WebActivity extends BaseActivity {

    protected ProgressWebView webView;
    protected TitleBarView mTitleBarView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_web);
        mTitleBarView = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link navigation inside this WebView. The override only
        // copies the loaded page's title into the bar, and leaves the bar's title as it is when
        // the page has none.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mTitleBarView.setTitle(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs. The null check covers onDestroy
        // arriving before webView was assigned.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
