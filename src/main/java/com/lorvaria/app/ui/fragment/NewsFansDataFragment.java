/*
 * Inflates the fans-data layout and keeps an ApiPresenter for the fragment's lifetime, creating it
 * in onCreate and detaching it in onDestroy. It sends no requests, and its loading and data
 * callbacks are empty.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;

/**
 * 粉丝
 */
public class NewsFansDataFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    private ApiPresenter mPresenter;

    public static NewsFansDataFragment newInstance() {
        return new NewsFansDataFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment serves as both view and model for the presenter.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_fans_data, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Whatever result the presenter delivers is ignored.
     */
    @Override
    public void onData(int code, Object data) {

    }
}
