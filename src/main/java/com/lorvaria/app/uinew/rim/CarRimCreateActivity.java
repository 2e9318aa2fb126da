/*
 * Screen for creating a car circle: the user picks a logo and a background image, types a name and
 * a description, then publishes. Each image tap records which slot is being filled in imageType,
 * asks for permissions and opens a cropping gallery picker. The cropped file path comes back in
 * onActivityResult and is handed to the presenter together with the user's uid. The presenter
 * answers through onData: request 167 fills logoPath or backgroundPath and shows the image, and
 * request 92 confirms creation and closes the screen. Publishing is checked locally before
 * createCommunity is sent with both stored paths.
 */
package com.lorvaria.app.uinew.rim;

import android.Manifest;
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

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own IApiView, so the presenter built in onCreateLoader delivers its results back to
 * onData.
 */
public class CarRimCreateActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    /**
     * Launches the screen with a plain explicit intent; no extras are needed because all input is
     * gathered on the screen itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CarRimCreateActivity.class));
    }

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_num)
    TextView tvNameNum;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_desc_num)
    TextView tvDescNum;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must come after setContentView, because the generated binding searches the
        // window's decor view and throws if a required view is missing.
        setContentView(R.layout.activity_car_rim_create);
        unbinder = ButterKnife.bind(this);
        // Live character counters: typing "abc" shows "3/15" for the name and "3/50" for the
        // description; a counter only changes while its field is non-empty.
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    tvNameNum.setText(String.format("%d/15", s.toString().length()));
                }
            }
        });
        etDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    tvDescNum.setText(String.format("%d/50", s.toString().length()));
                }
            }
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader builds the presenter with a fresh ApiModel and this activity as its view,
        // which is how presenter replies reach onData.
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarRimCreateActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder = null;
        }
    }

    /**
     * One handler serves the four clickable views wired in the binding class; the back arrow
     * closes the screen without keeping anything entered.
     */
    @OnClick({R.id.iv_back, R.id.iv_background, R.id.tv_publish, R.id.iv_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                // imageType is set before the permission request so that the later upload reply in
                // onData knows whether to fill the logo (1) or the background (2).
                imageType = 1;
                // choosePicture is passed as the callback to run once the permission request is
                // handled.
                SXPermissionsUtils.getPermissions(CarRimCreateActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO}, this::choosePicture);
                break;
            case R.id.iv_background:
                imageType = 2;
                SXPermissionsUtils.getPermissions(CarRimCreateActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO}, this::choosePicture);
                break;
            case R.id.tv_publish:
                checkInfoCallback();
                break;
        }
    }

    /**
     * imageType persists across the picker and upload round trips; logoPath and backgroundPath
     * stay null until onData stores a reply, which is what checkInfoCallback tests.
     */
    private int imageType;
    private String logoPath, backgroundPath;

    /**
     * Opens a single-select image gallery with a camera option and cropping at a 1:1 aspect ratio;
     * the result returns to onActivityResult under request code 188, which must match the case
     * there.
     */
    public void choosePicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .cropWH(200, 200)
                .compress(false)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(200)
                .synOrAsy(true)
                .forResult(188);
    }

    /**
     * Checks inputs in screen order (logo, name, description, background) and stops at the first
     * missing one with a toast, so one tap shows at most one message.
     */
    private void checkInfoCallback() {
        if (TextUtils.isEmpty(logoPath)) {
            ToastUtils.showCustomToast("请选择圈子logo");
            return;
        }
        if (TextUtils.isEmpty(CommonUtils.getText(etName))) {
            ToastUtils.showCustomToast("请输入车圈名称");
            return;
        }
        if (TextUtils.isEmpty(CommonUtils.getText(etDesc))) {
            ToastUtils.showCustomToast("请输入车圈简介");
            return;
        }
        if (TextUtils.isEmpty(backgroundPath)) {
            ToastUtils.showCustomToast("请选择圈子背景");
            return;
        }
        // If the presenter or user details are unavailable, nothing is sent and no message
        // appears; the image paths sent are the ones stored in onData.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.createCommunity(mUserDetail.getUid(), mUserDetail.getNickname(), CommonUtils.getText(etName),
                    CommonUtils.getText(etDesc), logoPath, backgroundPath, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // Cut paths are collected because choosePicture enables cropping; the list goes to
                // the presenter with the user's uid, and its reply arrives in onData as request
                // 167.
                List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                if (!ListUtil.isNullOrEmpty(pictures)) {
                    List<String> imgs = new ArrayList<>();
                    for (LocalMedia picture : pictures) {
                        imgs.add(picture.getCutPath());
                    }
                    if (mPresenter != null && mUserDetail != null) {
                        mPresenter.getFile2QiNiuYun(this, imgs, mUserDetail.getUid());
                    }
                }
                break;
        }
    }

    @Override
    public void onData(int requestId, Object data) {
        switch (requestId) {
            case 167:
                // Request 167 is expected to carry a list of strings; only the first entry is
                // used, since the picker allows a single selection.
                List<String> images = (List<String>) data;
                if (!ListUtil.isNullOrEmpty(images)) {
                    if (imageType == 1) {
                        logoPath = images.get(0);
                        GlideUtils.loadImageView(this, logoPath, ivImg);
                    } else if (imageType == 2) {
                        backgroundPath = images.get(0);
                        GlideUtils.loadImageView(this, backgroundPath, ivBackground);
                        // Choosing a background swaps the create label for the update label, and
                        // nothing on this screen swaps it back.
                        tvCreate.setVisibility(View.GONE);
                        tvUpdate.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Request 92 is the creation reply: it shows a confirmation toast and closes the
            // screen.
            case 92:
                ToastUtils.showCustomToast("创建车圈成功");
                finish();
                break;
        }
    }
}
