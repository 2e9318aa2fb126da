/*
 * The main login screen: the user asks for an SMS code and logs in with the code as login type
 * "3", and the presenter reports results back through onData. The static helpers below are shared
 * with the other login screens. checkPhone validates the number and watchPair enables the commit
 * button. initAgreement makes the agreement text clickable. loggedIn is the common end of a
 * successful login: it posts event 1028 and closes the login screens.
 */
package com.lorvaria.app.uinew.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.widget.TimeCountTimer1;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's login screen (IntentUtils.goLogin): phone number and SMS code; a phone without an
 * account gets one on its first login. Links to the password login, the password/QQ/WeChat login and the
 * passport login; the agreement must be ticked.
 */
public class LoginSmsCodeActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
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

    /** Opens the screen, or brings back the one already open (closing the login screens above it). */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginSmsCodeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and finishes the screens above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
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
        setContentView(R.layout.activity_login_sms_code);
        unbinder = ButterKnife.bind(this);
        watchPair(etPhone, etSmsCode, tvCommit);
        initAgreement(this, tvAgreement);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit, R.id.tv_login_password, R.id.tv_login_third, R.id.tv_login_passport})
    public void onClick(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String phone = CommonUtils.getText(etPhone);
        switch (view.getId()) {
            case R.id.tv_send_sms:
                if (!checkPhone(phone)) {
                    return;
                }
                if (mPresenter != null) {
                    // The code type sent here is "1"; the recovery screen sends "2".
                    mPresenter.getMobileCode(phone, "1");
                }
                break;
            case R.id.tv_commit:
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                if (!checkPhone(phone)) {
                    return;
                }
                String code = CommonUtils.getText(etSmsCode);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCustomToast("请输入验证码");
                    return;
                }
                if (mPresenter != null) {
                    // logintype 3: SMS login
                    mPresenter.login(phone, "", "3", "", "", code, "",
                            MMKVUtils.getInstance().decodeString("deviceToken", ""));
                }
                break;
            case R.id.tv_login_password:
                LoginPasswordActivity.start(this);
                break;
            case R.id.tv_login_third:
                LoginLorvaRiaActivity.start(this);
                break;
            case R.id.tv_login_passport:
                LoginChooseSmsActivity.start(this);
                break;
        }
    }

    @Override
    public void onData(int type, Object obj) {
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
                tvCommit.setText("登录");
                break;
            case 172:
                // Success: posts event 1028 and closes the login screens, including this one.
                loggedIn(this);
                break;
        }
    }

    /** After a login: tells the app (event 1028) and closes the password, SMS and one-key logins and the caller. */
    static void loggedIn(Activity activity) {
        // The event is posted before any screen is closed, so listeners learn of the login while
        // the stack is still intact.
        EventBus.getDefault().post(new EventObj<>(1028, null));
        ToastUtils.showCustomToast("登录成功");
        AppManager.getInstance().finishActivity(LoginPasswordActivity.class);
        AppManager.getInstance().finishActivity(LoginSmsCodeActivity.class);
        AppManager.getInstance().finishActivity(LoginOneKeyActivity.class);
        // Also finishes the caller, which covers screens that are not among the three classes
        // above.
        activity.finish();
    }

    static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast("请输入手机号");
            return false;
        }
        // Only the length is checked, not the characters. For example, "12345" gets the second
        // toast, and any 11 characters pass.
        if (phone.length() != 11) {
            ToastUtils.showCustomToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** The commit button is enabled while the phone has 11 characters and the second field at least 6. */
    static void watchPair(EditText phone, EditText second, TextView commit) {
        // One watcher is shared by both fields, so an edit to either one recomputes the state.
        // Until the first edit, the button keeps the state set by the layout.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, an 11-character phone with the 5-character "12345" is not ready; a
                // 6th character enables the button.
                boolean ready = CommonUtils.getText(phone).length() == 11 && CommonUtils.getText(second).length() >= 6;
                commit.setBackgroundResource(ready ? R.drawable.shape_e80000_corner_360 : R.drawable.shape_f8b3b3_corner_360);
                commit.setEnabled(ready);
            }
        };
        phone.addTextChangedListener(watcher);
        second.addTextChangedListener(watcher);
    }

    /** Makes 《用户协议》 and 《隐私政策》 of R.string.login_agreement2 open their pages. */
    static void initAgreement(Activity activity, TextView tvAgreement) {
        // The span offsets are fixed character positions in the string resource and must be
        // updated if that text changes.
        SpannableString spannable = new SpannableString(activity.getString(R.string.login_agreement2));
        spannable.setSpan(new PageSpan(activity, "https://www.carportal.example/app/public/service_agreement.html"),
                7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new PageSpan(activity, "https://www.carportal.example/app/public/privacy_policy.html"),
                14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannable);
        // Without LinkMovementMethod, the ClickableSpans would draw but not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A tappable span that opens its URL in WebActivity. It keeps the activity so that it can
     * start the page and read the link colour.
     */
    private static class PageSpan extends ClickableSpan {
        private final Activity activity;
        private final String url;

        PageSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.start(activity, url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(activity, R.color.color_243356));
            // Replaces the default link look with the app colour and no underline.
            ds.setUnderlineText(false);
        }
    }
}
