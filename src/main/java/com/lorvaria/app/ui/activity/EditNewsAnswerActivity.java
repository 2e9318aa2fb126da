/*
 * Runs the answer editor. Once the presenter loader is ready, it asks either for the answer to
 * re-edit or for a new id; every save needs that id. Publishing and the draft offered on leaving
 * both go through checkInfoCallback. It validates the body and collects the distinct image
 * sources, queuing the ones without an http prefix for upload. Without local pictures,
 * publicAnswer sends the answer at once. Otherwise a publish is handed to the background service,
 * while a draft waits for onUpload to rewrite the HTML. Channel and labels are always sent empty,
 * with old channel "0".
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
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
 * Answers a question, or re-edits an answer (editId): the question's title above a rich-text answer
 * with pictures. A new answer takes a new id first; publishing sends status 5, leaving with text
 * offers to save a draft (status 0). Local pictures are uploaded by UploadArticleService when
 * publishing, or by the presenter for a draft.
 */
public class EditNewsAnswerActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView,
        PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {

    /**
     * Captures only double-quoted src values of img tags, case-insensitively; other quoting is
     * neither uploaded nor rewritten.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private Unbinder unbinder;
    private boolean loadFinished;
    /**
     * True only when start() passed a non-empty editId; it swaps which of pkId and article id
     * carries the id.
     */
    private boolean reEditNews;
    /**
     * From the intent, or from the loaded answer when the intent gave none. A null title is sent
     * as an empty string.
     */
    private String title;
    /**
     * May be null or empty when re-editing; always sent as a string, never null.
     */
    private String questionId;
    /**
     * The editId, the new id from onArticleId, or the loaded answer's id; checkInfoCallback
     * refuses every save while it is empty.
     */
    private String articleId;
    private String htmlContent;
    private int status = 5;//0：草稿   5：发布
    private NewsEditBean editBean;
    private final List<String> picList = new ArrayList<>();
    private final List<String> needUploadFilePathList = new LinkedList<>();

    /**
     * @param title      the question's title
     * @param questionId the question answered (empty when re-editing)
     * @param editId     the answer to re-edit (null or empty for a new answer)
     */
    public static void start(Context context, String title, String questionId, String editId) {
        Intent intent = new Intent(context, EditNewsAnswerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("questionId", questionId);
        intent.putExtra("editId", editId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_answer);
        unbinder = ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        questionId = getIntent().getStringExtra("questionId");
        String editId = getIntent().getStringExtra("editId");
        // An empty editId means a new answer, and a new id is requested in loaderFinish.
        if (!TextUtils.isEmpty(editId)) {
            articleId = editId;
            reEditNews = true;
        }
        tvQuestionTitle.setText(title);
        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color_243356));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPlaceholder("写下你的回答...");
        richEditor.setOnTextChangeListener(text -> tvNum.setText(String.format("%d字", RichUtils.returnOnlyText(text).length())));
    }

    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new PublishArticlePresenter(this, new PublishArticleContact.PublishArticleModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // With no channels to wait for, the answer or new id is requested as soon as the
            // presenter is ready, and only once. The flag is set even without a presenter or user,
            // so no retry follows.
            if (mPresenter != null && mUserDetail != null) {
                if (reEditNews) {
                    mPresenter.getContentInfo(mUserDetail.getUid(), articleId);
                } else {
                    mPresenter.getArticleNewId();
                }
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_publish_article, R.id.iv_tool_pic, R.id.iv_tool_bold, R.id.iv_tool_undo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_publish_article:
                // status can still be 0 from a draft attempt that stopped at validation, so it is
                // set back to 5 before every publish.
                status = 5;
                checkInfoCallback();
                break;
            case R.id.iv_tool_pic:
                // Up to 9 pictures, appended after the existing HTML rather than at the cursor.
                choosePicture(this, 9);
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
        if (!ListUtil.isNullOrEmpty(list)) {
            StringBuilder html = new StringBuilder(richEditor.getHtml());
            for (String path : list) {
                // The src is the local path; checkInfoCallback recognises it as needing upload
                // because it lacks the http prefix.
                html.append("<img src=\"").append(path).append("\"/><br>");
            }
            richEditor.setHtml(html.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Only the body is compared, because the title is shown but not edited here. For a new
        // answer, any non-empty HTML counts as a change.
        boolean changed = editBean == null ? !TextUtils.isEmpty(richEditor.getHtml())
                : !TextUtils.equals(editBean.getContent(), richEditor.getHtml());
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
                        // A draft still needs content; an empty body only shows a toast and the
                        // page stays open.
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

    public void checkInfoCallback() {
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }
        htmlContent = richEditor.getHtml();
        // The body needs text that is not just whitespace, or at least one img tag, for drafts as
        // well as publishing.
        if (TextUtils.isEmpty(RichUtils.returnOnlyText(htmlContent).trim()) && !htmlContent.contains("<img")) {
            ToastUtils.showCustomToast("请输入回答内容");
            return;
        }
        picList.clear();
        needUploadFilePathList.clear();
        Matcher m = IMG.matcher(htmlContent);
        while (m.find()) {
            String path = m.group(1);
            // Each distinct src is kept once, so a picture used twice is uploaded once. Local ones
            // are queued in the order they first appear.
            if (!picList.contains(path)) {
                picList.add(path);
                if (!path.startsWith("http")) {
                    needUploadFilePathList.add(path);
                }
            }
        }
        if (needUploadFilePathList.isEmpty()) {
            publicAnswer();
        } else if (status == 5) {
            UploadPublishBean entity = new UploadPublishBean();
            entity.setReEditNews(reEditNews);
            entity.setUserId(mUserDetail.getUid());
            entity.setChannelId("");
            entity.setOldChannelId("0");
            entity.setQuestionId(questionId == null ? "" : questionId);
            entity.setArticleId(articleId);
            entity.setTitle(title == null ? "" : title);
            entity.setContent(htmlContent);
            entity.setStatus(status);
            // Copies are passed so the bean does not share the activity's reused lists.
            entity.setPicList(new ArrayList<>(picList));
            entity.setNeedUploadFilePathList(new ArrayList<>(needUploadFilePathList));
            entity.setNewsType("回答");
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

    private void publicAnswer() {
        // A re-edit sends the id as the article id with an empty pkId, and a new answer does the
        // reverse.
        String mArticleId = reEditNews ? articleId : "";
        String pkId = reEditNews ? "" : articleId;
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.addAnswer(mUserDetail.getUid(), pkId, mArticleId, "", "0",
                    questionId == null ? "" : questionId, title == null ? "" : title, htmlContent, status);
        }
    }

    @Override
    public void onUpload(List<String> urls, List<QiNiuYunFile> files) {
        // URLs are matched to local paths by index, and every occurrence in the snapshot is
        // replaced. picList is left alone because publicAnswer sends no picture list.
        for (int i = 0; i < urls.size() && i < needUploadFilePathList.size(); i++) {
            htmlContent = htmlContent.replace(needUploadFilePathList.get(i), urls.get(i));
        }
        // Removes from disk each file named by the upload results.
        for (QiNiuYunFile file : files) {
            File copy = new File(file.getFilePath());
            if (copy.exists()) {
                copy.delete();
            }
        }
        publicAnswer();
    }

    @Override
    public void onData(int code, Object data) {
        // Only code 156 is handled. Unlike the article page, success simply closes this page.
        if (code == 156) {
            hideLoading();
            ToastUtils.showCustomToast(status == 5 ? "回答成功" : "已保存到草稿箱");
            finish();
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
        editBean = bean;
        if (bean != null) {
            articleId = bean.getId();
            // The intent's title wins. The loaded one fills in only when the intent had none, as
            // when re-editing was started without a title.
            if (TextUtils.isEmpty(title)) {
                title = bean.getTitle();
                tvQuestionTitle.setText(title);
            }
            // Loads the saved HTML, which becomes the baseline that onBackPressed compares
            // against.
            richEditor.setHtml(bean.getContent());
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
