/*
 * Shows the account cancellation screen with an agreement checkbox. One link opens the
 * cancellation agreement in WebActivity. The commit button moves on to
 * MineCancelAccountSendActivity, but only while the box is checked.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.webview.WebActivity;

public class MineCancelAccountActivity extends BaseActivity {
    @BindView(R.id.ck_xieyi)
    CheckBox ck_xieyi;
    private Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineCancelAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing the reference prevents a second unbind, which the binding class answers
            // with an exception.
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_account);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_commit, R.id.tv_proto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_proto:
                //跳转注销协议h5页面
                WebActivity.start(this, "https://www.carsite.example/app/public/cancellation.html");
                break;
            case R.id.tv_commit:
                // With the agreement unchecked, an error is shown and the method returns, so the
                // next screen cannot be reached.
                if (!ck_xieyi.isChecked()) {
                    showError(1, "请先同意注销协议");
                    return;
                }
                //注销--跳转预注销页面
                MineCancelAccountSendActivity.start(this);
                break;
        }
    }
}
