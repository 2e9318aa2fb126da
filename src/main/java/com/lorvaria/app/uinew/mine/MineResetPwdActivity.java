/*
 * Lets the signed-in user set a new password after confirming a code sent to the phone on their
 * profile. onCreate copies that phone into the phone field and shows it masked, loaderFinish asks
 * for the first code once the presenter exists, and the resend button repeats the request. Commit
 * checks the inputs and calls changePassword; onData starts the resend countdown on flag 19 and
 * closes the screen on flag 95.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.widget.TimeCountTimer1;

/**
 * Changes the login password: a code is sent to the bound phone when the screen opens (again on
 * "resend"); with the code the new password is set.
 */
public class MineResetPwdActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.et_verify_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Held so onDestroy can unbind the views bound in onCreate.
     */
    private Unbinder unbinder;
    private String phone;
    private boolean codeAsked;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineResetPwdActivity.class));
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
        setContentView(R.layout.activity_mine_reset_pwd);
        unbinder = ButterKnife.bind(this);
        // phone is assigned inside the condition, so it stays null without a user and is empty
        // when the profile has no number. A non-empty number under seven characters is still used
        // for sending; only the label is skipped. Seven or more keeps the two substrings from
        // overlapping: "01234567890" shows as 012****7890, while "0123456" shows as 012****3456
        // with every digit visible.
        if (mUserDetail != null && !TextUtils.isEmpty(phone = mUserDetail.getShouji()) && phone.length() >= 7) {
            tvLabel2.setText(String.format("验证码将发送至 %s****%s",
                    phone.substring(0, 3), phone.substring(phone.length() - 4)));
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The automatic first code is sent here because mPresenter is only used once the loader
        // has finished; codeAsked keeps a later loaderFinish call from sending another.
        if (!codeAsked) {
            codeAsked = true;
            sendCode();
        }
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast("绑定手机号为空");
            return;
        }
        if (mPresenter != null) {
            // smsType 3: change the password
            mPresenter.getMobileCode(phone, "3");
        }
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_send_sms) {
            sendCode();
            return;
        }
        String code = CommonUtils.getText(etSmsCode);
        String password = CommonUtils.getText(etPassword);
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast("请输入验证码");
            return;
        }
        // Only the code's presence and a password of at least six characters are checked; the
        // code's length and format are not.
        if (password.length() < 6) {
            ToastUtils.showCustomToast("密码至少6位");
            return;
        }
        // Without a presenter or a user the tap does nothing and no message is shown.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.changePassword(mUserDetail, phone, code, password);
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 19:
                // A new timer is started on tvSendSms each time flag 19 arrives; flags other than
                // 19 and 95 are ignored.
                new TimeCountTimer1(this, tvSendSms).start();
                break;
            case 95:
                ToastUtils.showCustomToast("密码修改成功");
                // The screen closes only after flag 95, so a failed change leaves it open with the
                // entered values.
                finish();
                break;
        }
    }
}
