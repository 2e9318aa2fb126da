/*
 * Adds its own progress bar as a child view and drives it from the WebChromeClient's progress
 * callback. onScrollChanged moves the bar along with the scroll offset. The constructor also sets
 * the page settings, so pages get DOM storage and are scaled to fit the view's width. Setting a
 * different WebChromeClient later would stop the bar from updating.
 */
package com.lorvaria.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lorvaria.app.R;

/**
 * A WebView with a thin progress bar along its top edge that follows the page load and hides when
 * the page is done. JavaScript is on, because the pages call the app through
 * addJavascriptInterface.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar that setProgress fills toward the max of
        // 100, which matches the range of the progress callback.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.web_progress_bar));
        // Two density-independent pixels, about 6 px on a 3x screen.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // WebView positions its children absolutely, so these params take an x and a y, starting
        // at the top-left corner.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        progressBar.setVisibility(View.GONE);
        addView(progressBar);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode zooms out pages wider than the view so they
        // fit its width when they load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows from the first callback below 100 and hides again at 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // keeps the bar on the visible top edge while the page scrolls under it
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // l and t are scroll offsets in content coordinates, the same coordinates a child's
        // absolute position is measured in.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
