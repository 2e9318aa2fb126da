/*
 * Signs in with a phone number and password through ApiPresenter.login, sending the device token
 * stored in MMKV. It shares the helpers of LoginSmsCodeActivity for the button state, the phone
 * check, the agreement text and the closing after login. Types 98 and 99 toggle the loading
 * spinner, and type 172 is success.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;

/**
 * Login with phone number and password (the account's password, set when it was reset); links to
 * the SMS login and to password recovery. The agreement must be ticked.
 */
public class LoginPasswordActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginPasswordActivity.class));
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
        setContentView(R.layout.activity_login_choose_password);
        unbinder = ButterKnife.bind(this);
        // Commit is enabled only with an 11-character phone and a password of at least 6
        // characters.
        LoginSmsCodeActivity.watchPair(etPhone, etPassword, tvCommit);
        LoginSmsCodeActivity.initAgreement(this, tvAgreement);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_login_sms, R.id.tv_commit, R.id.tv_find_password})
    public void onClick(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_login_sms:
                LoginSmsCodeActivity.start(this);
                // Finishes this screen after opening the SMS login so that the two do not stack.
                finish();
                break;
            case R.id.tv_commit:
                // The agreement check runs before any field check, so an unticked box is reported
                // first.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                String phone = CommonUtils.getText(etPhone);
                String password = CommonUtils.getText(etPassword);
                if (!LoginSmsCodeActivity.checkPhone(phone)) {
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCustomToast("请输入密码");
                    return;
                }
                if (mPresenter != null) {
                    // login type "1" with a password, as LoginLorvaRiaActivity sends it
                    mPresenter.login(phone, password, "1", "", "", "", "",
                            MMKVUtils.getInstance().decodeString("deviceToken", ""));
                }
                break;
            case R.id.tv_find_password:
                LoginFindPasswordActivity.start(this);
                break;
        }
    }

    @Override
    public void onData(int type, Object obj) {
        switch (type) {
            case 98:
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            case 99:
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("登录");
                break;
            case 172:
                // Posts event 1028, closes the login screens and finishes this one.
                LoginSmsCodeActivity.loggedIn(this);
                break;
        }
    }
}
