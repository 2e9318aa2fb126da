/*
 * Resets the password: the user enters a phone number, asks for an SMS code, then sends the code
 * with a new password to ApiPresenter.findPassword. Success arrives as type 172 and ends in the
 * shared loggedIn helper. Types 19, 98 and 99 drive the countdown and the loading state, as on the
 * other login screens.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.widget.TimeCountTimer1;

/**
 * Password recovery of the password logins: phone, SMS code and a new password; the server stores
 * the new password and signs the user in.
 */
public class LoginFindPasswordActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etSmsCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginFindPasswordActivity.class));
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
        setContentView(R.layout.activity_login_choose_find_password);
        unbinder = ButterKnife.bind(this);
        // Watches the phone and the password, not the code. Commit is enabled with an 11-character
        // phone and a password of 6 or more, even while the code field is still empty.
        LoginSmsCodeActivity.watchPair(etPhone, etPassword, tvCommit);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit})
    public void onClick(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String phone = CommonUtils.getText(etPhone);
        // The phone is checked before the branch, so both the send and commit buttons need a valid
        // phone.
        if (!LoginSmsCodeActivity.checkPhone(phone)) {
            return;
        }
        if (view.getId() == R.id.tv_send_sms) {
            if (mPresenter != null) {
                // smsType 2: reset the password
                mPresenter.getMobileCode(phone, "2");
            }
            return;
        }
        String code = CommonUtils.getText(etSmsCode);
        String password = CommonUtils.getText(etPassword);
        // The watcher does not cover the code field, so an empty code is caught here.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast("请输入验证码");
            return;
        }
        // Repeats the watcher's 6-character rule in case the button is reached another way; for
        // example, "abc12" (5 characters) stops here.
        if (password.length() < 6) {
            ToastUtils.showCustomToast("密码至少6位");
            return;
        }
        if (mPresenter != null) {
            mPresenter.findPassword(phone, code, password);
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 19:
                new TimeCountTimer1(this, tvSendSms).start();
                break;
            case 98:
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            case 99:
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("确认并登录");
                break;
            case 172:
                // Closes LoginLorvaRiaActivity first, because loggedIn only closes the password,
                // SMS and one-key screens and this one.
                AppManager.getInstance().finishActivity(LoginLorvaRiaActivity.class);
                LoginSmsCodeActivity.loggedIn(this);
                break;
        }
    }
}
