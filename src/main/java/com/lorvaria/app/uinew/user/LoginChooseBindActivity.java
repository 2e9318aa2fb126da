/*
 * Lets a user who has an SSO credential either log into the account already registered under it or
 * register a new account with it. The two start overloads pass the token along with a phone number
 * or a UserDetail. onCreate reads the "register" flag to decide which of the two extras to use,
 * and shows the avatar and name only for a registered user. Commit sends either loginBindUser with
 * the user's uid or loginSSOProduct with the phone. onData saves the returned token, requests user
 * info, and on type 96 closes every login screen.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.gyf.immersionbar.ImmersionBar;

public class LoginChooseBindActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_commit)
    TextView tvCommit;


    private Unbinder unbinder;
    /**
     * 是否已注册sso 账号
     */
    private boolean isRegister;

    private String token;
    private String phone;

    /**
     * Set only when isRegister is true; otherwise it stays null.
     */
    private UserDetail mUserBean;

    /**
     * @param context
     * @param isRegister 用户是否已注册sso账号
     * @param token      sso登陆凭证
     * @param phone      手机号
     */
    public static void start(Context context, boolean isRegister, String token, String phone) {
        Intent intent = new Intent(context, LoginChooseBindActivity.class);
        intent.putExtra("register", isRegister);
        intent.putExtra("token", token);
        intent.putExtra("phone", phone);

        context.startActivity(intent);
    }

    /**
     * @param isRegister 用户是否已注册sso账号
     * @param token      sso登陆凭证
     * @param bean       用户信息
     */
    public static void start(Context context, boolean isRegister, String token, UserDetail bean) {
        Intent intent = new Intent(context, LoginChooseBindActivity.class);
        intent.putExtra("register", isRegister);
        intent.putExtra("token", token);
        intent.putExtra("userBean", bean);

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
        setContentView(R.layout.activity_login_choose_bind);

        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)
                .init();

        token = getIntent().getStringExtra("token");

        isRegister = getIntent().getBooleanExtra("register", false);
        // Only one of the two extras is read, depending on the flag, so a mismatched extra is
        // silently ignored.
        if (isRegister) {
            mUserBean = (UserDetail) getIntent().getSerializableExtra("userBean");
            if (mUserBean != null) {
                GlideUtils.loadImageView(this, mUserBean.getAvatarurl(), ivHead, R.drawable.icon_default_head);

                tvName.setText(mUserBean.getNickname());
            }
        } else {
            phone = getIntent().getStringExtra("phone");
        }

        // INVISIBLE rather than GONE keeps the layout space of the avatar and name on the register
        // path.
        ivHead.setVisibility(isRegister ? View.VISIBLE : View.INVISIBLE);
        tvName.setVisibility(isRegister ? View.VISIBLE : View.INVISIBLE);

        tvCommit.setText(isRegister ? "登录此账号" : "使用通行证账号注册神选车账号");
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_commit})
    public void onClick(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_commit:
                if (isRegister) {
                    // When the bean is null the tap is dropped without any message.
                    if (mPresenter != null && mUserBean != null) {
                        mPresenter.loginBindUser(token, mUserBean.getUid());
                    }
                } else {
                    // An empty or missing phone also drops the tap silently.
                    if (mPresenter != null && !TextUtils.isEmpty(phone)) {
                        mPresenter.loginSSOProduct(token, phone);
                    }
                }

                break;
        }
    }

    @Override
    public void onData(int type, final Object obj) {
        switch (type) {
            // Cases 21 and 22 are the results of the bind and register requests. Both save the
            // session's token, then fetch user info, whose result, 96, finishes the flow.
            case 21:
                LoginSSOBean bean1 = (LoginSSOBean) obj;
                if (mPresenter != null && bean1 != null && bean1.getUser() != null) {
                    MMKVUtils.getInstance().encode("token", bean1.getToken());
                    mPresenter.getUserInfo(bean1.getUser());
                }

                break;
            case 22:
                LoginSSOBean bean = (LoginSSOBean) obj;
                if (mPresenter != null && bean != null && bean.getUser() != null) {
                    MMKVUtils.getInstance().encode("token", bean.getToken());
                    mPresenter.getUserInfo(bean.getUser());
                }
                break;
            // Type 96 closes all five login screens through AppManager before finishing this one,
            // so control returns to whatever was opened before the login flow.
            case 96:
                ToastUtils.showCustomToast("登录成功");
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
