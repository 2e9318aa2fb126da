/*
 * Presents the settings menu and routes each tap either to another screen or to the presenter.
 * Rows that need an account are hidden in onResume when mUserDetail is null, and their taps still
 * pass a login check. The update check and the confirmed sign-out are sent through mPresenter, and
 * their answers come back to onData by flag.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.UpdateInfo;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.dialog.UpdateContentDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings (mine tab, gear icon): account security, browsing settings, blacklist, help and feedback, update check and
 * sign-out. Sign-out tells the server (loginOut), forgets the saved user and posts event 1029.
 */
public class MineSettingActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_account_safe)
    TextView tvAccountSafe;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Computed on every resume rather than once in onCreate, so the three rows follow whatever
        // mUserDetail holds each time the screen comes back to the front.
        int signedIn = mUserDetail == null ? View.GONE : View.VISIBLE;
        tvAccountSafe.setVisibility(signedIn);
        tvBlackList.setVisibility(signedIn);
        tvLogout.setVisibility(signedIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter comes from a loader, which is why each call through mPresenter is guarded
        // by a null check.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_account_safe, R.id.tv_scan_setting, R.id.tv_black_list, R.id.tv_feedback, R.id.tv_question,
            R.id.tv_update, R.id.tv_logout})
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped for every row, so a quick
        // double tap cannot open a screen or the dialog twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_account_safe) {
            // The row is hidden without a user, but the tap is still gated by isLogin(true); the
            // blacklist row works the same way.
            if (BaseApplication.getInstance().isLogin(true)) {
                MineAccountSafeActivity.start(this);
            }
        } else if (id == R.id.tv_scan_setting) {
            // Browsing settings, feedback and help open with no login check.
            ScanSettingActivity.start(this);
        } else if (id == R.id.tv_black_list) {
            if (BaseApplication.getInstance().isLogin(true)) {
                MineBlackListActivity.start(this);
            }
        } else if (id == R.id.tv_feedback) {
            QuestionFeedBackActivity.start(this);
        } else if (id == R.id.tv_question) {
            QuestionListActivity.start(this);
        } else if (id == R.id.tv_update) {
            if (mPresenter != null) {
                // The answer arrives in onData under flag 130.
                mPresenter.onUpdate();
            }
        } else if (id == R.id.tv_logout) {
            new CommonDialog(this).setTitle("退出登录").setMessage("确定退出当前账号吗？")
                    .setNegtive("取消").setPositive("退出")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Without a presenter or a user, confirming does nothing and no
                            // message is shown.
                            if (mPresenter != null && mUserDetail != null) {
                                // The device token saved in MMKV goes with the request; when none
                                // was saved, an empty string is sent.
                                mPresenter.loginOut(mUserDetail, MMKVUtils.getInstance().decodeString("deviceToken", ""));
                            }
                        }

                        @Override
                        public void onNegtiveClick() {
                        }
                    }).show();
        }
    }

    @Override
    public void onData(int flag, Object data) {
        switch (flag) {
            case 130: // update check
                UpdateInfo info = (UpdateInfo) data;
                // A null answer and one with an empty appUrl both count as up to date; only a
                // non-empty appUrl opens the update dialog.
                if (info != null && !TextUtils.isEmpty(info.getAppUrl())) {
                    new UpdateContentDialog(this, info).show();
                } else {
                    ToastUtils.showCustomToast("已是最新版本");
                }
                break;
            case 178: // signed out
                // The application's user and this activity's mUserDetail are both cleared before
                // the event is posted and the screen finishes, so nothing here still refers to the
                // signed-out user.
                BaseApplication.getInstance().setUserDetail(null);
                mUserDetail = null;
                EventBus.getDefault().post(new EventObj<>(1029, null));
                ToastUtils.showCustomToast("已退出登录");
                finish();
                break;
            default:
                break;
        }
    }
}
