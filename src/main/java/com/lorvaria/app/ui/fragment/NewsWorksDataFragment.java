/*
 * Shows a fixed layout for works data with no dynamic content. The presenter is tied to the
 * fragment's lifecycle, but nothing here sends a request. onData ignores replies, and the loading
 * callbacks are empty, so presenter calls to show or hide loading have no visible effect.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;

public class NewsWorksDataFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    private ApiPresenter mPresenter;

    public static NewsWorksDataFragment newInstance() {
        return new NewsWorksDataFragment();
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
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_works_data, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onData(int requestCode, Object obj) {

    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }
}
