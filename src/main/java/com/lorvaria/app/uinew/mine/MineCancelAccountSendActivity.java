/*
 * Verifies the signed-in user's bound phone before deleting the account. onCreate reads the phone
 * from mUserDetail, shows it masked and enables the commit button only while the code field has
 * text. Each loaderFinish and each tap on the send button asks the presenter for a code; commit
 * opens a confirmation dialog whose positive button sends the delete request with the typed code.
 * Replies come back through onData: a type 19 reply starts a countdown on the send button, and a
 * type 177 reply clears the stored user and token, opens MainActivity and closes this screen.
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

import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.widget.TimeCountTimer1;
import com.gyf.immersionbar.ImmersionBar;

/**
 * describe: 验证手机号
 */
public class MineCancelAccountSendActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_verify_code)
    EditText etSmsCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    private Unbinder unbinder;
    /**
     * Holds the trimmed code from the last commit tap so the dialog callback can send it later.
     */
    private String mobileCode;
    /**
     * Set in onCreate only when mUserDetail has a non-empty phone; otherwise it stays null and
     * requestData stops at its toast.
     */
    private String phone;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineCancelAccountSendActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unbind means a second onDestroy pass does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_account_send);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The phone is assigned inside the condition. With "13812345678" the first 3 and last 4
        // characters give "138****5678" in the label.
        if (mUserDetail != null && !TextUtils.isEmpty(phone = mUserDetail.getShouji())) {
            tvLabel2.setText(String.format("为保证您的账号安全，我们需要验证您的身份，请输入当前手机号 %s 收到的验证码。", String.format("%s****%s", phone.substring(0, 3), phone.substring(phone.length() - 4))));
        }
        // Keeps commit enabled only while the field holds text. Whitespace-only text still enables
        // it, but onClick trims it and rejects the empty result.
        etSmsCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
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
        return new PresenterLoader<>(this, () -> new ApiPresenter(MineCancelAccountSendActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * There is no once-only flag here, so every loaderFinish call sends another code request.
     */
    @Override
    public void loaderFinish() {
        super.loaderFinish();
        requestData();
    }

    private void requestData() {
        // The empty-phone check comes first, so no request is made and the user sees a toast
        // instead.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast("绑定手机号为空");
            return;
        }
        if (mPresenter != null) {
            mPresenter.getMobileCode(phone, "7");
        }
    }

    @OnClick({R.id.tv_commit, R.id.tv_send_sms})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_commit) {
            // The code is trimmed before the empty check, so "  " counts as empty and shows the
            // error.
            mobileCode = etSmsCode.getText().toString().trim();
            if (TextUtils.isEmpty(mobileCode)) {
                showError(1, "请输入验证码");
                return;
            }
            deleteUser();

        } else if (id == R.id.tv_send_sms) {
            requestData();
        }
    }

    private void deleteUser() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        // The dialog is dismissed before the request. If the presenter or user detail is null, the
        // delete is skipped without any message.
        dialog.setMessage("\n确定注销当前账号吗？\n").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.deleteUser(mUserDetail, mobileCode);
                }

            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onData(int type, Object data) {
        switch (type) {
            // Each type 19 reply builds a new TimeCountTimer1 on the send button and starts it.
            case 19:
                //发送验证码
                TimeCountTimer1 codeTimer = new TimeCountTimer1(this, tvSendSms);
                codeTimer.start();
                break;
            case 177:
                // Both the in-memory user and the stored "token" entry are cleared before
                // MainActivity starts at 0, and finish() takes this screen off the stack.
                BaseApplication.getInstance().setUserDetail(null);
                MMKVUtils.getInstance().remove("token");
                MainActivity.start(this, 0);
                finish();
                break;
        }
    }
}
