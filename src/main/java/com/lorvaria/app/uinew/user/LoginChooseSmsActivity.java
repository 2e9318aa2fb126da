/*
 * Signs in with a phone number and SMS code through the SSO calls of ApiPresenter and reacts to
 * the numbered results the presenter returns through onData. It reuses the static helpers of
 * LoginSmsCodeActivity for the button state, the phone check and the agreement text. When the
 * presenter reports that the passport has no linked account, the screen hands the token on to
 * LoginChooseBindActivity and closes. When it reports success, the screen closes every login
 * screen.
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

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.widget.TimeCountTimer1;

/**
 * Unified-account (SSO passport) login with phone and SMS code, the SMS twin of
 * LoginChoosePasswordActivity (whose "SMS login" link comes back here). A passport that is not yet
 * linked to an app account goes on to LoginChooseBindActivity (bind the account of that phone, or
 * register one).
 */
public class LoginChooseSmsActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginChooseSmsActivity.class));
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
        setContentView(R.layout.activity_login_sms_code);
        unbinder = ButterKnife.bind(this);
        // Enables commit only while the phone has exactly 11 characters and the code has at least
        // 6.
        LoginSmsCodeActivity.watchPair(etPhone, etSmsCode, tvCommit);
        LoginSmsCodeActivity.initAgreement(this, tvAgreement);
        // The layout is shared with LoginSmsCodeActivity, and its row of other login links is
        // hidden here.
        findViewById(R.id.ll_login_other).setVisibility(View.GONE);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit, R.id.tv_login_password})
    public void onClick(View view) {
        // Drops rapid repeat taps, so one press sends one request.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String phone = CommonUtils.getText(etPhone);
        switch (view.getId()) {
            case R.id.tv_send_sms:
                // checkPhone shows its own toast when it fails, so this branch shows none.
                if (LoginSmsCodeActivity.checkPhone(phone) && mPresenter != null) {
                    mPresenter.getSSOCode(phone, 0);
                }
                break;
            case R.id.tv_commit:
                // The agreement is checked before the phone, so an unticked box is reported first
                // even when the phone is empty.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                if (!LoginSmsCodeActivity.checkPhone(phone)) {
                    return;
                }
                String code = CommonUtils.getText(etSmsCode);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCustomToast("请输入验证码");
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.loginSSO(phone, code, "", 0);
                }
                break;
            case R.id.tv_login_password:
                LoginChoosePasswordActivity.start(this);
                break;
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 19:
                // Type 19 follows a sent code and starts the countdown on the send button.
                new TimeCountTimer1(this, tvSendSms).start();
                break;
            case 20: // passport not linked to an app account yet
                LoginSSOBean bean = (LoginSSOBean) data;
                if (bean != null) {
                    // A returned user means the phone already has an account, so the bind screen
                    // gets true and that user. Without one, it gets false and the typed phone so
                    // that an account can be registered.
                    if (bean.getUser() != null) {
                        LoginChooseBindActivity.start(this, true, bean.getToken(), bean.getUser());
                    } else {
                        LoginChooseBindActivity.start(this, false, bean.getToken(), CommonUtils.getText(etPhone));
                    }
                    // Closes this screen so that going back from the bind screen does not return
                    // to it.
                    finish();
                }
                break;
            case 98:
                // Types 98 and 99 bracket a request: the spinner replaces the button label, then
                // the label is restored.
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            case 99:
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("登录");
                break;
            case 172:
                ToastUtils.showCustomToast("登录成功");
                // Closes all five login screens directly instead of calling
                // LoginSmsCodeActivity.loggedIn. This also covers both LoginChoose screens, but
                // event 1028 is not posted here.
                AppManager.getInstance().finishActivity(LoginChoosePasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginChooseSmsActivity.class);
                AppManager.getInstance().finishActivity(LoginPasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginSmsCodeActivity.class);
                AppManager.getInstance().finishActivity(LoginOneKeyActivity.class);
                finish();
                break;
        }
    }
}
