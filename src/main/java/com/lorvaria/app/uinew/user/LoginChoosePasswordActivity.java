/*
 * Runs a phone-and-password sign-in screen that needs an agreement checkbox ticked before it
 * submits. Text watchers enable the commit button only while the phone field holds exactly 11
 * characters and the password at least 6. onClick calls loginSSO on the presenter, or leaves for
 * the SMS screen or the reset screen. onData handles typed results from the presenter: type 20
 * carries a LoginSSOBean whose token goes to LoginChooseBindActivity with either the returned user
 * or the typed phone, 98 and 99 toggle loading, and 172 closes the login screens. initAgreement
 * turns two fixed character ranges of the agreement text into links that open web pages.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;

public class LoginChoosePasswordActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView,
        ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.checkbox)
    CheckBox mCheckBox;

    /**
     * Prompt shown when commit is tapped with the box unticked, and hidden once the box is ticked.
     */
    @BindView(R.id.tv_check)
    TextView tvCheck;

    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    private Unbinder unbinder;


    public static void start(Context context) {
        Intent intent = new Intent(context, LoginChoosePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose_password);
        unbinder = ButterKnife.bind(this);
        // Both watchers combine the two fields; for example phone 1381234567 (10 characters) with
        // password secret1 keeps the button disabled until the phone reaches 11.
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etPassword))
                        && s.length() == 11 && CommonUtils.getText(etPassword).length() >= 6) {
                    tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                    tvCommit.setEnabled(true);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etPhone))
                        && CommonUtils.getText(etPhone).length() == 11 && s.toString().length() >= 6) {
                    tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                    tvCommit.setEnabled(true);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });

        // Ticking only hides the prompt; unticking does not show it again, only the next commit
        // tap does.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvCheck.setVisibility(View.GONE);
            }
        });

        // Runs after binding because it writes to tvAgreement.
        initAgreement();
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this,
                () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_login_sms, R.id.tv_commit, R.id.tv_find_password})
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }

        String mobile, password;
        switch (v.getId()) {
            case R.id.tv_login_sms:
                // Leaves this screen and returns to the one beneath it in the back stack.
                finish();
                break;
            case R.id.tv_commit:
                // The checkbox is checked before any field, and failing it shows the prompt
                // instead of a toast.
                if (!mCheckBox.isChecked()) {
                    tvCheck.setVisibility(View.VISIBLE);
                    return;
                }
                mobile = CommonUtils.getText(etPhone);
                password = CommonUtils.getText(etPassword);
                // Only emptiness is checked here; the length rules are enforced by the button's
                // enabled state.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCustomToast("请输入密码");
                    return;
                }
                if (null != mPresenter) mPresenter.loginSSO(mobile, "", password, 1);
                break;
            case R.id.tv_find_password:
                //忘记密码
                LoginChooseFindPasswordActivity.start(this);
                break;
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 20: // SSO login result
                // The cast expects a LoginSSOBean for type 20; a null payload is ignored and the
                // screen stays open.
                LoginSSOBean loginSSOBean = (LoginSSOBean) data;
                if (loginSSOBean != null) {
                    // With a user object the bind screen gets true and that user; otherwise it
                    // gets false and the phone field text as it reads when the callback arrives.
                    if (loginSSOBean.getUser() != null) {
                        LoginChooseBindActivity.start(this, true,
                                loginSSOBean.getToken(), loginSSOBean.getUser());
                    } else {
                        LoginChooseBindActivity.start(this, false,
                                loginSSOBean.getToken(), CommonUtils.getText(etPhone));
                    }
                    // Finishes after starting the bind screen, so Back does not return here.
                    finish();
                }
                break;
            case 98: // loading started
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            case 99: // loading finished
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("登录");
                break;
            case 172: // logged in
                ToastUtils.showCustomToast("登录成功");
                // The list includes this class, and finish() below also closes this instance
                // directly.
                AppManager.getInstance().finishActivity(LoginChoosePasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginChooseSmsActivity.class);
                AppManager.getInstance().finishActivity(LoginPasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginSmsCodeActivity.class);
                AppManager.getInstance().finishActivity(LoginOneKeyActivity.class);
                finish();
                break;
        }
    }

    private void initAgreement() {
        // The link ranges below are offsets into this resource string.
        SpannableString spannableString =
                new SpannableString(getResources().getString(R.string.login_agreement2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginChoosePasswordActivity.this,
                        "https://www.portal.example/app/public/service_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginChoosePasswordActivity.this,
                        "https://www.portal.example/app/public/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };
        // The ranges are [7,13) and [14,20), six characters each, with character 13 left plain
        // between them. They must match the wording of login_agreement2, and a string shorter than
        // 20 characters makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
