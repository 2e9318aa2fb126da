/*
 * Screen for creating a topic from a title, a description and one cover image, with live character
 * counters on both text fields. Tapping the picture asks for camera and media permissions, then
 * opens a single-image, square-cropped picker; onPhotoCallback shows the choice and stores it in
 * picList. Publishing checks all three inputs, collects cover paths that do not start with "http"
 * and has the presenter upload them. onUpload then swaps those paths for the returned URLs and
 * calls addTopic. When onData reports type 156 the screen finishes. Without any local paths,
 * addTopic is called directly.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EditNewsTopicActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView,
    PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {
    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.tv_publish_article)
    TextView tv_publish_article;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_title_num)
    TextView tv_title_num;
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_delete_pic)
    ImageView ivDeletePic;
    @BindView(R.id.tv_cover)
    TextView tvCover;

    /**
     * Local cover paths gathered at publish time; onUpload pairs them with the returned URLs by
     * position.
     */
    private final List<String> needUploadFilePathList = new LinkedList<>();
    /**
     * Cover sources as chosen in the picker, with local entries later replaced by uploaded URLs;
     * only the first entry becomes the cover.
     */
    private final List<String> picList = new ArrayList<>();

    /**
     * The title extra prefills the title field in onCreate.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent(context, EditNewsTopicActivity.class);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked and nulled so the bindings are released exactly once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_topic);
        unbinder = ButterKnife.bind(this);

        this.et_title.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only for non-empty text; typing "abc" shows "3/15".
                if (!TextUtils.isEmpty(s)) {
                    tv_title_num.setText(String.format("%d/15", s.toString().length()));
                }
            }
        });
        this.et_content.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    tv_content_num.setText(String.format("%d/50", s.toString().length()));
                }
            }
        });

        // A missing extra gives null, which the EditText shows as empty text.
        String title = getIntent().getStringExtra("title");
        et_title.setText(title);
    }

    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, Bundle args) {
        // The loader creates the presenter with this view and a new model.
        return new PresenterLoader<>(this,
            () -> new PublishArticlePresenter(EditNewsTopicActivity.this, new PublishArticleContact.PublishArticleModel()));
    }

    @OnClick({R.id.iv_pic, R.id.iv_delete_pic, R.id.iv_back, R.id.tv_publish_article})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_pic:
                // choosePicture is passed as the callback to the permission helper.
                SXPermissionsUtils.getPermissions(this, new String[] {
                    "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO"
                }, this::choosePicture);
                break;
            case R.id.tv_publish_article:
                checkInfoCallback();
                break;
            case R.id.iv_delete_pic:
                // Clears both lists and restores the placeholder, so a later publish stops at the
                // missing-cover prompt.
                picList.clear();
                needUploadFilePathList.clear();
                ivPic.setImageResource(R.drawable.publish_image_add);
                ivDeletePic.setVisibility(View.INVISIBLE);
                tvCover.setVisibility(View.GONE);
                break;
        }
    }

    public void choosePicture() {
        // One image at a time (selection mode 1), cropped to a 1:1 ratio and compressed; 188 is
        // the request code for the result.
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
            .compress(true)
            .isGif(true)
            .openClickSound(false)
            .previewEggs(true)
            .cropCompressQuality(20)
            .minimumCompressSize(200)
            .synOrAsy(true)
            .forResult(188);
    }

    @Override
    public void onPhotoCallback(List<String> list) {
        super.onPhotoCallback(list);
        // A null or empty result leaves the current cover unchanged.
        if (!ListUtil.isNullOrEmpty(list)) {
            picList.clear();
            // A new pick replaces the old cover, so earlier local paths would be stale.
            needUploadFilePathList.clear();
            ImageLoader.loadRound(ivPic, list.get(0), 5);
            ivDeletePic.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.VISIBLE);
            picList.addAll(list);
        }
    }

    public void checkInfoCallback() {
        // Trimmed, so a field holding only spaces counts as empty and shows a prompt.
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            ToastUtils.showCustomToast("请输入话题");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtils.showCustomToast("请输入话题描述");
            return;
        }
        if (ListUtil.isNullOrEmpty(picList)) {
            ToastUtils.showCustomToast("请选择话题封面");
            return;
        }
        if (!ListUtil.isNullOrEmpty(picList)) {
            // Entries starting with "http" count as already uploaded; picList ["/sdcard/a.png"]
            // adds "/sdcard/a.png" to the upload list.
            for (int i = 0;i<picList.size();i++) {
                if (!picList.get(i).startsWith("http")) {
                    needUploadFilePathList.add(picList.get(i));
                }
            }
        }
        if (ListUtil.isNullOrEmpty(needUploadFilePathList)) {
            publicArticle();
        } else {
            // With no presenter or user detail nothing happens, and no loading dialog is shown.
            if (mPresenter != null && mUserDetail != null) {
                showLoading("图片上传中...");
                // The result comes back through onUpload, which finishes publishing.
                mPresenter.getFile2QiNiuYun(this, needUploadFilePathList, mUserDetail.getUid());
            }
        }
    }

    private void publicArticle() {
        // Stays empty when there is no picture; otherwise the loop sets it to the first entry.
        String cover = "";
        if (!ListUtil.isNullOrEmpty(picList)) {
            for (int i = 0;i<picList.size();i++) {
                cover = picList.get(0);
            }
        }
        if (mPresenter != null && mUserDetail != null) {
            // Sends the cover, the title text, the description text, the user id and the session
            // id.
            mPresenter.addTopic(cover,
                CommonUtils.getText(et_title),
                CommonUtils.getText(et_content),
                mUserDetail.getUid(),
                mUserDetail.getSessionID());
        }
    }

    @Override
    public void onData(int dataType, Object obj) {
        // 156: topic added
        if (dataType == 156) {
            // Other data types are ignored, so the screen stays open.
            hideLoading();
            finish();
        }
    }

    @Override
    public void onUpload(List<String> urlList, List<QiNiuYunFile> targetFileList) {
        Log.e("------>", "文件全部上传成功 = " + urlList.toString());
        // urlList[i] is the upload of needUploadFilePathList[i]; if picList is ["/a.png"] and
        // urlList is ["u0"], picList becomes ["u0"]. Paths no longer in picList are skipped.
        for (int i = 0;i<urlList.size();i++) {
            int index = picList.indexOf(needUploadFilePathList.get(i));
            if (index != -1) {
                picList.set(index, urlList.get(i));
            }
        }
        for (int i = 0;i<targetFileList.size();i++) {
            // Deletes each file named in targetFileList that still exists; the result of delete is
            // not checked.
            File file = new File(targetFileList.get(i).getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
        // Runs after the replacements so the cover sent is the uploaded URL.
        publicArticle();
    }

    @Override
    public void onArticle(String id) {

    }

    @Override
    public void onArticleId(String id) {

    }

    @Override
    public void editorNews(NewsEditBean value) {

    }
}
