/*
 * Callbacks a presenter calls on its screen; BaseActivity gives all four a default behaviour.
 */
package com.lorvaria.app.mvp.view.base;

/**
 * What every screen of the MVP layer offers its presenter: a loading indicator, an error and the
 * expired-session signal. Data arrives through each contract's own onData.
 */
public interface IBaseView {

    void showLoading(String content);

    void hideLoading();

    void showError(int errorCode, String msg);

    void tokenInValid();
}
