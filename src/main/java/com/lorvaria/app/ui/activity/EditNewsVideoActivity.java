/*
 * Drives the screen for writing or re-editing a video news post. A local video and cover come from
 * launch extras, or an article id pulls the article's saved copy from the server. The user sets
 * title, text, channel with labels, topic, nearby place and city, then publishes or saves a draft.
 * When the presenter loader finishes, the channel list is fetched, and its arrival triggers either
 * a load of the existing article or a request for a new article id; checkInfoCallback refuses to
 * go on until articleId is set. Publishing hands files to UploadArticleService, while saving
 * uploads through the presenter and onUpload then calls publishVideo.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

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
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.activity.video.NewsVideoCoverActivity;
import com.lorvaria.app.ui.activity.video.NewsVideoRecordActivity;
import com.lorvaria.app.ui.activity.video.NewsVideoTrimActivity;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.dialog.NewsChannelLabelDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimSelectActivity;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.donkingliang.labels.LabelsView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: the callbacks onArticleId, editorNews, onUpload and onData write
 * into the same fields that checkInfoCallback and publishVideo later read, so their arrival order
 * decides what gets sent.
 */
public class EditNewsVideoActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView, PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.video_player0)
    ImageView mVideoPlayer0;
    @BindView(R.id.video_player1)
    ImageView mVideoPlayer1;
    @BindView(R.id.tv_num)
    TextView tv_content_num;
    @BindView(R.id.rl_video0)
    RelativeLayout mRlVideo0;
    @BindView(R.id.rl_video1)
    RelativeLayout mRlVideo1;
    @BindView(R.id.tv_select_topic)
    TextView tv_select_topic;
    @BindView(R.id.tv_select_rim)
    TextView tv_select_rim;
    @BindView(R.id.tv_topic)
    TextView tv_topic;
    @BindView(R.id.tv_rim)
    TextView tv_rim;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.tv_publish_article)
    TextView tv_publish_article;

    /**
     * Held only so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;
    /**
     * Guards loaderFinish so selectChannel is requested only the first time, not on any later
     * call.
     */
    private boolean loadFinished = false;
    /**
     * Set from the extra when re-editing, otherwise from onArticleId; while it is empty,
     * checkInfoCallback stops with a toast before any upload.
     */
    private String articleId;
    private String channelId;
    /**
     * Both paths start as local files from the extras or the cover picker, or as remote URLs from
     * editorNews; onUpload overwrites them with the uploaded results before publishing.
     */
    private String videoPath = null;
    private String thumbPath = null;

    /**
     * Paths queued for upload in one attempt; final so the same list object is handed to the
     * upload bean or the presenter.
     */
    private final List<String> mQiNiuYunFileList = new LinkedList<>();
    /**
     * Only 3 and 4 are acted on: 3 uses the first preview container and addVideo, 4 the second and
     * addVideo1; any other value shows no preview and publishVideo sends nothing.
     */
    private int orientation;
    private double duration;
    private int width;
    private int height;

    /**
     * Ids picked on other screens; clicking the shown chip sets them to an empty string rather
     * than null.
     */
    private String rim;

    private String topic;

    private String city;

    private ChannelPublishBean mPublishBean;
    private List<String> labelList;
    private List<ChannelPublishBean> channelList;
    /**
     * True only when a non-empty articleId extra was given; switches loading, change detection and
     * which id field publishVideo fills.
     */
    private boolean reEditNews = false;
    /**
     * The publish button sets 5 and the save-draft dialog sets 0; with 0 only the title check in
     * checkInfoCallback applies and uploads run through the presenter.
     */
    private int status = 5;
    /**
     * Stays "0" for a new post; editorNews sets it to the article's current column id, and it is
     * sent alongside the possibly changed channelId.
     */
    private String oldChannelId = "0";

    /**
     * Launch for re-editing: only the id is passed, so duration, size and orientation read as 0
     * until editorNews fills them.
     */
    public static void start(Context context,String articleId){
        Intent intent = new Intent(context,EditNewsVideoActivity.class);
        intent.putExtra("articleId",articleId);
        context.startActivity(intent);
    }
    /**
     * Launch for a new post; the preview is shown only when orientation is 3 or 4.
     */
    public static void start(Context context, String video, String cover, int orientation, double duration, int width, int height){
        Intent intent = new Intent(context,EditNewsVideoActivity.class);
        intent.putExtra("videoPath",video);
        intent.putExtra("thumbPath",cover);
        intent.putExtra("orientation",orientation);
        intent.putExtra("duration",duration);
        intent.putExtra("width",width);
        intent.putExtra("height",height);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after unbind keeps a repeated call from unbinding twice.
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_video);
        // Must run before the watchers are attached, since the EditText fields are injected here.
        unbinder = ButterKnife.bind(this);
        et_title.addTextChangedListener(new SumaryTextWatcher(et_title));
        et_content.addTextChangedListener(new SumaryTextWatcher(et_content));
        Intent intent = getIntent();
        if (intent != null){
            // An empty or missing id leaves reEditNews false, and the article id then comes later
            // from getArticleNewId.
            if (!TextUtils.isEmpty(intent.getStringExtra("articleId"))){
                articleId = intent.getStringExtra("articleId");
                reEditNews = true;
            }
            // Missing extras fall back to 0 and null, for example on a re-edit launch, until
            // editorNews replaces them.
            duration = getIntent().getDoubleExtra("duration", 0);
            width = getIntent().getIntExtra("width", 0);
            height = getIntent().getIntExtra("height", 0);
            orientation = intent.getIntExtra("orientation",0);
            videoPath = intent.getStringExtra("videoPath");
            thumbPath = intent.getStringExtra("thumbPath");
            if (orientation == 3){
                mRlVideo0.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(this,thumbPath,mVideoPlayer0);
            }else if (orientation == 4){
                mRlVideo1.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(this,thumbPath,mVideoPlayer1);
            }
        }
        // Static hand-off from elsewhere in the app; cleared after being read so the preset topic
        // applies to only this one screen.
        NewsTopicBean mTopicBean = BaseApplication.mTopicBean;
        if (mTopicBean != null){
            topic =mTopicBean.getId();
            tv_topic.setText(mTopicBean.getTitle());
            tv_topic.setVisibility(View.VISIBLE);
            tv_select_topic.setVisibility(View.GONE);
            BaseApplication.mTopicBean = null;
        }
    }

    @NonNull
    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, @Nullable Bundle args) {
        return new PresenterLoader<>(this, ()-> new PublishArticlePresenter(this, new PublishArticleContact.PublishArticleModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            if (mPresenter != null) {
                // Asks for the channel list; its result arrives in onData with type 131, which
                // starts the next request.
                mPresenter.selectChannel(mUserDetail);
            }
            loadFinished = true;
        }
    }
    @OnClick({R.id.iv_back,R.id.ll_topic,R.id.ll_rim, R.id.tv_rim,R.id.tv_topic,R.id.tv_city,R.id.tv_add, R.id.tv_label,R.id.tv_publish_article})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_topic:
                UIUtil.hideKeyboard(this);
                NewsTopicListActivity.start(this,1);
                break;
            case R.id.ll_rim:
                CarRimSelectActivity.start(this,1);
                break;
            case R.id.tv_topic:
                topic = "";
                tv_topic.setVisibility(View.GONE);
                tv_select_topic.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_rim:
                rim = "";
                tv_rim.setVisibility(View.GONE);
                tv_select_rim.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_city:
                CitySelectActivity.start(this,true);
                break;
            case R.id.tv_add:
                choosePicture(this, 1);
                break;
            case R.id.tv_label:
                // The dialog opens only after onData 131 has filled channelList; before that, the
                // click does nothing.
                if (!ListUtil.isNullOrEmpty(channelList)){
                    // The dialog result replaces channel and labels together; a null channel keeps
                    // the previous channelId and label text.
                    new NewsChannelLabelDialog(this,channelList,mPublishBean, labelList).setOnClickBottomListener((ChannelPublishBean publishBean, List<String> labelList) -> {
                        mPublishBean = publishBean;
                        EditNewsVideoActivity.this.labelList = labelList;
                        if (mPublishBean != null) {
                            channelId = mPublishBean.getChannelId();
                            tv_label.setText(mPublishBean.getChannelName());
                        }
                        if (!ListUtil.isNullOrEmpty(EditNewsVideoActivity.this.labelList)){
                            labelsView.setVisibility(View.VISIBLE);
                            labelsView.setLabels(EditNewsVideoActivity.this.labelList);
                        }else {
                            labelsView.setVisibility(View.GONE);
                        }
                    }).show();
                }
                break;
            case R.id.tv_publish_article:
                // Reset on every click because a dismissed-then-retried draft save may have left
                // status at 0.
                status = 5;
                checkInfoCallback();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UIUtil.hideKeyboard(this);
        if (hasContent()){
            List<String> list = contentHasChange();
            if (reEditNews && ListUtil.isNullOrEmpty(list)){
                super.onBackPressed();
            }else {
                MsgDialog dialog = new MsgDialog(this);
                dialog.setTitle("").setTitle("是否保存草稿？").setNegtive("放弃").setPositive("保存").setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Switching to 0 relaxes validation so a draft needs only a title.
                        status = 0;
                        checkInfoCallback();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        EditNewsVideoActivity.this.finish();

                    }
                }).show();
            }
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Checks run in order and stop at the first toast: article id, video, cover, title, text,
     * channel. Only the title is required for drafts, so a draft with a title and no video passes.
     * It then queues files and either publishes directly, hands off to the service, or uploads
     * through the presenter.
     */
    public void checkInfoCallback() {
        UIUtil.hideKeyboard(this, et_title);
        UIUtil.hideKeyboard(this, et_content);
        if (TextUtils.isEmpty(articleId)){
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }
        if (TextUtils.isEmpty(videoPath) && status == 5){
            ToastUtils.showCustomToast("请先选择视频");
            return;
        }
        if (TextUtils.isEmpty(thumbPath) && status == 5){
            ToastUtils.showCustomToast("请选择封面");
            return;
        }
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)){
            ToastUtils.showCustomToast("请输入标题");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content) && status == 5){
            ToastUtils.showCustomToast("请输入内容");
            return;
        }

        if (TextUtils.isEmpty(channelId) && status == 5){
            ToastUtils.showCustomToast("请选择频道和标签");
            return;
        }
        mQiNiuYunFileList.clear();
        // Re-editing queues only changed media: if only the cover was replaced, the list holds
        // "thumbPath" and just thumbPath is uploaded, while title or text changes add no file.
        if (reEditNews){
            List<String> list = contentHasChange();
            //只上传有改动的视频和封面
            if (!ListUtil.isNullOrEmpty(list)){
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals("videoPath")){
                        mQiNiuYunFileList.add(videoPath);
                    }else if (list.get(i).equals("thumbPath")){
                        mQiNiuYunFileList.add(thumbPath);
                    }
                }
            }
        }else {
            // A new post queues the cover before the video; onUpload maps results by bucket, so
            // this order does not decide which field gets which URL.
            if (!TextUtils.isEmpty(thumbPath)){
                mQiNiuYunFileList.add(thumbPath);
            }
            if (!TextUtils.isEmpty(videoPath)){
                mQiNiuYunFileList.add(videoPath);
            }
        }

        // The field list is cleared before queuing, so a second attempt after a failed one queues
        // only the files of this attempt.
        if (ListUtil.isNullOrEmpty(mQiNiuYunFileList)){
            publishVideo();
        }else {
            // Publishing runs in the background: the bean carrying every form value is saved,
            // posted as event 1013 and given to UploadArticleService. The capture, trim and cover
            // screens are then closed and the main screen opened, so no result returns here.
            if (status == 5){
                UploadPublishBean bean = new UploadPublishBean();
                bean.setReEditNews(reEditNews);
                bean.setUserId(mUserDetail.getUid());
                bean.setChannelId(channelId);
                bean.setOldChannelId(oldChannelId);
                bean.setArticleId(articleId);
                bean.setTitle(title);
                bean.setContent(content);
                bean.setVideoPath(videoPath);
                bean.setThumbPath(thumbPath);
                bean.setStatus(status);
                bean.setLabelList(labelList);
                bean.setTopic(topic);
                bean.setCommunity(rim);
                bean.setLocation(city);
                bean.setOrientation(orientation);
                bean.setDuration(duration);
                bean.setWidth(width);
                bean.setHeight(height);
                bean.setNeedUploadFilePathList(mQiNiuYunFileList);
                bean.setNewsType("视频");
                bean.save();
                EventBus.getDefault().post(new EventObj<>(1013,bean));
                Intent intent = new Intent(this, UploadArticleService.class);
                intent.putExtra("uploadPublishBean",bean);
                startService(intent);
                AppManager.getInstance().finishActivity(NewsVideoRecordActivity.class);
                AppManager.getInstance().finishActivity(NewsVideoTrimActivity.class);
                AppManager.getInstance().finishActivity(NewsVideoCoverActivity.class);

                MainActivity.start(this,0);
                finish();
            }else {
                // Draft uploads stay on this screen; the loading dialog is shown here and hidden
                // in onData 156, after onUpload has published.
                if (mPresenter != null && mUserDetail != null) {
                    showLoading("上传中...");
                    mPresenter.getFile2QiNiuYun(this, mQiNiuYunFileList, mUserDetail.getUid());
                }
            }

        }
    }

    @Override
    public void onPhotoCallback(List<String> photoList) {
        super.onPhotoCallback(photoList);
        if (!ListUtil.isNullOrEmpty(photoList)){
            thumbPath = photoList.get(0);
            if (orientation == 3){
                GlideUtils.loadImageView(this,thumbPath,mVideoPlayer0);
            }else if (orientation == 4){
                GlideUtils.loadImageView(this,thumbPath,mVideoPlayer1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> msg) {
        switch (msg.getEventCode()){
            case 1025:
                NewsTopicBean topicBean = (NewsTopicBean) msg.getO();
                if (topicBean != null){
                    topic = topicBean.getId();
                    tv_topic.setText(topicBean.getTitle());
                    tv_topic.setVisibility(View.VISIBLE);
                    tv_select_topic.setVisibility(View.GONE);
                }
                break;
            case 1024:
                CarRimBean rimBean = (CarRimBean) msg.getO();
                if (rimBean != null){
                    rim = rimBean.getId();
                    tv_rim.setText(rimBean.getTitle());
                    tv_rim.setVisibility(View.VISIBLE);
                    tv_select_rim.setVisibility(View.GONE);

                }
                break;
            case 1008:
                CityBean bean = (CityBean) msg.getO();
                if (bean != null){
                    city = bean.getName();
                    tv_city.setText(bean.getName());
                }
                break;
        }
    }
    /**
     * Attached to both fields but acts only for the text field, whose length is shown over 100,
     * for example 37 characters gives "37/100"; nothing here limits input.
     */
    class SumaryTextWatcher implements TextWatcher {
        private final EditText mEditText;

        SumaryTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText.getId() == R.id.et_content && et_content != null&& tv_content_num != null){
                tv_content_num.setText(String.format("%d/100", s.toString().length()));
            }
        }
    }

    @Override
    public void onArticleId(String aid) {
        articleId = aid;
    }

    @Override
    public void onArticle(String item) {

    }

    private NewsEditBean editBean;
    @Override
    public void editorNews(NewsEditBean item) {
        editBean = item;
        articleId = editBean.getId();
        channelId = editBean.getColumnId();
        oldChannelId = item.getColumnId();
        et_title.setText(editBean.getTitle());
        et_content.setText(editBean.getContent());
        videoPath = editBean.getVideoUrl();
        thumbPath = editBean.getCover();
        // Only the first video info entry is used; with none, duration, width and height keep
        // their launch values of 0.
        if (!ListUtil.isNullOrEmpty(editBean.getVideoInfo())){
             duration = editBean.getVideoInfo().get(0).getDuration();
             width = editBean.getVideoInfo().get(0).getWidth();
             height = editBean.getVideoInfo().get(0).getHeight();
        }
        // The article's news type doubles as orientation, so only types 3 and 4 get a preview and
        // a publish call.
        orientation = editBean.getNewsType();
        if (orientation == 3){
            mRlVideo0.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(this,thumbPath,mVideoPlayer0);
        }else if (orientation == 4){
            mRlVideo1.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(this,thumbPath,mVideoPlayer1);
        }
        channelId = editBean.getColumnId();
        if (!ListUtil.isNullOrEmpty(channelList)){
            // The loop does not break, so if several channels share the id, the last one wins.
            for (int i = 0; i < channelList.size(); i++){
                if (TextUtils.equals(channelId,channelList.get(i).getChannelId())){
                    mPublishBean = channelList.get(i);

                }
            }
            if (mPublishBean != null){
                tv_label.setText(mPublishBean.getChannelName());
            }
        }
        labelList = editBean.getLabel();
        if (!ListUtil.isNullOrEmpty(labelList)){
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setLabels(labelList);
        }else{
            labelsView.setVisibility(View.GONE);
        }
        // Place and topic take only the first entry of their lists.
        if (!ListUtil.isNullOrEmpty(editBean.getCommunityInfo())){
            rim = editBean.getCommunityInfo().get(0).getId();
            tv_rim.setText(editBean.getCommunityInfo().get(0).getTitle());
            tv_rim.setVisibility(View.VISIBLE);
            tv_select_rim.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editBean.getLocation())){
            city = editBean.getLocation();
            tv_city.setText(editBean.getLocation());
        }
        if (!ListUtil.isNullOrEmpty(editBean.getTopicInfo())){
            topic = editBean.getTopicInfo().get(0).getId();
            tv_topic.setText(editBean.getTopicInfo().get(0).getTitle());
            tv_topic.setVisibility(View.VISIBLE);
            tv_select_topic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpload(List<String> reList, List<QiNiuYunFile> memoryList) {
        Log.e("------>","文件全部上传成功 = " + reList.toString());
        for (int i = 0; i < reList.size(); i++) {
            if ("xcw-img".equals(memoryList.get(i).getBucket())) {
                thumbPath = reList.get(i);
            }else if ("xcw-storage".equals(memoryList.get(i).getBucket())){
                videoPath = reList.get(i);
            }
        }
        for (int j =0; j<memoryList.size(); j++){
            File file = new File(memoryList.get(j).getFilePath());
            if (file.exists ()) {
                file.delete();
            }
        }
        publishVideo();
    }
    @Override
    public void onData(int type, Object item) {
        switch (type) {
            case 131:
                channelList = (List<ChannelPublishBean>)item;
                if (reEditNews){
                    mPresenter.getContentInfo(mUserDetail.getUid(),articleId);
                }else {
                    mPresenter.getArticleNewId();
                }
                break;
            case 156:
                hideLoading();
                AppManager.getInstance().finishActivity(NewsVideoRecordActivity.class);
                AppManager.getInstance().finishActivity(NewsVideoTrimActivity.class);
                AppManager.getInstance().finishActivity(NewsVideoCoverActivity.class);
                MainActivity.start(this,0);

                finish();
                break;
        }
    }
    /**
     * Exactly one of the id arguments carries articleId: the edit id when re-editing, the new id
     * otherwise. Labels are joined with '|', so ["a","b"] builds "a|b|" and the trailing bar is
     * cut to "a|b". Height is passed before width in both presenter calls.
     */
    public void publishVideo(){
        String newArticleId = "";
        String edittId = "";
        if (reEditNews){
            edittId = articleId;
        }else {
            newArticleId = articleId;
        }
        String label = "";
        if (!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i<labelList.size(); i++){
                label += labelList.get(i) + "|";
            }
            label = label.substring(0,label.length() - 1);
        }
        if (mPresenter != null && mUserDetail != null) {
            if (orientation == 3) {
                mPresenter.addVideo(mUserDetail.getUid(), newArticleId, edittId, channelId, oldChannelId, CommonUtils.getText(et_title),CommonUtils.getText(et_content), status, thumbPath, videoPath, label, topic,rim, city, duration, height, width);
            } else if (orientation == 4) {
                mPresenter.addVideo1(mUserDetail.getUid(), newArticleId, edittId, channelId, oldChannelId, CommonUtils.getText(et_title),CommonUtils.getText(et_content), status, thumbPath, videoPath, label,topic,rim,city, duration, height, width);
            }
        }

    }

    /**
     * 检测是否有内容
     */
    private boolean hasContent(){
        // Cover, video, title or text each count as content; topic, place, city or labels alone do
        // not.
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        return !TextUtils.isEmpty(thumbPath)
                || !TextUtils.isEmpty(videoPath)
                || !TextUtils.isEmpty(content)
                || !TextUtils.isEmpty(title);
    }
    /**
     * Lists keys for fields that differ from editBean: "videoPath", "title", "videoDesc" and
     * "thumbPath". checkInfoCallback acts only on the two path keys, while onBackPressed only
     * tests for emptiness. With no editBean the list is empty. The cover is compared with the
     * first coverList entry and skipped when that list is empty. An exception, such as a null
     * server field, returns the keys found so far.
     */
    private List<String> contentHasChange(){
        List<String> list = new ArrayList<>();
        try {
            if (editBean != null){
                if (!editBean.getVideoUrl().equals(videoPath)){
                    list.add("videoPath");
                }
                if (!editBean.getTitle().equals(et_title.getText().toString().trim())){
                    list.add("title");
                }
                if (!editBean.getContent().equals(et_content.getText().toString().trim())){
                    list.add("videoDesc");
                }
                List<String> coverList = editBean.getCoverList();
                if (!ListUtil.isNullOrEmpty(coverList)){
                    if (!coverList.get(0).equals(thumbPath)){
                        list.add("thumbPath");
                    }
                }
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
}
