/*
 * Shows the account security screen: a masked bound phone number, bind and unbind buttons for
 * WeChat and QQ, and rows for changing the password, rebinding the phone and cancelling the
 * account. Once the presenter loader finishes, the activity asks for the bound-account list. When
 * tag 176 arrives in onData, each entry is stored in qq, weixin or shouji and its row is redrawn
 * through changeTextViewStatus. A bind button either asks the presenter to unbind or starts
 * third-party authorization, whose result comes back through onCallback into updateUserBind; tag
 * 102 then reloads the list.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Activity;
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

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.listener.IThirdPartCallback;
import com.lorvaria.app.mvp.contact.BindUserInfoConstact;
import com.lorvaria.app.mvp.presenter.BindUserInfoPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.ThirdPartService;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.bean.UserBindBean;
import com.lorvaria.app.utils.ListUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * 账户安全
 */
public class MineAccountSafeActivity extends BaseActivity<BindUserInfoPresenter, BindUserInfoConstact.IBindUserInfoView, BindUserInfoConstact.IBindUserInfoModel> implements BindUserInfoConstact.IBindUserInfoView, IThirdPartCallback {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qq)
    TextView tv_qq;



    @BindView(R.id.tv_bind_wx)
    TextView tv_bind_wx;

    @BindView(R.id.tv_bind_qq)
    TextView tv_bind_qq;

    private Unbinder unbinder;
    /**
     * Raw phone number read from mUserDetail in onCreate. It stays null when none is present,
     * which makes the password, rebind and cancel rows show a toast instead of proceeding. Later
     * list updates redraw tvPhone but never change this field.
     */
    private String phone;

    /**
     * Bound-account entries taken from the tag 176 list, null until it arrives. While an entry is
     * null its bind button does nothing. changeTextViewStatus reads the nickname from these
     * fields, so each must be assigned before its row is redrawn.
     */
    private UserBindBean qq;
    private UserBindBean weixin;
    private UserBindBean shouji;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbinder is only assigned once onCreate reaches ButterKnife.bind.
        if (unbinder != null)
            unbinder.unbind();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineAccountSafeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_safe);
        // Binding must follow setContentView so the annotated views exist in the window; tvPhone
        // is used just below.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Masks the middle of the number, keeping the first three and last four characters, so
        // 12345678901 becomes 123****8901. The number needs at least four characters, or the
        // second substring call throws.
        if (mUserDetail != null && !TextUtils.isEmpty(mUserDetail.getShouji())) {
            phone = mUserDetail.getShouji();
            tvPhone.setText(String.format("%s****%s", phone.substring(0, 3), phone.substring(phone.length() - 4)));
        }
    }

    @Override
    public Loader<BindUserInfoPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built inside a PresenterLoader, with this activity as its view and a
        // new model.
        return new PresenterLoader<>(this, () -> new BindUserInfoPresenter(this, new BindUserInfoConstact.BindUserInfoModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The bound-account request is sent here, after the base class finishes loading, rather
        // than in onCreate; its list arrives as tag 176. It is skipped while the presenter or user
        // detail is null.
        if (mPresenter != null && mUserDetail != null)
            mPresenter.getUserBindAccount(mUserDetail);
    }

    @OnClick({R.id.rlt_edit_password, R.id.rlt_bind_account, R.id.rlt_logout_account, R.id.tv_bind_qq, R.id.tv_bind_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_edit_password:
                // Each of the three rows returns with no effect unless the application reports a
                // logged-in user, and then still needs a known phone number.
                if (!BaseApplication.getInstance().isLogin(false)) return;
                if (!TextUtils.isEmpty(phone)) {
                    CommonDialog commonDialog = new CommonDialog(this);
                    // Shows the masked number in a confirm dialog before opening the
                    // reset-password screen; the negative callback does nothing here.
                    commonDialog.setTitle("修改登录密码").setMessage("将给手机" + String.format("%s****%s", phone.substring(0, 3), phone.substring(phone.length() - 4)) + "发送验证码").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            MineResetPwdActivity.start(MineAccountSafeActivity.this);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                } else {
                    ToastUtils.showCustomToast("绑定手机号为空");
                }
                break;
            case R.id.rlt_logout_account:
                if (!BaseApplication.getInstance().isLogin(false)) return;
                if (!TextUtils.isEmpty(phone)) {
                    MineCancelAccountActivity.start(this);
                } else {
                    ToastUtils.showCustomToast("绑定手机号为空");
                }
                break;

            case R.id.rlt_bind_account: {
                if (!BaseApplication.getInstance().isLogin(false)) return;
                if (!TextUtils.isEmpty(phone)) {
                    CommonDialog commonDialog = new CommonDialog(this);
                    // Same confirm pattern as the password row, but leading to the rebind screen.
                    commonDialog.setTitle("更换已绑定的手机号？").setMessage("当前绑定的手机号码为" + String.format("%s****%s", phone.substring(0, 3), phone.substring(phone.length() - 4))).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            MineRebindMobileActivity.start(MineAccountSafeActivity.this);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                } else {
                    ToastUtils.showCustomToast("绑定手机号为空");
                }
            }

            // This break sits outside the braced block and ends the rebind case.
            break;

            case R.id.tv_bind_wx:
                // A bound account is unbound through the presenter with its type code and an empty
                // id and nickname. An unbound one starts authorization, which reports back through
                // onCallback. Nothing happens before the bound list has set weixin.
                if (weixin != null) {
                    if (weixin.isIsbind()) {
                        if (mPresenter != null) {
                            mPresenter.updateUserBind(mUserDetail.getUid(), "5", "", "");
                        }
                    } else {
                        ThirdPartService.getInstance().callThirdPart(SHARE_MEDIA.WEIXIN, this, this);
                    }
                }
                break;
            case R.id.tv_bind_qq:
                // Same flow as WeChat, using the QQ type code and QQ authorization.
                if (qq != null) {
                    if (qq.isIsbind()) {
                        if (mPresenter != null) {
                            mPresenter.updateUserBind(mUserDetail.getUid(), "3", "", "");
                        }
                    } else {
                        ThirdPartService.getInstance().callThirdPart(SHARE_MEDIA.QQ, this, this);

                    }
                }
                break;
        }
    }

    @Override
    public void onCallback(SHARE_MEDIA type, Map<String, String> map) {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.updateUserBind(mUserDetail.getUid(), map.get("logintype"), map.get("uid"), map.get("nickName"));
        }
    }

    @Override
    public void onData(int tag, Object o) {
        switch (tag) {
            case 102: // bind state changed: reload bound accounts
                if (mPresenter != null && mUserDetail != null)
                    mPresenter.getUserBindAccount(mUserDetail);
                break;
            case 176: { // bound account list
                // Unchecked cast of this tag's payload to a list of UserBindBean. Entries are
                // matched by display name. Other names are skipped, a later duplicate overwrites
                // the earlier one, and a null name would throw in the string switch.
                List<UserBindBean> list = (List<UserBindBean>) o;
                if (!ListUtil.isNullOrEmpty(list)) {
                    for (UserBindBean bean : list) {
                        switch (bean.getName()) {
                            case "微信":
                                weixin = bean;
                                changeTextViewStatus(weixin.isIsbind(), 1);
                                break;

                            case "QQ":
                                qq = bean;
                                changeTextViewStatus(qq.isIsbind(), 2);
                                break;

                            case "手机":
                                shouji = bean;
                                changeTextViewStatus(shouji.isIsbind(), 0);
                                break;
                        }
                    }
                }
            }
            break;
            case 98: // show loading
                showLoading("加载中...");
                break;
            case 99: // hide loading
                hideLoading();
                break;


        }
    }

    /**
     * Redraws one row, where type 0 is the phone, 1 is WeChat and 2 is QQ. The phone row changes
     * only when it is bound and the value is not blank; it reuses the three-plus-four mask on the
     * trimmed value, and otherwise keeps its earlier text. The social rows switch label, button
     * text, text colour and background between the bound and unbound looks. Their label appends
     * the nickname from weixin or qq.
     */
    private void changeTextViewStatus(boolean isBind, int type) {
        if (type == 0) {
            if (isBind) {
                if (shouji != null && !TextUtils.isEmpty(shouji.getValue().trim())) {
                    tvPhone.setText(String.format("%s****%s", shouji.getValue().trim().substring(0, 3), shouji.getValue().trim().substring(shouji.getValue().trim().length() - 4)));
                }

            }

        } else {
            if (type == 1) {
                tv_wx.setText(isBind ? "微信(" + weixin.getNickname() + ")" : "微信");
                tv_bind_wx.setText(isBind ? "取消绑定" : "绑定");
                tv_bind_wx.setTextColor(isBind ? getResources().getColor(R.color.color_626C83) : getResources().getColor(R.color.white));
                tv_bind_wx.setBackgroundResource(isBind ? R.drawable.shape_c6cad3_stroke_360 : R.drawable.shape_e80000_corner_360);
            } else if (type == 2) {
                tv_qq.setText(isBind ? "QQ(" + qq.getNickname() + ")" : "QQ");
                tv_bind_qq.setText(isBind ? "取消绑定" : "绑定");
                tv_bind_qq.setTextColor(isBind ? getResources().getColor(R.color.color_626C83) : getResources().getColor(R.color.white));
                tv_bind_qq.setBackgroundResource(isBind ? R.drawable.shape_c6cad3_stroke_360 : R.drawable.shape_e80000_corner_360);
            }
        }
    }
}
