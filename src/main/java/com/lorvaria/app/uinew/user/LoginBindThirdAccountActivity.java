/*
 * Binds a phone number to a third-party login identity that the caller passes in as Intent extras.
 * Two text watchers keep the commit button enabled only while the phone field has exactly 11
 * characters and the code field has at least 6. Clicks go to the presenter to request an SMS code
 * or to log in with the phone, the code and the stored third-party data. Results come back through
 * onData keyed by an integer type: they toggle a loading overlay, show a bind dialog or start a
 * resend countdown, or close the login screens on success. onCreate must inflate the layout before
 * binding views, and initAgreement turns two fixed ranges of the agreement text into clickable
 * links.
 */
package com.lorvaria.app.uinew.user;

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
import com.lorvaria.app.uinew.user.bean.UserThirdBean;
import com.lorvaria.app.uinew.user.dialog.LoginBindThirdDialog;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.widget.TimeCountTimer1;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is created through onCreateLoader, and onData is the single callback for every
 * request this screen starts.
 */
public class LoginBindThirdAccountActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private Unbinder unbinder;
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
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    /**
     * These three fields are filled once in onCreate from the extras written by start and are
     * passed unchanged to login; each is null if its extra was not supplied.
     */
    private String loginType;
    private String UID;
    private String nickName;

    /**
     * 第三方登陆 绑定手机号
     *
     * @param context
     * @param type    登陆类型
     * @param UID     第三方账号唯一标识
     * @param N       昵称
     */
    public static void start(Context context, String type, String UID, String N) {
        // The extra keys must match the ones read in onCreate, or the fields stay null.
        Intent intent = new Intent(context, LoginBindThirdAccountActivity.class);
        intent.putExtra("loginType", type);
        intent.putExtra("UID", UID);
        intent.putExtra("nickName", N);

        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate ended before bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_third_account);
        // Binding has to follow setContentView because the bound ids are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)
                .init();

        loginType = getIntent().getStringExtra("loginType");
        UID = getIntent().getStringExtra("UID");
        nickName = getIntent().getStringExtra("nickName");


        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Both conditions are checked on every change, so the button stays disabled until
                // the phone has 11 characters and the code has 6 or more, for example an
                // 11-character phone with a 5-character code still disables it.
                if (!TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etSmsCode))) {
                    if (charSequence.length() == 11 && CommonUtils.getText(etSmsCode).length() >= 6) {
                        tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                        tvCommit.setEnabled(true);
                    } else {
                        tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                        tvCommit.setEnabled(false);
                    }
                } else {
                    tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                    tvCommit.setEnabled(false);
                }
            }
        });

        // This watcher repeats the phone watcher's rule from the code field's side, so editing
        // either field can enable or disable the button.
        etSmsCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(CommonUtils.getText(etPhone))) {
                    if (CommonUtils.getText(etPhone).length() == 11 && charSequence.toString().length() >= 6) {
                        tvCommit.setBackgroundResource(R.drawable.shape_e80000_corner_360);
                        tvCommit.setEnabled(true);
                    } else {
                        tvCommit.setBackgroundResource(R.drawable.shape_f8b3b3_corner_360);
                        tvCommit.setEnabled(false);
                    }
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

    @OnClick({R.id.tv_send_sms, R.id.tv_commit})
    public void onClick(View view) {
        // Rapid repeated taps return early here, so one tap sends at most one request.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_commit:
                // The agreement checkbox is checked before any field is validated, so an unchecked
                // box always produces this toast first.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showCustomToast("请勾选协议");
                    return;
                }
                String phone = CommonUtils.getText(etPhone);
                String etSmsCodeText = CommonUtils.getText(etSmsCode);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etSmsCodeText)) {
                    ToastUtils.showCustomToast("请输入验证码");
                    return;
                }
                if (mPresenter != null) {
                    // The device token is read from MMKV at the moment of the call and falls back
                    // to an empty string if none was saved.
                    mPresenter.login(phone, "", loginType, nickName, UID, etSmsCodeText, "",
                            MMKVUtils.getInstance().decodeString("deviceToken", ""));
                }
                break;
            case R.id.tv_send_sms:
                // The same empty and 11-character checks as for commit run before a code is
                // requested, because the request uses only the phone field.
                if (TextUtils.isEmpty(CommonUtils.getText(etPhone))) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (CommonUtils.getText(etPhone).length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.getMobileCode(CommonUtils.getText(etPhone), "9");
                }
                break;
        }
    }

    @Override
    public void onData(int type, final Object obj) {
        switch (type) {
            // Type 99 hides the loading overlay and puts the button label back, undoing type 98.
            case 99:
                rlLoading.setVisibility(View.GONE);
                tvCommit.setText("绑定");
                break;
            case 98:
                // The label is blanked while the overlay is visible and restored by type 99.
                rlLoading.setVisibility(View.VISIBLE);
                tvCommit.setText("");
                break;
            // On success an EventBus event with code 1028 and a null payload is posted, the other
            // login screens still open are closed through AppManager, and this screen finishes
            // itself.
            case 172:
                EventBus.getDefault().post(new EventObj<>(1028, null));
                ToastUtils.showCustomToast("绑定成功");
                AppManager.getInstance().finishActivity(LoginPasswordActivity.class);
                AppManager.getInstance().finishActivity(LoginSmsCodeActivity.class);
                AppManager.getInstance().finishActivity(LoginOneKeyActivity.class);
                finish();
                break;

            case 19:
                // A non-null UserThirdBean opens the bind dialog, and a null result starts the
                // countdown on the send button instead.
                UserThirdBean bean = (UserThirdBean) obj;
                if (bean != null) {
                    new LoginBindThirdDialog(this, bean)
                            .setOnClickBottomListener(new LoginBindThirdDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (mPresenter != null) {
                                        mPresenter.getMobileCode(CommonUtils.getText(etPhone), "10");
                                    }
                                }

                                @Override
                                public void onNegtiveClick() {

                                }
                            }).show();
                } else {
                    new TimeCountTimer1(this, tvSendSms).start();
                }


                break;
        }
    }

    /**
     * 初始化用户协议和隐私政策
     */
    private void initAgreement() {
        // The link ranges are fixed character offsets into this string resource, with the end
        // index excluded: 7 to 13 and 14 to 20. If the text is reworded, the links land on the
        // wrong characters, and setSpan throws if the string is shorter than 20 characters.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_agreement2));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转用户协议页面
                WebActivity.start(LoginBindThirdAccountActivity.this, "https://www.appsite.example/app/public/service_agreement.html");
            }

            // The link is drawn in the app colour without the default underline; the second span
            // does the same.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };
        // This second span covers the 14 to 20 range and opens a different page from the first.
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转隐私政策页面
                WebActivity.start(LoginBindThirdAccountActivity.this, "https://www.appsite.example/app/public/privacy_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_243356));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        //设置点击事件时 必须设置MovementMethod不然点击事件不会生效
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
