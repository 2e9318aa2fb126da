/*
 * Runs a password-reset screen. The user enters an 11-character phone number, asks for an SMS
 * code, then sends that code with a new password through the shared ApiPresenter. Two text
 * watchers keep the commit button enabled only while both the code and password fields hold at
 * least 6 characters. Clicks go through onClick to presenter calls, and the presenter answers
 * through onData by integer type: 19 starts the countdown and shows the masked number, 98 and 99
 * toggle the loading overlay, and 172 closes the login screens and this one. sentMobile carries
 * the number from the send step to the type 19 callback.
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
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.widget.TimeCountTimer1;
import com.gyf.immersionbar.ImmersionBar;

public class LoginChooseFindPasswordActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView,
        ApiConstact.IApiModel> implements ApiConstact.IApiView {

    /**
     * Holds the label that onData rewrites with the masked number once a code has been sent.
     */
    @BindView(R.id.tv_label2)
    TextView tvLabel2;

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

    /**
     * Null until a send tap passes validation, and set only after the 11-character check, so when
     * set it always has enough characters for the 3-and-4 masking in onData.
     */
    private String sentMobile;


    /**
     * Starts the screen with no extras, so it begins with empty fields each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginChooseFindPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only in onCreate, so the check covers a destroy before binding; unbind
        // clears the view fields and detaches the click listeners.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose_find_password);
        // Binding must come before the watchers below, since they read etSmsCode, etPassword and
        // tvCommit.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();
        // Each watcher reads its own field from s and the other field from its EditText, so the
        // button tracks both fields whichever one is edited; for example code 123456 with password
        // abc stays disabled because the password has 3 characters. The phone field plays no part
        // in this gate.
        etSmsCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etPassword))
                        && s.toString().length() >= 6 && CommonUtils.getText(etPassword).length() >= 6) {
                    tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                    tvCommit.setEnabled(true);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });

        // Mirror of the code watcher, with the roles of the two fields swapped.
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etSmsCode))
                        && s.toString().length() >= 6 && CommonUtils.getText(etSmsCode).length() >= 6) {
                    tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                    tvCommit.setEnabled(true);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader factory builds the presenter with this view and a new ApiModel; the null
        // checks in onClick skip the request while mPresenter is not set.
        return new PresenterLoader<>(this,
                () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit})
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any validation runs.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String mobile, smsCode, password;
        switch (v.getId()) {
            case R.id.tv_send_sms:
                mobile = CommonUtils.getText(etPhone);
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                // Only the length is checked, so the characters themselves are not validated here.
                if (mobile.length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                sentMobile = mobile;
                if (null != mPresenter) mPresenter.getSSOCode(mobile, 1);
                break;
            case R.id.tv_commit:
                //找回密码
                mobile = CommonUtils.getText(etPhone);
                // Checks run in order: phone empty, phone length, code empty, password empty; the
                // first failure shows a toast and returns. Code and password lengths are not
                // checked again here because the enabled state of the button already requires 6 or
                // more.
                smsCode = CommonUtils.getText(etSmsCode);
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (mobile.length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showCustomToast("请输入验证码");
                    return;
                }
                password = CommonUtils.getText(etPassword);
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCustomToast("请输入密码");
                    return;
                }
                // The phone is read from the field again here, so it may differ from sentMobile if
                // it was edited after the send.
                if (null != mPresenter) mPresenter.findPassword(mobile, smsCode, password);
                break;
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            // The number is masked as first 3 and last 4 digits, e.g. 13812345678 shows as
            // 138****5678. This uses the number captured when the code was requested, so later
            // edits to the field do not affect it.
            case 19: // verification code sent
                tvLabel2.setText(String.format("验证码已发送至 +86 %s", String.format("%s****%s",
                        sentMobile.substring(0, 3), sentMobile.substring(sentMobile.length() - 4))));
                // A new timer is built on each type 19 callback and bound to the send button.
                TimeCountTimer1 timer = new TimeCountTimer1(this, tvSendSms);
                timer.start();
                break;
            case 98: // loading started
                rlLoading.setVisibility(View.VISIBLE);
                // Button text is cleared while the overlay shows and is put back by type 99.
                tvCommit.setText("");
                break;
            case 99: // loading finished
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("确认并登录");
                break;
            case 172: // logged in
                ToastUtils.showCustomToast("登录成功");
                // Closes the five login screens through AppManager, then this one with finish().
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
