/*
 * Offers no login of its own: the two links open the SMS-code screen or the password screen. There
 * is no presenter and no double-click guard.
 */
package com.lorvaria.app.uinew.user;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;

/**
 * One-key login with the phone's own number. The carrier sign-in service behind it can't be had
 * here, so the screen says so and offers the SMS-code and the password logins.
 */
public class LoginOneKeyActivity extends BaseActivity {

    private Unbinder unbinder;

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
        setContentView(R.layout.activity_login_one_key);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_login_sms, R.id.tv_login_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_sms:
                // LoginSmsCodeActivity.start reuses an open SMS screen and clears the screens
                // above it.
                LoginSmsCodeActivity.start(this);
                break;
            case R.id.tv_login_password:
                LoginPasswordActivity.start(this);
                break;
        }
    }
}
