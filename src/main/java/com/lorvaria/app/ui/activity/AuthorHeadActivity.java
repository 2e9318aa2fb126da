/*
 * Shows an author's avatar in a zoomable view, lets that author replace it, and lets any viewer
 * download it with a result toast. The edit button is visible only when the author id matches the
 * logged-in user's uid. Editing waits for a media permission request, then opens a single-image
 * square-crop picker. The cropped path is uploaded, the first URL is sent to updateUserInfo, and
 * the profile is fetched again, and that reply redraws the avatar. Downloading runs on a new
 * thread and reports back through a Handler, because the download callbacks run on that worker
 * thread.
 */
package com.lorvaria.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.BindUserInfoConstact;
import com.lorvaria.app.mvp.presenter.BindUserInfoPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.dialog.imagescan.DownLoadImageService;
import com.lorvaria.app.ui.dialog.imagescan.DownloadImageCallback;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthorHeadActivity extends BaseActivity<BindUserInfoPresenter, BindUserInfoConstact.IBindUserInfoView, BindUserInfoConstact.IBindUserInfoModel>
        implements BindUserInfoConstact.IBindUserInfoView {

    @BindView(R.id.iv_photo)
    PhotoView ivAuthorHead;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    private Unbinder unbinder;
    private AuthorInfo authorInfo;

    /**
     * The author is passed as a Serializable extra under "authorInfo", which onCreate reads back.
     */
    public static void start(Context context, AuthorInfo info) {
        Intent intent = new Intent(context, AuthorHeadActivity.class);
        intent.putExtra("authorInfo", info);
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
        setContentView(R.layout.dialog_author_head);
        unbinder = ButterKnife.bind(this);
        // Without the extra nothing is loaded and the edit button keeps its layout visibility.
        authorInfo = (AuthorInfo) getIntent().getSerializableExtra("authorInfo");
        if (authorInfo != null) {
            GlideUtils.loadImageView(this, authorInfo.getAvatarurl(), ivAuthorHead, R.drawable.icon_default_brand);
            // TextUtils.equals tolerates null ids; with no logged-in user the edit button is
            // hidden too, leaving only the download action.
            if (mUserDetail != null && TextUtils.equals(authorInfo.getAuthorId(), mUserDetail.getUid())) {
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Loader<BindUserInfoPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new BindUserInfoPresenter(AuthorHeadActivity.this, new BindUserInfoConstact.BindUserInfoModel()));
    }

    @OnClick({R.id.tv_edit, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // The picker opens only from the listener's onFinish, after the request for the
                // three media permissions completes.
                SXPermissionsUtils.getPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_AUDIO},
                        new SXPermissionsUtils.IPermissionOverListener() {
                            @Override
                            public void onFinish() {
                                //有权限
                                choosePicture();
                            }
                        });

                break;
            case R.id.tv_submit:
                // Checked before asking for permissions because the callback reads the avatar URL
                // from authorInfo.
                if (authorInfo == null) return;
                SXPermissionsUtils.getPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_AUDIO},
                        new SXPermissionsUtils.IPermissionOverListener() {
                            @Override
                            public void onFinish() {
                                //有权限
                                onDownLoad(authorInfo.getAvatarurl());
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void onDownLoad(String uri) {
        // The callbacks run on the thread started below, so they only post message codes and leave
        // the toasts to the handler.
        DownLoadImageService service = new DownLoadImageService(this, uri, new DownloadImageCallback() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                handler.sendEmptyMessage(ARMsg.SHOW_SAVE_SUCCESS);
            }

            @Override
            public void onDownLoadFailed() {
                handler.sendEmptyMessage(ARMsg.SHOW_SAVE_FAILED);
            }

            @Override
            public void onDownLoadSuccess(File file) {
            }
        });
        // The service is a Runnable, run once on its own new thread.
        new Thread(service).start();
    }

    /**
     * 标识
     */
    interface ARMsg {
        /**
         * Message codes for the handler; they only need to differ from each other.
         */
        int SHOW_SAVE_SUCCESS = 0;
        int SHOW_SAVE_FAILED = 1;
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it uses
     * the main thread's looper and its toasts are shown there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The base dispatch runs first; any code other than these two falls through the switch
            // and does nothing.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case ARMsg.SHOW_SAVE_SUCCESS:
                    ToastUtils.showCustomToast("保存成功");
                    break;
                case ARMsg.SHOW_SAVE_FAILED:
                    ToastUtils.showCustomToast("保存失败");
                    break;
            }
        }
    };

    public void choosePicture() {
        // The result arrives in onActivityResult under request code 188; cropping is on with a 1:1
        // ratio, so the usable path is the cropped one.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .minSelectNum(1)// 最少选择数
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .freeStyleCropEnabled(true)// 是否可以调整裁剪框大小
                .circleDimmedLayer(true)// 是否圆形裁剪
                .cropWH(200, 200)// 裁剪宽高
                .compress(false)// 是否压缩
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时，是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(200)// 小于多少kb的图片不压缩
                .synOrAsy(true)// 同步处理
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // An empty or null selection from the picker skips the upload entirely.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (!ListUtil.isNullOrEmpty(selectList)) {
                    List<String> uriList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.e(TAG, "CutPath--->" + media.getCutPath()); //获取裁剪后路径
                        Log.e(TAG, "CompressPath--->" + media.getCompressPath()); //压缩过后路径
                        // The crop path is collected because enableCrop is set in choosePicture;
                        // in single mode the list holds one path.
                        uriList.add(media.getCutPath());
                    }
                    //上传到七牛云服务器
                    if (mPresenter != null && mUserDetail != null) {
                        // The uploaded URLs come back through onData under code 167.
                        mPresenter.getFile2QiNiuYun(this, uriList, mUserDetail.getUid());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int requestCode, Object obj) {
        switch (requestCode) {
            case 96:
                // Code 96 delivers a UserDetail, which replaces mUserDetail, and its avatar is
                // drawn with the default head placeholder.
                mUserDetail = (UserDetail) obj;
                if (mUserDetail != null) {
                    GlideUtils.loadImageView(this, mUserDetail.getAvatarurl(), ivAuthorHead, R.drawable.icon_default_head);
                }
                break;
            case 122:
                // After the change the profile is fetched again, so mUserDetail and the shown
                // avatar pick up the new image.
                ToastUtils.showCustomToast("修改成功!");
                //重新刷新我的资料
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.getUserInfo(mUserDetail);
                }
                break;
            case 167:
                // Only the first uploaded URL is passed to updateUserInfo, together with the fixed
                // "0" argument.
                List<String> urlList = (List<String>) obj;
                if (mPresenter != null && !ListUtil.isNullOrEmpty(urlList)) {
                    //更新用户信息
                    mPresenter.updateUserInfo(mUserDetail, "0", urlList.get(0));
                }
                break;
        }
    }
}
