/*
 * Shows one web page in a fragment. newInstance stores the url in the arguments and onCreate reads
 * it back, so the url survives the system recreating the fragment. The base class then inflates
 * the view and calls initEvents to configure the WebView, and the first onResume calls initData to
 * load the page.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.ProgressWebView;

/**
 * A home channel that is a web page (NewsChannel.isH5 "true"): the channel's url in a ProgressWebView.
 * Links opened in the page stay inside it.
 */
public class NewsWebViewFragment extends BaseFragment {
    private static final String ARG_URL = "url";

    @BindView(R.id.webView)
    ProgressWebView mWebView;

    private String url;

    public static NewsWebViewFragment newInstance(String url) {
        NewsWebViewFragment fragment = new NewsWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_webview, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Runs once, after ButterKnife has bound mWebView in BaseFragment.onCreateView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(link);
                return true;
            }
        });
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // A missing or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Stops any load still running when the view goes away; BaseFragment keeps the view
            // itself for reuse.
            mWebView.stopLoading();
        }
        super.onDestroyView();
    }
}
