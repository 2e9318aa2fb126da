/*
 * Lets the user compose a new short post, or re-edit an existing one, as a rich-text body capped
 * at 500 characters of text, up to nine pictures in a three-column grid, a channel with labels, an
 * optional circle and an optional city. Once the presenter loader finishes, the channel list is
 * requested. Code 131 in onData then either loads the existing article into editorNews or fetches
 * a new id into onArticleId. Publishing (status 5) and saving a draft (status 0) both go through
 * checkInfoCallback, which publishes directly, hands the work to UploadArticleService, or uploads
 * draft pictures first and continues in onUpload. Topic, circle and city choices made on other
 * screens arrive as EventBus messages in onGetMessage.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.PublishArticlePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.adapter.EasyNewsDynamicAdapter;
import com.lorvaria.app.ui.dialog.MsgDialog;
import com.lorvaria.app.ui.dialog.NewsChannelLabelDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.rim.CarRimSelectActivity;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.lorvaria.rich.editor.utils.RichUtils;
import com.lorvaria.rich.editor.view.RichEditor;
import com.donkingliang.labels.LabelsView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: the presenter reports back through onData, onArticleId, editorNews
 * and onUpload, and this class calls it for channels, article data, uploads and publishing.
 */
public class EditNewsDynamicActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView, PublishArticleContact.IPublishArticleModel>
        implements PublishArticleContact.IPublishArticleView {
    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_publish_article)
    TextView tv_publish_article;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.iv_tool_bold)
    ImageView iv_tool_bold;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_rim)
    TextView tv_rim;
    @BindView(R.id.tv_select_rim)
    TextView tv_select_rim;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.llt_bottom_menu)
    RelativeLayout llt_bottom_menu;
    private boolean loadFinished;//切换界面会重新走生命周期，防止重复请求接口
    private Unbinder unbinder = null;
    private EasyNewsDynamicAdapter mEasyNewsPicAdapter;
    /**
     * htmlContent holds the paragraph-wrapped HTML built in checkInfoCallback and sent by
     * publicArticle. rim is the chosen circle id, reset to an empty string when the circle is
     * removed.
     */
    private String city, channelId, htmlContent, rim;
    /**
     * Set from the channel dialog or from editBean, and shrunk when a label chip is tapped.
     */
    private List<String> labelList;
    private List<ChannelPublishBean> channelList;//频道列表
    /**
     * Currently selected channel, passed back into the channel dialog so it opens with that choice
     * preselected.
     */
    private ChannelPublishBean mPublishBean;
    /**
     * Rebuilt on each checkInfoCallback. onUpload pairs its entries with the upload results by
     * index, so its order must match the order sent to the upload.
     */
    private final List<String> needUploadFilePathList = new LinkedList<>();//需要上传的图片列表
    /**
     * Local paths are told apart from remote ones only by the "http" prefix, and onUpload replaces
     * them in place with the uploaded URLs.
     */
    private final List<String> picList = new ArrayList<>();//存放本地图片地址和网络图片地址
    private final int maxCount = 9;
    /**
     * True only when the activity was started with a non-empty articleId. It chooses between
     * fetching content and fetching a new id, and which id slot publicArticle fills.
     */
    private boolean reEditNews = false;
    private NewsEditBean editBean;
    /**
     * Comes from the intent, from onArticleId or from editBean; checkInfoCallback refuses to
     * continue while it is still empty.
     */
    private String articleId;
    private int status = 5;//0：草稿   5：发布
    /**
     * Overwritten with the loaded article's column id when re-editing, so both the old and the new
     * channel are sent on publish.
     */
    private String oldChannelId = "0";//记录原始频道id

    /**
     * Pass an existing article id to re-edit it; a null or empty id starts a new post.
     */
    public static void start(Context mContext, String articleId) {
        Intent intent = new Intent(mContext, EditNewsDynamicActivity.class);
        intent.putExtra("articleId", articleId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings once, after super.onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_dynamic);
        unbinder = ButterKnife.bind(this);
        {
            //富文本编辑器设置
            richEditor.setEditorFontSize(16);
            richEditor.setEditorFontColor(getResources().getColor(R.color.color_243356));
            richEditor.setEditorBackgroundColor(Color.WHITE);
            richEditor.setPlaceholder("分享新鲜事...");
            richEditor.setOnTextChangeListener(listener);
            richEditor.setOnDecorationChangeListener(odsListener);
            // The formatting toolbar is shown only while the editor has focus.
            richEditor.setOnFocusChangeListener((v, hasFocus) -> {
                //监听焦点
                llt_bottom_menu.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            });
        }
        {
            // Each cell is StaticFeild.width minus 70dp, split over three columns. For example,
            // with a width of 1080px and 70dp equal to 210px, each cell is (1080 - 210) / 3 =
            // 290px.
            mEasyNewsPicAdapter = new EasyNewsDynamicAdapter(this, picList, 9, (StaticFeild.width - DisplayUtil.dipToPx(70)) / 3);
            mEasyNewsPicAdapter.setOnAddPicClickListener(() ->
                    SXPermissionsUtils.getPermissions(EditNewsDynamicActivity.this, new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}, () -> {
                        // Asks only for the remaining slots: with 4 pictures already chosen, the
                        // picker allows 9 - 4 = 5 more.
                        choosePicture(EditNewsDynamicActivity.this, 9 - picList.size());
                    }));
            // Wraps every entry, local or remote, in a LocalMedia so the whole set can be
            // previewed starting at the tapped position.
            mEasyNewsPicAdapter.setOnItemClickListener((position, view) -> {
                if (picList.size() > 0) {
                    List<LocalMedia> list = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(picList.get(i));
                        list.add(localMedia);
                    }
                    PictureSelector.create(EditNewsDynamicActivity.this).externalPicturePreview(position, list);
                }
            });
            //解决调用 notifyItemChanged 闪烁问题,取消动画
            ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridDividerItemDecoration(10, getResources().getColor(R.color.white)));
            recyclerView.setAdapter(mEasyNewsPicAdapter);
        }
        // Tapping a label chip removes that label, and the row is hidden once the last label is
        // gone.
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (!ListUtil.isNullOrEmpty(labelList)) {
                labelList.remove(data.toString());
                labelsView.setLabels(labelList);
                if (ListUtil.isNullOrEmpty(labelList)) {
                    labelsView.setVisibility(View.GONE);
                }
            }
        });

        Intent mIntent = getIntent();
        // A non-empty articleId switches the screen into re-edit mode; otherwise the id is fetched
        // later through onData.
        if (mIntent != null && !TextUtils.isEmpty(mIntent.getStringExtra("articleId"))) {
            articleId = mIntent.getStringExtra("articleId");
            reEditNews = true;
        }
        //话题返回处理
        NewsTopicBean mTopicBean = BaseApplication.mTopicBean;
        // Inserts the pending topic as a link and clears the shared field so it is used only once.
        if (mTopicBean != null) {
            againEdit();
            richEditor.insertLink(mTopicBean.getId(), mTopicBean.getTitle());
            BaseApplication.mTopicBean = null;
        }
    }

    @NonNull
    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The presenter is created lazily by the loader, which hands it back through the base
        // class before loaderFinish runs.
        return new PresenterLoader<>(this,
                () -> new PublishArticlePresenter(EditNewsDynamicActivity.this, new PublishArticleContact.PublishArticleModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag is set even when mPresenter or mUserDetail is null, so a skipped channel
        // request is not retried on a later finish.
        if (!loadFinished) {
            if (mPresenter != null && mUserDetail != null) {
                mPresenter.selectChannel(mUserDetail);
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_publish_article, R.id.tv_label, R.id.tv_city, R.id.iv_tool_topic, R.id.iv_tool_undo, R.id.iv_tool_bold, R.id.tv_rim, R.id.ll_rim})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_publish_article://发布
                // Status 5 means publish; checkInfoCallback then requires a channel and at least
                // one picture.
                status = 5;
                checkInfoCallback();
                break;
            case R.id.tv_city:
                CitySelectActivity.start(this, true);
                break;
            case R.id.tv_label://选择频道
                if (!ListUtil.isNullOrEmpty(channelList)) {
                    NewsChannelLabelDialog labelDialog = new NewsChannelLabelDialog(this, channelList, mPublishBean, labelList);
                    labelDialog.setOnClickBottomListener((create, list) -> {
                        mPublishBean = create;
                        labelList = list;
                        if (mPublishBean != null) {
                            channelId = mPublishBean.getChannelId();
                            tv_label.setText(mPublishBean.getChannelName());
                        }
                        if (!ListUtil.isNullOrEmpty(labelList)) {
                            labelsView.setVisibility(View.VISIBLE);
                            labelsView.setLabels(labelList);
                        } else {
                            labelsView.setVisibility(View.GONE);
                        }
                    }).show();
                }
                break;
            case R.id.tv_rim: //圈子
                // Tapping the chosen circle clears it and shows the "select" entry again.
                rim = "";
                tv_rim.setVisibility(View.GONE);
                tv_select_rim.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_rim:
                CarRimSelectActivity.start(this, 1);
                break;

            case R.id.iv_tool_topic:
                UIUtil.hideKeyboard(this);//隐藏键盘
                NewsTopicListActivity.start(this, 1);
                break;
            case R.id.iv_tool_undo:
                richEditor.undo();
                break;
            case R.id.iv_tool_bold://加粗
                // Focuses the editor first so the bold toggle applies inside the editor.
                againEdit();
                richEditor.setBold();
                break;
            default:
                break;
        }
    }


    //返回键监听处理，判断是否为草稿
    @Override
    public void onBackPressed() {
        UIUtil.hideKeyboard(EditNewsDynamicActivity.this);//隐藏键盘
        // An empty screen, or an unchanged re-edit, closes at once; any other case asks whether to
        // save a draft.
        if (hasContent()) {
            if (reEditNews && !contentHasChange()) {
                super.onBackPressed();
            } else {
                MsgDialog dialog = new MsgDialog(this);
                dialog.setTitle("").setTitle("是否保存草稿？")
                        .setNegtive("取消").setPositive("保存")
                        .setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                // Status 0 means draft, which skips the channel and picture checks
                                // in checkInfoCallback.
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
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks run in this order: article id, non-empty HTML, text length, then, for publishing
     * only, channel and pictures. The first failure shows a toast and stops.
     */
    public void checkInfoCallback() {
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }
        htmlContent = richEditor.getHtml();
        if (TextUtils.isEmpty(htmlContent)) {
            ToastUtils.showCustomToast("请完善您的创作内容");
            return;
        }
        // Counts text without markup, so a body of 501 characters is rejected whatever its HTML
        // size.
        if (RichUtils.returnOnlyText(richEditor.getHtml()).length() > 500) {
            ToastUtils.showCustomToast("字数超出最大限制");
            return;
        }
        // Turns editor line breaks into paragraphs: "a<br>b" becomes "<p>a</p><p>b</p>".
        // editorNews reverses this when loading.
        htmlContent = htmlContent.replace("<br>", "</p><p>");
        htmlContent = "<p>" + htmlContent + "</p>";

        if (TextUtils.isEmpty(channelId) && status == 5) {
            ToastUtils.showCustomToast("请选择频道和标签");
            return;
        }
        if (ListUtil.isNullOrEmpty(picList) && status == 5) {
            ToastUtils.showCustomToast("请至少选择一张图片");
            return;
        }
        // Collects the local pictures that still need uploading, keeping the order they have in
        // picList.
        needUploadFilePathList.clear();
        if (!ListUtil.isNullOrEmpty(picList)) {
            for (int i = 0; i < picList.size(); i++) {
                if (!picList.get(i).startsWith("http")) {
                    needUploadFilePathList.add(picList.get(i));
                }
            }
        }
        // When every picture is already remote, or there are none, the article is sent straight
        // away.
        if (ListUtil.isNullOrEmpty(needUploadFilePathList)) {
            publicArticle();
        } else {
            //开启服务发布
            if (status == 5) {
                UploadPublishBean entity = new UploadPublishBean();
                entity.setReEditNews(reEditNews);
                entity.setUserId(mUserDetail.getUid());
                entity.setChannelId(channelId);
                entity.setOldChannelId(oldChannelId);
                entity.setArticleId(articleId);
                entity.setTitle("动态");
                entity.setContent(htmlContent);
                entity.setStatus(status);
                entity.setPicList(picList);
                entity.setLabelList(labelList);
                entity.setCommunity(rim);
                entity.setLocation(city);
                entity.setNeedUploadFilePathList(needUploadFilePathList);
                entity.setNewsType("动态");
                entity.save();
                EventBus.getDefault().post(new EventObj<>(1013, entity));
                Intent intent = new Intent(EditNewsDynamicActivity.this, UploadArticleService.class);
                intent.putExtra("uploadPublishBean", entity);
                startService(intent);
                MainActivity.start(this, 0);
                finish();
            } else if (status == 0) {
                if (mPresenter != null && mUserDetail != null) {
                    showLoading("图片上传中...");
                    mPresenter.getFile2QiNiuYun(this, needUploadFilePathList, mUserDetail.getUid());
                }
            }
        }
    }

    @Override
    public void onPhotoCallback(List<String> list) {
        super.onPhotoCallback(list);
        // Appends the newly picked paths after those already chosen; a null or empty result
        // changes nothing.
        if (!ListUtil.isNullOrEmpty(list)) {
            picList.addAll(list);
            mEasyNewsPicAdapter.setList(picList);
            mEasyNewsPicAdapter.notifyDataSetChanged();
        }
    }

    //EventBus 消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        NewsTopicBean mEntity;
        // Codes handled here: 1025 inserts a topic link, 1024 sets the circle and 1008 sets the
        // city.
        switch (event.getEventCode()) {
            case 1025://选择话题
                mEntity = (NewsTopicBean) event.getO();
                if (mEntity != null) {
                    againEdit();
                    richEditor.insertLink(mEntity.getId(), mEntity.getTitle());
                }
                break;
            case 1024://选择圈子
                CarRimBean item = (CarRimBean) event.getO();
                if (item != null) {
                    rim = item.getId();
                    tv_rim.setText(item.getTitle());
                    tv_rim.setVisibility(View.VISIBLE);
                    tv_select_rim.setVisibility(View.GONE);
                }
                break;
            case 1008://选择城市
                CityBean mCityBean = (CityBean) event.getO();
                if (mCityBean != null) {
                    city = mCityBean.getName();
                    tv_city.setText(mCityBean.getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onArticle(String article) {

    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            // The channel list arrives first, so editorNews can later match the article's channel
            // against it. Only then is the article content, or a new id, requested.
            case 131://频道列表
                channelList = (List<ChannelPublishBean>) data;
                if (mPresenter != null && mUserDetail != null) {
                    if (reEditNews) {
                        mPresenter.getContentInfo(mUserDetail.getUid(), articleId);
                    } else {
                        mPresenter.getArticleNewId();
                    }
                }
                break;
            case 156:
                //发布文章成功
                hideLoading();
                MainActivity.start(this, 0);
                finish();
                break;
            default:
        }
    }

    private void publicArticle() {
        String mArticleId = "", pkId = "";
        // A re-edit sends the id as the article id; a new post sends it as pkId, leaving the other
        // empty.
        if (reEditNews) {
            mArticleId = articleId;
        } else {
            pkId = articleId;
        }
        String coverStr = "", realCover = "";
        // Joins the first three pictures into coverStr and all pictures into realCover, separated
        // by "|". For [a, b, c, d] this gives "a|b|c" and "a|b|c|d".
        if (!ListUtil.isNullOrEmpty(picList)) {
            for (int i = 0; i < picList.size(); i++) {
                if (i == 0 || i == 1 || i == 2) {
                    coverStr += picList.get(i) + "|";
                }
                realCover += picList.get(i) + "|";
            }
            // Removes the trailing "|". This runs only for a non-empty list, so the substring
            // never goes below zero.
            coverStr = coverStr.substring(0, coverStr.length() - 1);
            realCover = realCover.substring(0, realCover.length() - 1);
        }
        String tagStr = "";
        if (!ListUtil.isNullOrEmpty(labelList)) {
            for (int i = 0; i < labelList.size(); i++) {
                tagStr += labelList.get(i) + "|";
            }
            tagStr = tagStr.substring(0, tagStr.length() - 1);
        }
        //---------------调用发布接口---------------//
        if (mPresenter != null && mUserDetail != null) {
            // htmlContent is passed twice, once in each of two consecutive content parameters.
            mPresenter.addDynamic(mUserDetail.getUid(), pkId, mArticleId, channelId, oldChannelId, htmlContent, htmlContent, status, coverStr, realCover, tagStr, rim, city);
        }
    }

    @Override
    public void onArticleId(String aId) {
        articleId = aId;
    }

    @Override
    public void editorNews(NewsEditBean editBean) {
        this.editBean = editBean;
        if (editBean != null) {
            articleId = editBean.getId();
            if (richEditor != null && !TextUtils.isEmpty(editBean.getContent())) {
                //---------------HTML格式化处理---------------//
                String htmlStr = editBean.getContent();
                Log.e("htmlContent-->", htmlStr);
                if (!TextUtils.isEmpty(htmlStr)) {
                    // Strips the paragraph wrapping back to line breaks: "<p>a</p><p>b</p>"
                    // becomes "a<br>b".
                    htmlStr = htmlStr.replace("</p><p>", "<br>").replace("<p>", "").replace("</p>", "");
                }
                Log.e("htmlContent-->", htmlStr);
                richEditor.setHtml(htmlStr);
            }
            //---------------设置封面图------------------//
            if (!ListUtil.isNullOrEmpty(editBean.getCoverList())) {
                if (mEasyNewsPicAdapter != null) {
                    picList.clear();//清空后重新填充显示的图片列表
                    mEasyNewsPicAdapter.notifyDataSetChanged();
                    // Null cover URLs are skipped, so picList can end up shorter than the cover
                    // list.
                    for (int i = 0; i < editBean.getCoverList().size(); i++) {
                        String mCoverUrl = editBean.getCoverList().get(i);
                        if (mCoverUrl != null) {
                            picList.add(mCoverUrl);
                        }
                    }
                    mEasyNewsPicAdapter.setList(picList);
                    mEasyNewsPicAdapter.notifyDataSetChanged();
                }
            }
            // channelId and oldChannelId both start as the loaded column id; channelId changes
            // only if another channel is chosen.
            channelId = editBean.getColumnId();
            oldChannelId = editBean.getColumnId();
            if (!ListUtil.isNullOrEmpty(channelList)) {
                for (int i = 0; i < channelList.size(); i++) {
                    // No break is used, so if several channels match, the last one wins.
                    if (TextUtils.equals(channelId, channelList.get(i).getChannelId())) {
                        mPublishBean = channelList.get(i);
                    }
                }
                if (mPublishBean != null) {
                    tv_label.setText(mPublishBean.getChannelName());
                }
            }
            labelList = editBean.getLabel();
            if (!ListUtil.isNullOrEmpty(labelList)) {
                labelsView.setVisibility(View.VISIBLE);
                labelsView.setLabels(labelList);
            } else {
                labelsView.setVisibility(View.GONE);
            }
            // Only the first circle of the loaded article is used.
            if (!ListUtil.isNullOrEmpty(editBean.getCommunityInfo())) {
                rim = editBean.getCommunityInfo().get(0).getId();
                tv_rim.setText(editBean.getCommunityInfo().get(0).getTitle());
                tv_rim.setVisibility(View.VISIBLE);
                tv_select_rim.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(editBean.getLocation())) {
                city = editBean.getLocation();
                tv_city.setText(editBean.getLocation());
            }
        }
    }

    //上传完成后返回的图片列表
    @Override
    public void onUpload(List<String> successFileList, List<QiNiuYunFile> fileList) {
        Log.e("------>", "文件全部上传成功 = " + successFileList.toString());
        //循环替换需要上传的图片路径塞到我们的展示图集中
        for (int i = 0; i < successFileList.size(); i++) {
            int indexOf = picList.indexOf(needUploadFilePathList.get(i));
            if (indexOf != -1) {
                picList.set(indexOf, successFileList.get(i));
            }
        }
        //上传成功后删除该文件
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i).getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
        publicArticle();
    }

    /**
     * 判断文章正文是否已经输入
     *
     * @return boolean
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(richEditor.getHtml())
                || picList.size() > 0;
    }

    /**
     * 判断重新编辑的文章是否已经修改过
     *
     * @return boolean
     */
    private boolean contentHasChange() {
        if (editBean != null) {
            if (!editBean.getContent().equals(richEditor.getHtml())) {
                return true;
            }
            List<String> coverList = editBean.getCoverList();
            // If the loaded article had no covers, any picture counts as a change.
            if (ListUtil.isNullOrEmpty(coverList) && !picList.isEmpty()) {
                return true;
            }
            if (!ListUtil.isNullOrEmpty(coverList)) {
                if (picList.size() != coverList.size()) {
                    return true;
                }
                for (int i = 0; i < coverList.size(); i++) {
                    if (!TextUtils.equals(picList.get(i), coverList.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void againEdit() {
        richEditor.focusEditor();
    }

    //---------------富文本监听---------------//
    private final RichEditor.OnTextChangeListener listener = new RichEditor.OnTextChangeListener() {
        @Override
        public void onTextChange(String text) {
            // Shows the text-only length against the limit, for example "120/500".
            tv_num.setText(String.format("%d/500", RichUtils.returnOnlyText(richEditor.getHtml()).length()));
        }
    };

    /**
     * Highlights the bold button while the cursor's decoration types include BOLD, and resets it
     * to white otherwise.
     */
    private final RichEditor.OnDecorationStateListener odsListener = (text, types) -> {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            list.add(types.get(i).name());
        }
        if (list.contains("BOLD")) {
            iv_tool_bold.setBackgroundColor(getResources().getColor(R.color.color_a0));
        } else {
            iv_tool_bold.setBackgroundColor(getResources().getColor(R.color.white));
        }
    };
}
