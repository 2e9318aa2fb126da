/*
 * Runs a two-step flow held in the verified flag. onClick uses the flag to decide which phone gets
 * a code and which presenter call the commit button makes. Result 107 in onData sets the flag and
 * resets the form for the second step. The first step uses the phone read from the user detail in
 * onCreate, and the second uses the new phone typed into etPhone. Result 94 writes the new phone
 * back into the user detail and the application before closing.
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

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.widget.TimeCountTimer1;

/**
 * Changes the bound phone in two steps: first a code sent to the current phone verifies the owner
 * (verifyMobile), then the new phone is entered and confirmed with a code sent to it (changePhone).
 */
public class MineRebindMobileActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    private Unbinder unbinder;
    /**
     * The currently bound phone, read once in onCreate; null when there is no user detail.
     */
    private String phone;
    /** Whether the current phone has been verified (second step). */
    private boolean verified;
    private TimeCountTimer1 timer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineRebindMobileActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_rebind_mobile);
        unbinder = ButterKnife.bind(this);
        // Masking needs at least 7 characters so the first 3 and the last 4 don't overlap:
        // 12345678901 becomes 123****8901. A shorter or missing phone leaves the label text from
        // the layout.
        if (mUserDetail != null && !TextUtils.isEmpty(phone = mUserDetail.getShouji()) && phone.length() >= 7) {
            tvLabel2.setText(String.format("为了您的账号安全，请先验证当前手机号 %s****%s",
                    phone.substring(0, 3), phone.substring(phone.length() - 4)));
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_commit})
    public void onClick(View view) {
        // Without a presenter or a user there is nothing to send, so both buttons do nothing.
        if (mPresenter == null || mUserDetail == null) {
            return;
        }
        String newPhone = CommonUtils.getText(etPhone);
        // The new-phone checks apply only in the second step, and they run before either button
        // acts; the length rule requires exactly 11 characters.
        if (verified && TextUtils.isEmpty(newPhone)) {
            ToastUtils.showCustomToast("请输入新手机号");
            return;
        }
        if (verified && newPhone.length() != 11) {
            ToastUtils.showCustomToast("请输入正确的手机号");
            return;
        }
        if (view.getId() == R.id.tv_send_sms) {
            // In the first step a code can be sent only when a bound phone was read.
            if (!verified && TextUtils.isEmpty(phone)) {
                ToastUtils.showCustomToast("绑定手机号为空");
                return;
            }
            // smsType 4: verify the current phone, 5: the new phone
            mPresenter.getMobileCode(verified ? newPhone : phone, verified ? "5" : "4");
            return;
        }
        String code = CommonUtils.getText(etSmsCode);
        // Both steps need a code before anything is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast("请输入验证码");
            return;
        }
        if (verified) {
            mPresenter.changePhone(mUserDetail, newPhone, code);
        } else {
            mPresenter.verifyMobile(mUserDetail, phone, code, "4");
        }
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            case 19:
                // Result 19 starts a TimeCountTimer1 on the send button; the timer is kept so that
                // onDestroy or the start of step two can cancel it.
                timer = new TimeCountTimer1(this, tvSendSms);
                timer.start();
                break;
            case 107: // current phone verified: ask for the new one
                verified = true;
                if (timer != null) {
                    timer.cancel();
                }
                // The send button is re-enabled and relabelled, and the code field is cleared, so
                // the new phone can request and enter its own code.
                tvSendSms.setEnabled(true);
                tvSendSms.setText("获取验证码");
                etSmsCode.setText("");
                etPhone.setVisibility(View.VISIBLE);
                tvLabel2.setText("请输入新的手机号");
                tvCommit.setText("确定");
                break;
            case 94: // phone changed
                // The phone is read from the field again when result 94 arrives, then stored in
                // the user detail and in the application's copy.
                mUserDetail.setShouji(CommonUtils.getText(etPhone));
                BaseApplication.getInstance().setUserDetail(mUserDetail);
                ToastUtils.showCustomToast("手机号更换成功");
                finish();
                break;
        }
    }
}
