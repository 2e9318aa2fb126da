/*
 * Collects a real name, an ID number and photos of both sides of the card, checks that none is
 * missing, and sends them as one multipart request through the presenter's ocrIdCard. The
 * presenter answers through onData with a flag. Flag 11 leads to getIdcardResult, 12 shows the
 * refusal, and 17 marks mUserDetail as verified, stores it app-wide and closes the screen.
 * choosingFront links the card taps to onPhotoCallback, because the picker returns its result
 * without saying which side it was for.
 */
package com.lorvaria.app.uinew.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorvaria.app.utils.GlideUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Real-name check before publishing: the user types his name and ID number and adds photos of both
 * sides of the ID card; ocrIdCard sends them, and once it is accepted getIdcardResult confirms the
 * check and the signed-in user is marked as verified.
 */
public class AuthActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_auth_status)
    TextView tvAuthStatus;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.iv_card_front)
    ImageView ivCardFront;
    @BindView(R.id.iv_card_back)
    ImageView ivCardBack;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Kept from ButterKnife.bind so the views can be released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Local paths of the chosen photos; both stay null until picked and must be set before submit
     * sends anything.
     */
    private String frontPath;
    private String backPath;
    /** Which side the next chosen picture is for. */
    private boolean choosingFront;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        unbinder = ButterKnife.bind(this);
        // Run once the views are bound: an already verified user sees the done message and no
        // submit button.
        showStatus();
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // submit and onData check mPresenter for null before using it.
        return new PresenterLoader<>(this, () -> new ApiPresenter(AuthActivity.this, new ApiConstact.ApiModel()));
    }

    private void showStatus() {
        // A missing mUserDetail counts as not verified.
        boolean verified = mUserDetail != null && mUserDetail.isAuth();
        tvAuthStatus.setText(verified ? "您已完成实名认证" : "请填写本人真实信息，并上传身份证正反面照片");
        tvSubmit.setVisibility(verified ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_card_front, R.id.iv_card_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_card_front:
                // onPhotoCallback reads this flag, so it is set before the picker opens. Picking
                // again for the same side replaces the earlier photo.
                choosingFront = true;
                choosePicture(this, 1);
                break;
            case R.id.iv_card_back:
                choosingFront = false;
                choosePicture(this, 1);
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoCallback(List<String> photoList) {
        super.onPhotoCallback(photoList);
        // A cancelled or empty pick keeps the photo already chosen, and only the first returned
        // path is used.
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        if (choosingFront) {
            frontPath = photoList.get(0);
            GlideUtils.loadImageView(this, frontPath, ivCardFront);
        } else {
            backPath = photoList.get(0);
            GlideUtils.loadImageView(this, backPath, ivCardBack);
        }
    }

    private void submit() {
        // Returns silently when isLogin(true) is false or when the presenter or user detail is
        // missing.
        if (!BaseApplication.getInstance().isLogin(true) || mPresenter == null || mUserDetail == null) {
            return;
        }
        String name = CommonUtils.getText(etRealName);
        String number = CommonUtils.getText(etIdNumber);
        // Checked in order: name, then number, then photos, and only the first gap is reported.
        // getText trims, so a name of blanks counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showCustomToast("请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
            ToastUtils.showCustomToast("请上传身份证正反面照片");
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        MediaType image = MediaType.parse("image/*");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("realName", RequestBody.create(text, name));
        params.put("idNumber", RequestBody.create(text, number));
        // A part map key of the form name"; filename="x makes the part a file part.
        params.put("front\"; filename=\"front.jpg", RequestBody.create(image, new File(frontPath)));
        // The back photo goes as a file part in the same way as the front one.
        params.put("back\"; filename=\"back.jpg", RequestBody.create(image, new File(backPath)));
        // The user's uid is passed to ocrIdCard as its own text body, next to the part map.
        mPresenter.ocrIdCard(params, RequestBody.create(text, mUserDetail.getUid()));
    }

    @Override
    public void onData(int flag, Object obj) {
        switch (flag) {
            case 11: // the card is accepted: ask for the result of the check
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.getIdcardResult(mUserDetail);
                }
                break;
            case 12: // refused, with the reason
                ToastUtils.showCustomToast(obj == null ? "认证失败" : obj.toString());
                break;
            case 17: // verified
                if (mUserDetail != null) {
                    // The local record and the app-wide user detail are both updated, so other
                    // screens read the user as verified without reloading.
                    mUserDetail.setAuth(true);
                    BaseApplication.getInstance().setUserDetail(mUserDetail);
                }
                ToastUtils.showCustomToast("实名认证成功");
                // Hides the submit button before finish, so the screen shows the verified state
                // while it closes.
                showStatus();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Releases the bound views after the base class's own teardown.
            unbinder.unbind();
        }
    }
}
