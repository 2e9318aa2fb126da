/*
 * Runs the article editor in a fixed order. When the presenter loader finishes, the channel list
 * is requested. Its arrival (code 131) either loads the article being edited into the form or
 * fetches a fresh id, and every save waits on that id. Publishing and the draft offered on leaving
 * both go through checkInfoCallback. It validates the form, collects the cover and the body's
 * image sources into picList, and splits off the ones not yet uploaded. Without local pictures,
 * publicArticle sends everything at once. Otherwise a publish is handed to the background service,
 * while a draft waits for onUpload to swap local paths for uploaded URLs. Success (code 156)
 * returns to MainActivity.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.donkingliang.labels.LabelsView;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.dialog.NewsChannelLabelDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.rich.editor.utils.RichUtils;
import com.lorvaria.rich.editor.view.RichEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes or re-edits an article (图文): a title, a rich-text body with pictures, an optional cover and a
 * channel with labels. Like the other editors it takes a new id (or loads the article to edit) once the
 * channels have come, publishes with status 5 or saves a draft with status 0 on leaving; local pictures
 * are uploaded by UploadArticleService when publishing, or by the presenter for a draft.
 */
public class EditNewsActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView,
        PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {

    /**
     * Captures the double-quoted src value of each img tag, case-insensitively. A src in single
     * quotes or without quotes is not matched, so such a picture is neither uploaded nor counted
     * among the covers.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private Unbinder unbinder;
    /**
     * Makes loaderFinish request the channels only once, even when the loader reports finishing
     * again.
     */
    private boolean loadFinished;
    /**
     * True only when start() passed a non-empty id. It decides whether the id is sent as the
     * article id or as pkId, and whether the article is loaded or a new id is fetched.
     */
    private boolean reEditNews;
    /**
     * Set by the button that opened the picker, so onPhotoCallback knows whether the pictures are
     * the cover or belong in the body.
     */
    private boolean choosingCover;
    /**
     * Comes from the intent, from onArticleId or from the loaded article; checkInfoCallback
     * refuses every save while it is empty.
     */
    private String articleId;
    private String channelId;
    /**
     * Channel of the article as loaded, or "0" for a new article or a loaded one without a
     * channel. It is sent with every save next to the current channelId.
     */
    private String oldChannelId = "0";
    /**
     * A local path after picking, replaced by its uploaded URL in onUpload, or the loaded
     * article's cover URL.
     */
    private String coverPath;
    /**
     * Snapshot of the editor HTML taken in checkInfoCallback. onUpload rewrites local paths in
     * this copy, never in the editor itself.
     */
    private String htmlContent;
    private int status = 5;//0：草稿   5：发布
    /**
     * May be null. The dialog replaces it wholesale, and tapping a label shrinks it.
     */
    private List<String> labelList;
    private List<ChannelPublishBean> channelList;
    private ChannelPublishBean mPublishBean;
    private NewsEditBean editBean;
    /**
     * Cover first, then each distinct body image source in document order; rebuilt on every save
     * attempt.
     */
    private final List<String> picList = new ArrayList<>();
    /**
     * The entries of picList that do not start with http, in the same order; onUpload pairs the
     * uploaded URLs with these by index.
     */
    private final List<String> needUploadFilePathList = new LinkedList<>();

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, EditNewsActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news);
        unbinder = ButterKnife.bind(this);
        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color_243356));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPlaceholder("请输入正文...");
        // The counter shows the length of the text RichUtils.returnOnlyText keeps from the HTML,
        // so tags and pictures are not counted as characters.
        richEditor.setOnTextChangeListener(text -> tvNum.setText(String.format("%d字", RichUtils.returnOnlyText(text).length())));
        // Tapping a label removes it, renders the list again and hides the view once it is empty.
        // List.remove drops only the first equal entry, so a repeated label needs one tap per
        // copy.
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (!ListUtil.isNullOrEmpty(labelList)) {
                labelList.remove(data.toString());
                labelsView.setLabels(labelList);
                labelsView.setVisibility(ListUtil.isNullOrEmpty(labelList) ? View.GONE : View.VISIBLE);
            }
        });
        // A missing or empty extra leaves articleId null and reEditNews false, so a new id is
        // fetched once the channels arrive.
        String id = getIntent().getStringExtra("articleId");
        if (!TextUtils.isEmpty(id)) {
            articleId = id;
            reEditNews = true;
        }
    }

    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new PublishArticlePresenter(this, new PublishArticleContact.PublishArticleModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag is set even when presenter or user detail is missing, so in that case the
        // channel request is never retried.
        if (!loadFinished) {
            if (mPresenter != null && mUserDetail != null) {
                mPresenter.selectChannel(mUserDetail);
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_publish_article, R.id.iv_cover, R.id.tv_label, R.id.iv_tool_pic,
            R.id.iv_tool_bold, R.id.iv_tool_undo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_publish_article:
                // status can still be 0 from a draft attempt in the leave dialog that stopped at
                // validation, so it is set back to 5 before every publish.
                status = 5;
                checkInfoCallback();
                break;
            case R.id.iv_cover:
                choosingCover = true;
                // Only one picture is asked for, and onPhotoCallback would use only the first
                // entry anyway.
                choosePicture(this, 1);
                break;
            case R.id.iv_tool_pic:
                choosingCover = false;
                // Up to 9 pictures, all appended at the end of the body rather than at the cursor.
                choosePicture(this, 9);
                break;
            case R.id.tv_label:
                // Before code 131 has delivered the channels, tapping does nothing.
                if (!ListUtil.isNullOrEmpty(channelList)) {
                    new NewsChannelLabelDialog(this, channelList, mPublishBean, labelList).setOnClickBottomListener((bean, list) -> {
                        mPublishBean = bean;
                        labelList = list;
                        // A null channel from the dialog keeps the previous channelId and its
                        // text, while the labels are still replaced.
                        if (mPublishBean != null) {
                            channelId = mPublishBean.getChannelId();
                            tvLabel.setText(mPublishBean.getChannelName());
                        }
                        labelsView.setVisibility(ListUtil.isNullOrEmpty(labelList) ? View.GONE : View.VISIBLE);
                        if (!ListUtil.isNullOrEmpty(labelList)) {
                            labelsView.setLabels(labelList);
                        }
                    }).show();
                }
                break;
            case R.id.iv_tool_bold:
                richEditor.focusEditor();
                richEditor.setBold();
                break;
            case R.id.iv_tool_undo:
                richEditor.undo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoCallback(List<String> list) {
        super.onPhotoCallback(list);
        if (ListUtil.isNullOrEmpty(list)) {
            return;
        }
        // A new cover replaces the old one, so the old path is no longer in picList at the next
        // save.
        if (choosingCover) {
            coverPath = list.get(0);
            GlideUtils.loadImageView(this, coverPath, ivCover);
        } else {
            StringBuilder html = new StringBuilder(richEditor.getHtml());
            for (String path : list) {
                // The src is the raw local path. checkInfoCallback later treats it as needing
                // upload because it lacks the http prefix.
                html.append("<img src=\"").append(path).append("\"/><br>");
            }
            richEditor.setHtml(html.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // For a new article, any title, body or cover counts as a change. For a loaded one, only a
        // body or title that differs from the loaded values counts, so a changed cover, channel or
        // labels alone lets the page close without asking.
        boolean changed = editBean == null ? hasContent()
                : !TextUtils.equals(editBean.getContent(), richEditor.getHtml())
                || !TextUtils.equals(editBean.getTitle(), CommonUtils.getText(etTitle));
        if (!changed) {
            super.onBackPressed();
            return;
        }
        MsgDialog dialog = new MsgDialog(this);
        dialog.setTitle("是否保存草稿？").setNegtive("取消").setPositive("保存")
                .setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // A draft skips the title and channel checks but still needs body content;
                        // an empty body only shows a toast and the page stays open.
                        status = 0;
                        checkInfoCallback();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    private boolean hasContent() {
        // Any non-empty editor HTML counts, even markup without visible text.
        return !TextUtils.isEmpty(richEditor.getHtml()) || !TextUtils.isEmpty(CommonUtils.getText(etTitle))
                || !TextUtils.isEmpty(coverPath);
    }

    public void checkInfoCallback() {
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }
        // The title is required only for publishing.
        if (TextUtils.isEmpty(CommonUtils.getText(etTitle)) && status == 5) {
            ToastUtils.showCustomToast("请输入文章标题");
            return;
        }
        htmlContent = richEditor.getHtml();
        // For drafts too, the body needs text that is not just whitespace, or at least one img
        // tag.
        if (TextUtils.isEmpty(RichUtils.returnOnlyText(htmlContent).trim()) && !htmlContent.contains("<img")) {
            ToastUtils.showCustomToast("请完善您的创作内容");
            return;
        }
        if (TextUtils.isEmpty(channelId) && status == 5) {
            ToastUtils.showCustomToast("请选择频道和标签");
            return;
        }
        // The cover first, then the pictures of the body: the first three are the article's covers.
        picList.clear();
        if (!TextUtils.isEmpty(coverPath)) {
            picList.add(coverPath);
        }
        Matcher m = IMG.matcher(htmlContent);
        while (m.find()) {
            // A cover that also appears in the body is listed once, so it is uploaded only once.
            if (!picList.contains(m.group(1))) {
                picList.add(m.group(1));
            }
        }
        needUploadFilePathList.clear();
        for (String path : picList) {
            // Both http and https sources start with http and count as already uploaded;
            // everything else is treated as a local file.
            if (!path.startsWith("http")) {
                needUploadFilePathList.add(path);
            }
        }
        if (needUploadFilePathList.isEmpty()) {
            // With nothing to upload, the article is sent directly for either status.
            publicArticle();
        } else if (status == 5) {
            UploadPublishBean entity = new UploadPublishBean();
            entity.setReEditNews(reEditNews);
            entity.setUserId(mUserDetail.getUid());
            entity.setChannelId(channelId);
            entity.setOldChannelId(oldChannelId);
            entity.setArticleId(articleId);
            entity.setTitle(CommonUtils.getText(etTitle));
            entity.setContent(htmlContent);
            entity.setStatus(status);
            // Copies are passed so the bean does not share the activity's reused lists.
            entity.setPicList(new ArrayList<>(picList));
            entity.setLabelList(labelList);
            entity.setNeedUploadFilePathList(new ArrayList<>(needUploadFilePathList));
            entity.setNewsType("图文");
            entity.save();
            EventBus.getDefault().post(new EventObj<>(1013, entity));
            Intent intent = new Intent(this, UploadArticleService.class);
            intent.putExtra("uploadPublishBean", entity);
            startService(intent);
            MainActivity.start(this, 0);
            finish();
        } else if (mPresenter != null && mUserDetail != null) {
            showLoading("图片上传中...");
            mPresenter.getFile2QiNiuYun(this, needUploadFilePathList, mUserDetail.getUid());
        }
    }

    private void publicArticle() {
        // A re-edit sends the id as the article id with an empty pkId, and a new article does the
        // reverse. For example, a new id "a1" gives pkId "a1" and article id "".
        String mArticleId = reEditNews ? articleId : "";
        String pkId = reEditNews ? "" : articleId;
        // At most the first three pictures, cover first, joined with |. For example, [c, p1, p2,
        // p3] gives "c|p1|p2", and an empty list gives "".
        List<String> covers = picList.size() > 3 ? picList.subList(0, 3) : picList;
        String popic = TextUtils.join("|", covers);
        // Labels joined with |, or an empty string when there are none.
        String tagStr = ListUtil.isNullOrEmpty(labelList) ? "" : TextUtils.join("|", labelList);
        if (mPresenter != null && mUserDetail != null) {
            // A draft may have no channel yet, so a null channelId is sent as an empty string.
            mPresenter.addNews(mUserDetail.getUid(), pkId, mArticleId, channelId == null ? "" : channelId, oldChannelId,
                    CommonUtils.getText(etTitle), htmlContent, status, popic, tagStr, "", "");
        }
    }

    @Override
    public void onUpload(List<String> urls, List<QiNiuYunFile> files) {
        // URLs are paired with local paths by index, so they must come back in the order of
        // needUploadFilePathList. Surplus entries on either side are ignored, and their paths stay
        // local.
        for (int i = 0; i < urls.size() && i < needUploadFilePathList.size(); i++) {
            String local = needUploadFilePathList.get(i);
            // replace swaps every occurrence of the path in the snapshot. The editor keeps showing
            // the local path.
            htmlContent = htmlContent.replace(local, urls.get(i));
            int index = picList.indexOf(local);
            if (index != -1) {
                picList.set(index, urls.get(i));
            }
            // coverPath is moved to the URL as well, so a repeated save sees the cover as already
            // uploaded.
            if (TextUtils.equals(local, coverPath)) {
                coverPath = urls.get(i);
            }
        }
        // Removes from disk each file named by the upload results, once the URLs are in.
        for (QiNiuYunFile file : files) {
            File copy = new File(file.getFilePath());
            if (copy.exists()) {
                copy.delete();
            }
        }
        publicArticle();
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 131://频道列表
                channelList = (List<ChannelPublishBean>) data;
                if (mPresenter != null && mUserDetail != null) {
                    // The article or new id is requested only after the channels are in, so
                    // editorNews can match the loaded channel against channelList.
                    if (reEditNews) {
                        mPresenter.getContentInfo(mUserDetail.getUid(), articleId);
                    } else {
                        mPresenter.getArticleNewId();
                    }
                }
                break;
            case 156://发布成功
                hideLoading();
                // status tells whether a publish or a draft led here.
                ToastUtils.showCustomToast(status == 5 ? "发布成功" : "已保存到草稿箱");
                MainActivity.start(this, 0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onArticleId(String id) {
        articleId = id;
    }

    @Override
    public void onArticle(String obj) {
    }

    @Override
    public void editorNews(NewsEditBean bean) {
        // Kept even when null, so onBackPressed then falls back to hasContent.
        editBean = bean;
        if (bean == null) {
            return;
        }
        // The loaded article's id replaces the one from the intent.
        articleId = bean.getId();
        etTitle.setText(bean.getTitle());
        richEditor.setHtml(bean.getContent());
        if (!TextUtils.isEmpty(bean.getCover())) {
            coverPath = bean.getCover();
            GlideUtils.loadImageView(this, coverPath, ivCover);
        }
        channelId = bean.getColumnId();
        // An empty channel id on the loaded article becomes "0" for the old channel.
        oldChannelId = TextUtils.isEmpty(bean.getColumnId()) ? "0" : bean.getColumnId();
        if (!ListUtil.isNullOrEmpty(channelList)) {
            for (ChannelPublishBean channel : channelList) {
                // With no matching id, channelId is still kept but the channel text stays
                // unchanged; if ids repeat, the last match wins.
                if (TextUtils.equals(channelId, channel.getChannelId())) {
                    mPublishBean = channel;
                    tvLabel.setText(channel.getChannelName());
                }
            }
        }
        // Copied so that removing a tapped label does not change the bean's own list.
        labelList = bean.getLabel() == null ? null : new ArrayList<>(bean.getLabel());
        labelsView.setVisibility(ListUtil.isNullOrEmpty(labelList) ? View.GONE : View.VISIBLE);
        if (!ListUtil.isNullOrEmpty(labelList)) {
            labelsView.setLabels(labelList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
