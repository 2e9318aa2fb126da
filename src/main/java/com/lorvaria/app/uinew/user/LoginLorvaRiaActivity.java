/*
 * Password login screen that also offers third-party sign-in, an SMS-code login link and password
 * recovery. Two text watchers enable the submit button only when the phone field has exactly 11
 * characters and the password at least 6. Submit and the third-party icons first require the
 * agreement checkbox. Password login and third-party callbacks both call the presenter's login.
 * Its results arrive in onData as codes that toggle the inline spinner, close the login screens on
 * success, or open the account-binding screen with the params saved by onCallback.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.loader.content.Loader;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.listener.IThirdPartCallback;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.ThirdPartService;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginLorvaRiaActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView, IThirdPartCallback {

    private Unbinder unbinder;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    /**
     * Third-party profile fields from the last onCallback. It stays null until then, so a
     * bind-required result after a plain password login opens nothing.
     */
    private Map<String, String> params = null;


    public static void start(Context context) {
        Intent starter = new Intent(context, LoginLorvaRiaActivity.class);
        context.startActivity(starter);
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
        setContentView(R.layout.activity_login_choose_auto);
        unbinder = ButterKnife.bind(this);
        // Each watcher sees only its own field's change, so it reads the other field through
        // CommonUtils.getText and applies the same rule. For example, an 11-character phone with a
        // 5-character password keeps the button disabled, and typing a sixth password character
        // enables it.
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone length must be exactly 11, so 10 or 12 characters both disable the
                // button.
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
        // Mirror of the phone watcher. Both must keep the same thresholds, or the button state
        // will depend on which field was edited last.
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etPhone))
                        && (CommonUtils.getText(etPhone).length() == 11) && s.toString().length() >= 6) {
                    tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                    tvCommit.setEnabled(true);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });
        initAgreement();
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_login_sms, R.id.iv_qq, R.id.iv_wx, R.id.tv_commit,R.id.tv_find_password})
    public void onClick(View view) {

        // Runs before the switch, so a rapid second tap is dropped for every button, including the
        // two links.
        if (com.lorvaria.app.utils.CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_qq:
                // The agreement checkbox is required for third-party and password login but not
                // for the SMS-code or password-recovery links.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                // Passes this activity as the callback, so the third-party result returns through
                // onCallback.
                ThirdPartService.getInstance().callThirdPart(SHARE_MEDIA.QQ, this, this);
                break;
            case R.id.iv_wx:
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                ThirdPartService.getInstance().callThirdPart(SHARE_MEDIA.WEIXIN, this, this);
                break;
            case R.id.tv_login_sms:
                //验证码登录
                LoginSmsCodeActivity.start(this);
                break;
            case R.id.tv_commit:
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                String phone = CommonUtils.getText(etPhone);
                String password = CommonUtils.getText(etPassword);
                // These checks only catch empty fields; the length rules are enforced solely by
                // the button's enabled state.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCustomToast("请输入密码");
                    return;
                }
                if (mPresenter != null) {
                    // The device token is read from MMKV storage and falls back to an empty string
                    // when none was saved.
                    mPresenter.login(phone, password, "1", "", "", "123456", "", MMKVUtils.getInstance().decodeString("deviceToken", ""));
                }
                break;
            case R.id.tv_find_password:  //找回密码
                LoginFindPasswordActivity.start(this);
                break;
        }
    }

    @Override
    public void onCallback(SHARE_MEDIA platform, Map<String, String> params) {
        // Saved before the request so that a later bind-required result can pass on the platform's
        // login type, uid and nickname.
        this.params = params;
        // The bind-required branch of onData is where this loading state is hidden again.
        showLoading("加载中...");
        if (params != null)
            mPresenter.login("", "", params.get("logintype"), params.get("nickName"), params.get("uid"), "", "", MMKVUtils.getInstance().decodeString("deviceToken", ""));
    }

    @Override
    public void onData(int code, Object o) {
        switch (code) {
            // Code 98 shows the inline spinner and blanks the button label; code 99 hides the
            // spinner and restores the label.
            case 98:
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            case 99:
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("登录");
                break;
            case 172:
                // Announces the login through EventBus, then finishes the other login screens
                // through AppManager before closing this one.
                EventBus.getDefault().post(new EventObj<>(1028, null));
                ToastUtils.showCustomToast("登录成功");
                AppManager.getInstance().finishActivity(LoginPasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginSmsCodeActivity.class);
                AppManager.getInstance().finishActivity(LoginOneKeyActivity.class);
                finish();
                break;
            case 173://第三方账号需绑定
                hideLoading();
                // params is null after a password login, so the binding screen opens only after a
                // third-party callback.
                if (params != null)
                    LoginBindThirdAccountActivity.start(this, params.get("logintype"), params.get("uid"), params.get("nickName"));
                break;
        }
    }


    /**
     * Makes two parts of the agreement text tappable, each opening its own page in WebActivity.
     */
    private void initAgreement() {
        SpannableString spannable = new SpannableString(getResources().getString(R.string.login_agreement2));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(LoginLorvaRiaActivity.this, "https://www.carportal.example/app/public/service_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the app's colour without the default underline; the second
                // span below repeats this styling.
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(LoginLorvaRiaActivity.this, "https://www.carportal.example/app/public/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };
        // The offsets are character positions in R.string.login_agreement2. Editing that string or
        // a translation of it requires moving these ranges, and an end beyond the text length
        // makes setSpan throw.
        spannable.setSpan(span, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span1, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使文本可点击
        tvAgreement.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
