/*
 * Confirms a QR-code login request identified by a uuid passed in the intent. When the presenter
 * loader finishes, setQRCodeInfo is sent once with uid "0" and an empty token; tapping submit
 * sends it again with the signed-in user's uid and the stored token, and a reply of type 180
 * closes the screen only after submit. Cancel simply finishes the activity.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.utils.CommonUtils;
import com.gyf.immersionbar.ImmersionBar;

public class LoginAuthActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private Unbinder unbinder;

    private String uuid;

    /**
     * Set only when submit sends its request, so the reply to the first call from loaderFinish
     * does not close the screen.
     */
    private boolean isClose;
    /**
     * Guards loaderFinish so its first request is sent at most once, even if loaderFinish is
     * called again.
     */
    private boolean loadFinished;

    public static void start(Context context, String uuid) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_auth);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        uuid = getIntent().getStringExtra("uuid");
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // Supplies a factory that builds the presenter with this activity as view and a new
        // ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // Without a presenter, loadFinished is still set, so this first call is not tried
            // again later.
            if (mPresenter != null) {
                mPresenter.setQRCodeInfo(uuid, "0", "");
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onClick(View v) {
        // Rapid repeat taps are dropped before either button's branch runs.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel: {
                finish();
                break;
            }
            case R.id.tv_submit: {
                // Submit does nothing without a presenter or a signed-in user; the token is read
                // from MMKV under the key "token", defaulting to an empty string.
                if (mPresenter != null && mUserDetail != null) {
                    isClose = true;
                    mPresenter.setQRCodeInfo(uuid, mUserDetail.getUid(), MMKVUtils.getInstance().decodeString("token", ""));
                }
                break;
            }
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 180: {
                //扫码 授权
                if (isClose) {
                    finish();
                }
                break;
            }
        }
    }
}
