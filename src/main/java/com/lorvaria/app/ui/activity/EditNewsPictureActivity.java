/*
 * The activity composes and publishes a picture-gallery news post made of a rich-text description
 * capped at 500 characters, a list of pictures and a chosen channel, labels, city and "rim" entry.
 * Once the presenter loader finishes, the presenter fetches the channel list. Result code 131 then
 * triggers either loading an existing article through editorNews or fetching a new article id
 * through onArticleId. checkInfoCallback validates the input, wraps the HTML in paragraphs and
 * splits the pictures into remote URLs and local paths. It then publishes directly, uploads the
 * local files here for a draft (finishing in onUpload and publicArticle), or hands a full publish
 * to UploadArticleService. City, rim and topic choices made in other screens come back as EventBus
 * events and land in the shared fields that publicArticle finally sends.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.PictureBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.adapter.EasyNewsPicAdapter;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.dialog.NewsChannelLabelDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimSelectActivity;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.lorvaria.rich.editor.utils.RichUtils;
import com.lorvaria.rich.editor.view.RichEditor;
import com.donkingliang.labels.LabelsView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditNewsPictureActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView, PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {

    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_select_rim)
    TextView tv_select_rim;
    @BindView(R.id.tv_rim)
    TextView tv_rim;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_publish_article)
    TextView tv_publish_article;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.llt_bottom_menu)
    RelativeLayout llt_bottom_menu;
    @BindView(R.id.iv_tool_bold)
    ImageView iv_tool_bold;

    @BindView(R.id.richEditor)
    RichEditor richEditor;

    /**
     * Set in onCreate and released in onDestroy so the bound views are not held after the activity
     * is gone.
     */
    private Unbinder unbinder = null;
    /**
     * Makes loaderFinish request the channel list only on its first call.
     */
    private boolean loadFinished;

    /**
     * Comes from the intent when re-editing, otherwise it is filled in by onArticleId or
     * editorNews; checkInfoCallback refuses to go on while it is empty.
     */
    private String articleId;
    /**
     * Rebuilt by each checkInfoCallback run with the picture paths that do not start with "http".
     * onUpload pairs its URLs with this list by index, so it must not change while an upload is
     * running.
     */
    private final List<String>  needUploadFilePathList = new LinkedList<>();
    private EasyNewsPicAdapter mEasyNewsPicAdapter;
    /**
     * Shared with the adapter by reference; at most one entry is expected to carry the cover flag,
     * and its index and URL are read at publish time.
     */
    private final List<PictureBean> picList = new ArrayList<>();
    /**
     * Passed to the adapter and used to work out how many more pictures the picker may return.
     */
    private final int maxCount = 20;
    /**
     * True only when the intent carried a non-empty articleId. It selects getContentInfo over
     * getArticleNewId, decides which id field publicArticle fills and lets onBackPressed skip the
     * dialog when nothing changed.
     */
    private boolean reEditNews = false;
    /**
     * 5 means publish and 0 means save as draft; it is set right before every checkInfoCallback
     * call and decides which checks run and how uploads are handled.
     */
    private int status = 5;

    private List<ChannelPublishBean> channelList;
    private ChannelPublishBean mPublishBean;

    /**
     * Only oldChannelId gets the initial value "0"; the others start null until a picker, the
     * channel dialog or editorNews fills them.
     */
    private String htmlContent,channelId,rim,city,oldChannelId = "0";
    private List<String> labelList;
    private NewsEditBean editBean;
    /**
     * Index of the picture flagged as cover during the last checkInfoCallback loop; it keeps its
     * previous value (initially 0) when no picture is flagged.
     */
    private int cover;



    /**
     * A non-empty articleId puts the screen into re-edit mode; any other value opens it for a new
     * post.
     */
    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, EditNewsPictureActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the ButterKnife bindings are released once and the
        // reference is cleared so a repeated call does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_picture);
        unbinder = ButterKnife.bind(this);


        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color_243356));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPlaceholder("为精彩瞬间添加描述，更有机会获得推荐哦~");
        richEditor.setOnTextChangeListener(listener);
        richEditor.setOnDecorationChangeListener(odsListener);
        // The formatting toolbar is shown only while the editor has focus.
        richEditor.setOnFocusChangeListener((v, hasFocus) -> llt_bottom_menu.setVisibility(hasFocus ? View.VISIBLE : View.GONE));

        // Each item gets a size of StaticFeild.width minus 70dp, divided by three; with a width of
        // 1080 px and 70dp equal to 210 px that is (1080 - 210) / 3 = 290 px.
        mEasyNewsPicAdapter = new EasyNewsPicAdapter(this,picList,maxCount,(StaticFeild.width - DisplayUtil.dipToPx(70)) / 3);
        // The picker opens only after the permission request succeeds, and it asks for the
        // remaining slots; with 7 pictures already chosen it may return 13.
        mEasyNewsPicAdapter.setOnAddPicClickListener(() ->
                SXPermissionsUtils.getPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}, ()->
                        choosePicture(this, maxCount - picList.size())));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DisplayUtil.dipToPx(5), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mEasyNewsPicAdapter);

        Intent intent = getIntent();
        // An empty or missing extra leaves reEditNews false, so onData later asks for a new
        // article id instead of loading content.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("articleId"))){
            articleId = intent.getStringExtra("articleId");
            reEditNews = true;
        }

        // A topic left in the application-wide field is inserted once as a link and then cleared
        // so it is not inserted again. againEdit focuses the editor first so the link lands in it.
        NewsTopicBean mTopicBean = BaseApplication.mTopicBean;
        if(mTopicBean != null){
            againEdit();
            richEditor.insertLink(mTopicBean.getId(),mTopicBean.getTitle());
            BaseApplication.mTopicBean = null;
        }
    }

    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, Bundle args) {
        // The loader builds the presenter together with its model, and this activity acts as the
        // view that receives onData and the other callbacks.
        return new PresenterLoader<>(this, () -> new PublishArticlePresenter(this, new PublishArticleContact.PublishArticleModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // A repeated loaderFinish call does nothing here. If the presenter or user detail is
        // missing on the first call, the flag is still set and the channel list is never
        // requested.
        if (!loadFinished) {
            if (mPresenter != null) {
                if (mUserDetail != null) {
                    mPresenter.selectChannel(mUserDetail);
                }
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back,R.id.tv_label,R.id.tv_city,R.id.tv_publish_article,R.id.ll_rim,R.id.tv_rim,R.id.iv_tool_undo,R.id.iv_tool_bold,R.id.iv_tool_topic})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            // The editor is focused first so the bold toggle applies to the editor.
            case R.id.iv_tool_bold:
                againEdit();
                richEditor.setBold();
                break;
            case R.id.iv_tool_undo:
                richEditor.undo();
                break;
            // The chosen topic comes back as event 1025 and is inserted as a link in onGetMessage.
            case R.id.iv_tool_topic:
                UIUtil.hideKeyboard(this);
                NewsTopicListActivity.start(this,1);
                break;
            case R.id.tv_label:
                // The dialog opens only after channel code 131 has arrived. A null channel from it
                // keeps the previous channelId and label text, while the label list is always
                // replaced.
                if(!ListUtil.isNullOrEmpty(channelList)){
                    new NewsChannelLabelDialog(this,channelList,mPublishBean,labelList).setOnClickBottomListener((mPublishBean, labelList) -> {
                        this.mPublishBean = mPublishBean;
                        this.labelList = labelList;
                        if(mPublishBean != null){
                            channelId = mPublishBean.getChannelId();
                            tv_label.setText(this.mPublishBean.getChannelName());
                        }

                        if(!ListUtil.isNullOrEmpty(this.labelList)){
                            labelsView.setVisibility(View.VISIBLE);
                            labelsView.setLabels(this.labelList);
                        }else{
                            labelsView.setVisibility(View.GONE);
                        }
                    }).show();
                }
                break;
            case R.id.tv_city:
                // The chosen city comes back as event 1008.
                CitySelectActivity.start(this,true);
                break;
            case R.id.tv_publish_article:
                // Switching to publish mode makes checkInfoCallback also require a channel and at
                // least one picture.
                status = 5;
                checkInfoCallback();
                break;
            case R.id.ll_rim:
                // The chosen rim comes back as event 1024.
                CarRimSelectActivity.start(this,1);
                break;
            case R.id.tv_rim:
                // Tapping the shown rim clears it, so an empty community value is sent, and the
                // "select" prompt shows again.
                rim = "";
                tv_rim.setVisibility(View.GONE);
                tv_select_rim.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The counter measures the plain text extracted from the HTML against 500, the same limit
     * checkInfoCallback enforces; typing past it is not blocked here.
     */
    private final RichEditor.OnTextChangeListener listener = text -> tv_num.setText(String.format("%d/500", RichUtils.returnOnlyText(richEditor.getHtml()).length()));

    /**
     * Gathers the names of the active decoration types at the cursor; the bold button is shaded
     * only when BOLD is among them.
     */
    private final RichEditor.OnDecorationStateListener odsListener = (text, types) -> {
        final List<String> typeNames = new ArrayList<>();

        for (int i = 0; i < types.size(); i++) {
            typeNames.add(types.get(i).name());
        }

        if(typeNames.contains("BOLD")){
            iv_tool_bold.setBackgroundColor(getResources().getColor(R.color.color_a0));
        }else{
            iv_tool_bold.setBackgroundColor(getResources().getColor(R.color.white));
        }
    };

    @Override
    public void onBackPressed() {
        UIUtil.hideKeyboard(this);
        // With no text and no pictures, or while re-editing with nothing changed, the activity
        // closes normally. Otherwise a dialog asks whether to save a draft: "save" runs
        // checkInfoCallback with status 0 and "cancel" closes without saving.
        if(hasContent()){
            if(reEditNews && !contentHasChange()){
                super.onBackPressed();
            }else{
                MsgDialog dialog = new MsgDialog(this);
                dialog.setTitle("").setTitle("是否保存草稿？").setNegtive("取消").setPositive("保存").setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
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
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onData(int code, Object data) {
        switch (code){
            // The channel list must be stored before the article is loaded, because editorNews
            // looks up the current channel in it.
            case 131:
                channelList = (List<ChannelPublishBean>) data;
                if(mPresenter != null){
                    if(mUserDetail != null){
                        if(reEditNews){
                            mPresenter.getContentInfo(mUserDetail.getUid(),articleId);
                        }else{
                            mPresenter.getArticleNewId();
                        }
                    }
                }
                break;
            // Final publish result: the loading indicator is hidden and the app returns to the
            // main screen.
            case 156:
                hideLoading();
                MainActivity.start(this,0);
                finish();
                break;
        }
    }

    public void checkInfoCallback() {
        if (mPresenter == null)
            return;

        // A null channelId passes this check, since TextUtils.equals(null, "0") is false; it is
        // caught later only in publish mode.
        if(TextUtils.equals(channelId,"0") || TextUtils.isEmpty(articleId)){
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }

        htmlContent = richEditor.getHtml();

        if(TextUtils.isEmpty(htmlContent)){
            ToastUtils.showCustomToast("请完善您的创作内容");
            return;
        }

        // The plain text is read from the editor again, before any paragraph wrapping is applied.
        if (RichUtils.returnOnlyText(richEditor.getHtml()).length() > 500) {
            ToastUtils.showCustomToast("字数超出最大限制");
            return;
        }

        // Line breaks become paragraph boundaries, so "a<br>b" is sent as "<p>a</p><p>b</p>";
        // editorNews reverses this when loading.
        htmlContent = htmlContent.replace("<br>","</p><p>");
        htmlContent = "<p>" + htmlContent + "</p>";

        // Drafts (status 0) skip this check and the picture check below.
        if(TextUtils.isEmpty(channelId) && status == 5){
            ToastUtils.showCustomToast("请选择频道和标签");
            return;
        }

        if(ListUtil.isNullOrEmpty(picList) && status == 5){
            ToastUtils.showCustomToast("请至少选择一张图片");
            return;
        }

        // Cleared on every run so a retry collects only the paths that are still local;
        // picPathsList keeps every URL in display order for the background service.
        needUploadFilePathList.clear();
        List<String> picPathsList = new ArrayList<>();
        if(!ListUtil.isNullOrEmpty(picList)){
            for (int i = 0; i < picList.size(); i++) {
                if(picList.get(i).isCover()){
                    cover = i;
                }

                // Anything not starting with "http" is treated as a local file that must be
                // uploaded first. needUploadFilePathList is cleared above, so a repeated call
                // after a failed attempt collects only the paths still local.
                if(!picList.get(i).getUrl().startsWith("http")){
                    needUploadFilePathList.add(picList.get(i).getUrl());
                }
                picPathsList.add(picList.get(i).getUrl());
            }
        }

        // When every picture already has a remote URL, nothing is uploaded and the post is sent at
        // once.
        if(ListUtil.isNullOrEmpty(needUploadFilePathList)){
            publicArticle();
        }else{
            switch (status){
                // Draft: the files are uploaded from this screen with a loading indicator, and the
                // flow continues in onUpload.
                case 0:
                    if(mPresenter != null){
                        if(mUserDetail != null){
                            showLoading("图片上传中...");
                            mPresenter.getFile2QiNiuYun(this,needUploadFilePathList,mUserDetail.getUid());
                        }
                    }
                    break;
                // Publish: everything needed is stored in a saved bean, announced on the event bus
                // with code 1013 and handed to UploadArticleService, and the activity leaves
                // without waiting for the upload.
                case 5:
                    UploadPublishBean uploadPublishBean = new UploadPublishBean();
                    uploadPublishBean.setReEditNews(reEditNews);
                    uploadPublishBean.setUserId(mUserDetail.getUid());
                    uploadPublishBean.setChannelId(channelId);
                    uploadPublishBean.setOldChannelId(oldChannelId);
                    uploadPublishBean.setArticleId(articleId);
                    uploadPublishBean.setTitle("图集");
                    uploadPublishBean.setContent(htmlContent);
                    uploadPublishBean.setStatus(status);
                    uploadPublishBean.setCover(cover);
                    uploadPublishBean.setPicList(picPathsList);
                    uploadPublishBean.setLabelList(labelList);
                    uploadPublishBean.setCommunity(rim);
                    uploadPublishBean.setLocation(city);
                    uploadPublishBean.setNeedUploadFilePathList(needUploadFilePathList);
                    uploadPublishBean.setNewsType("图集");
                    uploadPublishBean.save();

                    EventBus.getDefault().post(new EventObj<>(1013,uploadPublishBean));

                    Intent intent = new Intent(this, UploadArticleService.class);
                    intent.putExtra("uploadPublishBean", uploadPublishBean);
                    startService(intent);

                    MainActivity.start(this,0);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onPhotoCallback(List<String> photoList) {
        super.onPhotoCallback(photoList);
        if(!ListUtil.isNullOrEmpty(photoList)){
            for (int i = 0; i < photoList.size(); i++) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setUrl(photoList.get(i));
                // Only the first picture added to an empty list becomes the cover; adding 3
                // pictures to an empty list flags only the first.
                pictureBean.setCover(picList.isEmpty());
                picList.add(pictureBean);
            }
            mEasyNewsPicAdapter.setList(picList);
            mEasyNewsPicAdapter.notifyDataSetChanged();

            // Scrolls to the adapter's last position so the newest additions are visible.
            recyclerView.scrollToPosition(mEasyNewsPicAdapter.getItemCount() - 1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        switch (event.getEventCode()) {
            case 1008:
                CityBean cityBean = (CityBean) event.getO();
                if (cityBean != null) {
                    city = cityBean.getName();
                    tv_city.setText(cityBean.getName());
                }
                break;
            case 1024:
                CarRimBean carRimBean = (CarRimBean) event.getO();
                if (carRimBean != null) {
                    // The rim is stored by id for publishing, while the title is only shown.
                    rim = carRimBean.getId();
                    tv_rim.setText(carRimBean.getTitle());
                    tv_rim.setVisibility(View.VISIBLE);
                    tv_select_rim.setVisibility(View.GONE);
                }
                break;
            case 1025:
                NewsTopicBean mTopicBean = (NewsTopicBean) event.getO();
                if (mTopicBean != null) {
                    // Focuses the editor before inserting the chosen topic as a link.
                    againEdit();
                    richEditor.insertLink(mTopicBean.getId(),mTopicBean.getTitle());
                }
                break;
        }
    }

    @Override
    public void onArticleId(String articleId) {
        // Used for a new post; publicArticle later sends it as categoryId.
        this.articleId = articleId;
    }

    @Override
    public void onArticle(String str) {

    }

    @Override
    public void editorNews(NewsEditBean editBean) {
        this.editBean = editBean;
        if(editBean != null) {
            articleId = editBean.getId();

            channelId = editBean.getColumnId();
            // Both the current and the original channel start as the loaded column id, so
            // publishing tells the server which channel the article came from.
            oldChannelId = editBean.getColumnId();
            if(richEditor != null && !TextUtils.isEmpty(editBean.getContent())){
                String htmlContent = editBean.getContent();
                Log.e("htmlContent-->",htmlContent);
                if(!TextUtils.isEmpty(htmlContent)){
                    // Reverses the publishing wrap, so "<p>a</p><p>b</p>" loads as "a<br>b".
                    htmlContent = htmlContent.replace("</p><p>","<br>").replace("<p>","").replace("</p>","");
                }
                Log.e("htmlContent-->",htmlContent);
                richEditor.setHtml(htmlContent);
            }

            if(!ListUtil.isNullOrEmpty(editBean.getCoverList()) && mEasyNewsPicAdapter != null){
                // Loaded pictures replace any that are already shown; a picture is flagged as
                // cover when its URL equals the stored cover URL.
                picList.clear();
                mEasyNewsPicAdapter.notifyDataSetChanged();
                for (int i = 0; i < editBean.getCoverList().size(); i++) {
                    String path = editBean.getCoverList().get(i);

                    PictureBean bean = new PictureBean();
                    bean.setUrl(path);
                    bean.setCover(TextUtils.equals(path,editBean.getCover()));
                    picList.add(bean);
                }
                mEasyNewsPicAdapter.setList(picList);
                mEasyNewsPicAdapter.notifyDataSetChanged();
            }


            channelId = editBean.getColumnId();
            // The lookup needs channelList, which onData stores before requesting the content;
            // when several channels match, the last one wins.
            if(!ListUtil.isNullOrEmpty(channelList)){
                for (int i = 0; i < channelList.size(); i++) {
                    if(TextUtils.equals(channelId,channelList.get(i).getChannelId())){
                        mPublishBean = channelList.get(i);
                    }
                }

                if(mPublishBean != null){
                    tv_label.setText(mPublishBean.getChannelName());
                }
            }

            labelList = editBean.getLabel();
            if(!ListUtil.isNullOrEmpty(labelList)){
                labelsView.setVisibility(View.VISIBLE);
                labelsView.setLabels(labelList);
            }else{
                labelsView.setVisibility(View.GONE);
            }

            // Only the first community entry is shown and used.
            if(!ListUtil.isNullOrEmpty(editBean.getCommunityInfo())){
                rim = editBean.getCommunityInfo().get(0).getId();
                tv_rim.setText(editBean.getCommunityInfo().get(0).getTitle());
                tv_rim.setVisibility(View.VISIBLE);
                tv_select_rim.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(editBean.getLocation())){
                city = editBean.getLocation();
                tv_city.setText(editBean.getLocation());
            }

        }
    }

    @Override
    public void onUpload(List<String> uploadUrls, List<QiNiuYunFile> fileList) {
        Log.e("------>","文件全部上传成功 = "  + uploadUrls.toString());
        // Maps the i-th uploaded URL onto the picture whose path equals the i-th entry of
        // needUploadFilePathList. For example, the paths [/a.jpg, /b.jpg] with the URLs [u1, u2]
        // turn /a.jpg into u1 and /b.jpg into u2, so both lists must be in the same order.
        for (int i = 0; i < uploadUrls.size(); i++) {
            for (int j = 0; j < picList.size(); j++) {
                if(TextUtils.equals(picList.get(j).getUrl(), needUploadFilePathList.get(i))){
                    picList.get(j).setUrl(uploadUrls.get(i));
                }
            }
        }

        // Deletes the files named in the upload result once their URLs are stored, then publishes
        // with the updated picture list.
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i).getFilePath());
            if(file.exists()){
                file.delete();
            }
        }

        publicArticle();
    }

    private void publicArticle(){
        String categoryId = "",lvxinId ="";
        // A re-edited article is sent with its id as lvxinId; a new one sends it as categoryId.
        if(reEditNews){
            categoryId = "";
            lvxinId = articleId;
        }else{
            categoryId = articleId;
            lvxinId = "";
        }

        String pic = "";
        String imageUrls = "";
        if(!ListUtil.isNullOrEmpty(picList)){
            for (int i = 0; i < picList.size(); i++) {
                if(picList.get(i).isCover()){
                    pic = picList.get(i).getUrl();
                }
                // Joins the URLs with "|" and removes the trailing separator, so [u1, u2] becomes
                // "u1|u2"; an empty list leaves both strings empty. pic takes the URL of the last
                // flagged cover.
                imageUrls += (picList.get(i).getUrl() + "|");
            }
            imageUrls = imageUrls.substring(0,imageUrls.length() - 1);
        }

        String label = "";
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                // Labels are joined the same way, so ["x", "y"] is sent as "x|y".
                label += (labelList.get(i)  + "|");
            }
            label = label.substring(0,label.length() - 1);
        }

        if(mPresenter != null){
            if(mUserDetail != null){
                mPresenter.addPicture(mUserDetail.getUid(),categoryId,lvxinId,channelId,oldChannelId, htmlContent,htmlContent,status,pic,imageUrls,label,rim,city);
            }
        }
    }

    private boolean hasContent() {
        // Text in the editor or any picture counts as unsaved content that onBackPressed asks
        // about.
        return  !TextUtils.isEmpty(richEditor.getHtml()) || picList.size() > 0;
    }

    private boolean contentHasChange() {
        // Returns false when nothing was loaded. Otherwise it reports a change when the editor
        // HTML differs from the loaded content, the number of pictures differs, or any picture URL
        // differs at the same position.
        if(editBean != null){
            if(!editBean.getContent().equals(richEditor.getHtml())){
                return true;
            }

            List<String> coverList = editBean.getCoverList();
            if(ListUtil.isNullOrEmpty(coverList) && !picList.isEmpty()){
                return true;
            }
            if(!ListUtil.isNullOrEmpty(coverList)){
                if(picList.size() != coverList.size()){
                    return true;
                }

                for (int i = 0; i < coverList.size(); i++) {
                    if(!TextUtils.equals(picList.get(i).getUrl(),coverList.get(i))){
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Gives the editor focus, which also shows the bottom toolbar through the focus listener.
     */
    private void againEdit() {
        richEditor.focusEditor();
    }
}
