/*
 * Runs a screen for writing a question post with a title, a body, up to nine pictures, a channel
 * with labels, a community and a city, and either publishes it or saves it as a draft. When the
 * presenter loader finishes, the screen requests the channel list. That callback then either loads
 * an existing draft into the fields (when the intent carried an article id) or asks for a new
 * article id. checkInfoCallback validates the input and splits out pictures that are still local
 * paths. With no uploads it submits through publicArticle. A publish with uploads goes to
 * UploadArticleService. A draft with uploads goes through the presenter, and onUpload swaps in the
 * returned URLs before submitting. City and community choices come back from other screens as
 * EventBus events handled in onGetMessage.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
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
 * 发布问答
 */
public class EditNewsQuestionActivity extends BaseActivity<PublishArticlePresenter, PublishArticleContact.IPublishArticleView, PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticleView {

    /**
     * Set by ButterKnife.bind in onCreate; onDestroy unbinds it and nulls it so the views are not
     * unbound twice.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_publish_article)
    TextView tv_publish_article;

    private EasyNewsDynamicAdapter mEasyNewsPicAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Local picture paths that still need uploading, rebuilt from picList on each
     * checkInfoCallback; onUpload pairs its i-th entry with the i-th returned URL, so its order
     * must match the upload order.
     */
    private final List<String> needUploadFilePathList = new LinkedList<>();
    /**
     * Pictures in display order; each entry is either a local path or an http URL. The adapter
     * receives this same list through its constructor and setList.
     */
    private final List<String> picList = new ArrayList<>();
    /**
     * Picture cap; the picker is asked for maxCount minus the current count, so with 4 pictures
     * the user can choose up to 5 more.
     */
    private final int maxCount = 9;

    @BindView(R.id.tv_rim)
    TextView tv_rim;
    @BindView(R.id.tv_select_rim)
    TextView tv_select_rim;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    private boolean reEditNews = false; //是否是重新编辑文章状态，即草稿箱编辑
    /**
     * Set from the intent in edit mode, then replaced by editorNews (draft id) or onArticleId (new
     * id); checkInfoCallback refuses to submit while it is empty.
     */
    private String articleId; //文章id
    /**
     * Draft as loaded from the server; contentHasChange compares the current fields against it,
     * and it stays null for a new post.
     */
    private NewsEditBean editBean;
    /**
     * Channel sent on submit; publishing (status 5) is blocked while it is empty, but saving a
     * draft is not.
     */
    private String channelId;
    /**
     * Set to 5 by the publish button and 0 by the save-draft dialog just before checkInfoCallback
     * runs; 0 skips the content and channel checks and changes the upload path.
     */
    private int status = 5; //文章状态
    private List<String> labelList; //标签列表
    /**
     * Filled by onData case 131; the channel/label button does nothing while this is null or
     * empty.
     */
    private List<ChannelPublishBean> channelList; //所有可以选择发布频道列表
    private ChannelPublishBean mPublishBean;
    /**
     * Stays "0" for a new post; editorNews sets it to the draft's column id, and it is sent
     * alongside channelId so a channel change can be detected.
     */
    private String oldChannelId = "0";
    /**
     * Community id; the clear button resets it to "", and an event or loaded draft sets it.
     */
    private String rim;
    private String city;

    /**
     * An empty or missing articleId opens a blank new post, because onCreate only enters edit mode
     * for a non-empty id.
     */
    public static void start(Context context, String articleId) {
        Intent starter = new Intent(context, EditNewsQuestionActivity.class);
        starter.putExtra("articleId", articleId);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_question);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // Edit mode is decided only here; reEditNews never changes afterwards.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("articleId"))) {
            articleId = intent.getStringExtra("articleId");
            reEditNews = true;
        }

        et_title.addTextChangedListener(new TextContentChangeWatcher());
        et_content.addTextChangedListener(new TextContentChangeWatcher());
        //解决RecyclerView与scrollView  et_content 嵌套,导致滑动事件冲突问题
        et_content.setOnTouchListener((view, motionEvent) -> {
            if (et_content.canScrollVertically(1) || et_content.canScrollVertically(-1)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        //实例化适配器
        mEasyNewsPicAdapter = new EasyNewsDynamicAdapter(this, picList, maxCount, (StaticFeild.width - DisplayUtil.dipToPx(70)) / 3);
        // The picker opens only through the permission helper's success callback, and it is asked
        // for just the remaining free slots.
        mEasyNewsPicAdapter.setOnAddPicClickListener(() -> //添加图片
                SXPermissionsUtils.getPermissions(this, new String[]{
                        "android.permission.CAMERA",
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO",
                }, () -> choosePicture(this, maxCount - picList.size()))
        );
        // Each stored path or URL is wrapped in a LocalMedia so the preview can open at the tapped
        // position.
        mEasyNewsPicAdapter.setOnItemClickListener((position, view) -> {
            //点击图片打开预览
            if (picList.size() > 0) {
                List<LocalMedia> picInfoList = new ArrayList<>();
                for (int n = 0; n < picList.size(); n++) {
                    LocalMedia par = new LocalMedia();
                    par.setPath(picList.get(n));
                    picInfoList.add(par);
                }
                PictureSelector.create(this).externalPicturePreview(position, picInfoList);
            }
        });

        //设置RecyclerView的动画效果
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(10, getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mEasyNewsPicAdapter);

        // Tapping a label removes the first equal string from labelList and redraws the remaining
        // labels.
        labelsView.setOnLabelClickListener((view, data, position) -> {
            if (!ListUtil.isNullOrEmpty(labelList)) {
                labelList.remove(data.toString());
                labelsView.setLabels(labelList);
            }
        });
    }

    @Override
    public Loader<PublishArticlePresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this,
                () -> new PublishArticlePresenter(this, new PublishArticleContact.PublishArticleModel()));
    }


    /**
     * Guards the channel request so it runs on the first loaderFinish only, even if the loader
     * finishes again.
     */
    private boolean loadFinished;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            //加载可以发布的频道
            if (mPresenter != null) {
                mPresenter.selectChannel(mUserDetail);
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_rim, R.id.tv_city, R.id.tv_label, R.id.tv_publish_article, R.id.tv_rim})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                onBackPressed();
                break;
            case R.id.tv_publish_article: //发布文章
                // 5 means publish, which applies the full checks in checkInfoCallback.
                status = 5;
                checkInfoCallback();
                break;
            case R.id.ll_rim: //添加圈子
                // The chosen community comes back as event 1024 in onGetMessage.
                CarRimSelectActivity.start(this, 1);
                break;
            case R.id.tv_rim: //清除圈子
                // Clearing swaps the shown community back to the "select" prompt.
                rim = "";
                tv_rim.setVisibility(View.GONE);
                tv_select_rim.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_city: //添加位置
                // The chosen city comes back as event 1008 in onGetMessage.
                CitySelectActivity.start(this, true);
                break;
            case R.id.tv_label: //选择频道，选择标签
                // The dialog callback always replaces mPublishBean and labelList. channelId and
                // the label text change only when a channel came back, and the label row hides
                // when the list is empty.
                if (!ListUtil.isNullOrEmpty(channelList)) {
                    new NewsChannelLabelDialog(this, channelList, mPublishBean, labelList).setOnClickBottomListener((mPublishBean1, labelList1) -> {
                        this.mPublishBean = mPublishBean1;
                        this.labelList = labelList1;
                        //刷新数据并改变UI
                        if (this.mPublishBean != null) {
                            channelId = this.mPublishBean.getChannelId();
                            tv_label.setText(this.mPublishBean.getChannelName());
                        }
                        if (!ListUtil.isNullOrEmpty(this.labelList)) {
                            labelsView.setVisibility(View.VISIBLE);
                            labelsView.setLabels(this.labelList);
                        } else {
                            labelsView.setVisibility(View.GONE);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        //隐藏软键盘
        UIUtil.hideKeyboard(this);
        // Nothing entered means a plain back. In edit mode an unchanged draft also exits directly.
        // Any other case asks whether to save a draft.
        if (hasContent()) {
            //如果是编辑文章，如果内容发生变化，则提示保存草稿，否则直接退出
            if (reEditNews && !contentHasChange()) {
                super.onBackPressed();
            } else {
                //提示保存草稿
                MsgDialog dialog = new MsgDialog(this);
                dialog.setTitle("").setTitle("是否保存草稿？").setNegtive("取消").setPositive("保存").
                        setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                //保存草稿
                                status = 0;
                                checkInfoCallback();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                                // Declining discards the input and closes without saving.
                                finish();
                            }
                        }).show();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 拍照完成后回调刷新图片列表
     */
    @Override
    public void onPhotoCallback(List<String> param) {
        super.onPhotoCallback(param);
        // New paths are appended after the existing pictures, and the publish button state is
        // refreshed because hasPublish depends on the picture count.
        if (!ListUtil.isNullOrEmpty(param)) {
            picList.addAll(param);
            mEasyNewsPicAdapter.setList(picList);
            mEasyNewsPicAdapter.notifyDataSetChanged();
            tv_publish_article.setEnabled(hasPublish());
            tv_publish_article.setTextColor(hasPublish() ? getResources().getColor(R.color.color_E80000) : getResources().getColor(R.color.color_C6CAD3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // Only 1008 (city) and 1024 (community) are handled; other codes are ignored. The payload
        // is cast to the type each code implies.
        switch (eventObj.getEventCode()) {
            case 1008: //城市
                CityBean cityBean = (CityBean) eventObj.getO();
                if (cityBean != null) {
                    city = cityBean.getName();
                    tv_city.setText(cityBean.getName());
                }
                break;
            case 1024: //添加圈子
                CarRimBean carRimBean = (CarRimBean) eventObj.getO();
                if (carRimBean != null) {
                    rim = carRimBean.getId();
                    tv_rim.setText(carRimBean.getTitle());
                    tv_rim.setVisibility(View.VISIBLE);
                    tv_select_rim.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onData(int page, Object o) {
        // 131 delivers the channel list and starts the next load; 156 means the submission
        // finished, so the screen closes.
        switch (page) {
            case 131: //频道获取
                //获取新闻可以发布的频道数据
                channelList = (List<ChannelPublishBean>) o;
                if (reEditNews) {
                    //编辑状态，之前有作过发布，需要加载之前数据
                    mPresenter.getContentInfo(mUserDetail.getUid(), articleId);
                } else {
                    //获取文章的ID
                    mPresenter.getArticleNewId();
                }
                break;
            case 156: //提交文章
                hideLoading();
                finish();
                break;
        }
    }


    /**
     * 检测文章内容
     */
    public void checkInfoCallback() {

        // An empty articleId means neither the draft load nor the id request has answered yet.
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.showCustomToast("服务器出现异常!");
            return;
        }
        String title = CommonUtils.getText(et_title);
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showCustomToast("请填写标题");
            return;
        }
        String content = CommonUtils.getText(et_content);
        // Body text and channel are required only for publishing; a draft needs just a title.
        if (TextUtils.isEmpty(content) && status == 5) {
            ToastUtils.showCustomToast("请完善您的创作内容");
            return;
        }

        if (TextUtils.isEmpty(channelId) && status == 5) {
            //没有成功添加到频道
            ToastUtils.showCustomToast("请选择频道和标签");
            return;
        }

        // Entries starting with "http" count as already uploaded and are skipped; e.g. one URL
        // plus "/storage/a.jpg" queues only "/storage/a.jpg".
        needUploadFilePathList.clear();
        if (!ListUtil.isNullOrEmpty(picList)) {
            //添加需要上传的图片
            for (int i = 0; i < picList.size(); i++) {
                if (!picList.get(i).startsWith("http")) {
                    needUploadFilePathList.add(picList.get(i));
                }
            }
        }

        //是否直接提交文章
        if (ListUtil.isNullOrEmpty(needUploadFilePathList)) {
            // With nothing to upload, the article goes straight to the presenter.
            publicArticle();
        } else {
            if (status == 5) {
                //上传文章
                //封装文章属性
                UploadPublishBean uploadPublishBean = new UploadPublishBean();
                uploadPublishBean.setReEditNews(reEditNews);
                uploadPublishBean.setUserId(mUserDetail.getUid());
                uploadPublishBean.setChannelId(channelId);
                uploadPublishBean.setOldChannelId(oldChannelId);
                uploadPublishBean.setArticleId(articleId);
                uploadPublishBean.setTitle(title);
                uploadPublishBean.setContent(content);
                uploadPublishBean.setStatus(status);
                uploadPublishBean.setPicList(picList);
                uploadPublishBean.setLabelList(labelList);
                uploadPublishBean.setCommunity(rim);
                uploadPublishBean.setLocation(city);
                uploadPublishBean.setNeedUploadFilePathList(needUploadFilePathList);
                uploadPublishBean.setNewsType("问答");

                //更新到我的发布任务列表中
                uploadPublishBean.save();
                EventBus.getDefault().post(new EventObj<>(1013, uploadPublishBean));
                Intent intent = new Intent(this, UploadArticleService.class);
                intent.putExtra("uploadPublishBean", uploadPublishBean);
                startService(intent);
                MainActivity.start(this, 0);

                finish();


            } else if (status == 0) {
                //上传文件保存草稿
                if (mPresenter != null && mUserDetail != null) {
                    showLoading("图片上传中...");
                    mPresenter.getFile2QiNiuYun(this, needUploadFilePathList, mUserDetail.getUid());
                }
            }
        }
    }


    /**
     * 文件上传成功回调处理
     */
    @Override
    public void onUpload(List<String> urlList, List<QiNiuYunFile> qiNiuYunFileList) {
        // Each returned URL replaces its queued local path by position; e.g. picList [A, U1, B],
        // queue [A, B] and URLs [X, Y] give [X, U1, Y]. Uploaded files that still exist are then
        // deleted, and the article is submitted.
        Log.e("------>", "文件全部上传成功 = " + urlList.toString());
        //替换之前的本地缓存URL
        for (int i = 0; i < urlList.size(); i++) {
            int indexOf = picList.indexOf(needUploadFilePathList.get(i));
            if (indexOf != -1) {
                picList.set(indexOf, urlList.get(i));
            }
        }

        //删除上传成功后的文件
        for (int i = 0; i < qiNiuYunFileList.size(); i++) {
            File f = new File(qiNiuYunFileList.get(i).getFilePath());
            if (f.exists()) {
                f.delete();
            }
        }

        publicArticle();
    }

    /**
     * 发布文章
     */
    private void publicArticle() {
        // Exactly one of the two ids carries articleId, depending on edit mode; the other stays an
        // empty string.
        String newArticleId = "";
        String editArticleId = "";
        if (reEditNews) {
            //重新编辑传递editArticleId参数
            editArticleId = articleId;
        } else {
            newArticleId = articleId;
        }

        //上传成功的到的URL封面
        String picStr = "";
        String labelStr = "";
        String totalPicStr = "";
        if (!ListUtil.isNullOrEmpty(picList)) {
            for (int i = 0; i < picList.size(); i++) {
                if (i == 0 || i == 1 || i == 2) {
                    picStr += picList.get(i) + "|";
                }
                totalPicStr += picList.get(i) + "|";
            }
            picStr = picStr.substring(0, picStr.length() - 1);
            totalPicStr = totalPicStr.substring(0, totalPicStr.length() - 1);
        }
        // Labels are joined the same way, e.g. [x, y] gives "x|y".
        if (!ListUtil.isNullOrEmpty(labelList)) {
            for (int i = 0; i < labelList.size(); i++) {
                labelStr += labelList.get(i) + "|";
            }
            labelStr = labelStr.substring(0, labelStr.length() - 1);
        }
        // The server's answer arrives in onData as page 156, which hides the loading and closes
        // the screen.
        if (mPresenter != null && mUserDetail != null) {
            //提交文章信息上传到服务器
            mPresenter.addQuestion(mUserDetail.getUid(),
                    newArticleId, editArticleId, channelId, oldChannelId, CommonUtils.getText(et_title), CommonUtils.getText(et_content),
                    status, picStr, totalPicStr, labelStr, rim, city);
        }
    }


    /**
     * 文字内容发生变化监听
     */
    private class TextContentChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            tv_num.setText(String.format("%d/200", et_content.getText().toString().length()));
            tv_publish_article.setEnabled(hasPublish());
            tv_publish_article.setTextColor(hasPublish() ? getResources().getColor(R.color.color_E80000) : getResources().getColor(R.color.color_C6CAD3));
        }
    }

    /**
     * 判断是否可以发布
     */
    private boolean hasPublish() {
        // Publishing needs a non-blank title, a non-blank body and at least one picture.
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && picList.size() > 0;
    }

    /**
     * 判断当前页面是否还有其他内容
     */
    private boolean hasContent() {
        // True if anything was entered in either field or any picture exists; onBackPressed uses
        // it to decide whether to offer a draft.
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content) || picList.size() > 0;
    }

    /**
     * 判断文章内容编辑的文章跟之前草稿箱的文章是否发生变化，如果有则提示是否保存草稿，
     * 如果没有则文章内容没有保存意义，不需要提示
     */
    private boolean contentHasChange() {
        // With no loaded draft it reports no change. Title and body are compared with equals
        // against CommonUtils.getText, and pictures are compared position by position.
        if (editBean != null) {
            if (!editBean.getTitle().equals(CommonUtils.getText(et_title))) {
                return true;
            }
            if (!editBean.getContent().equals(CommonUtils.getText(et_content))) {
                return true;
            }
            List<String> coverList = editBean.getCoverList();
            // If the draft had no covers, any picture counts as a change. Both order and count
            // count as a change.
            if (ListUtil.isNullOrEmpty(coverList) && !picList.isEmpty()) {
                return true;
            }
            if (!ListUtil.isNullOrEmpty(coverList)) {
                if (picList.size() != coverList.size()) {
                    return true;
                } else {
                    for (int i = 0; i < coverList.size(); i++) {
                        if (!TextUtils.equals(picList.get(i), coverList.get(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Required by the view contract; this screen does nothing with it.
     */
    @Override
    public void onArticle(String data) {

    }

    /**
     * 获取文章ID回调
     */
    @Override
    public void onArticleId(String articleId) {
        // Reached for new posts only; this id is sent as newArticleId in publicArticle.
        this.articleId = articleId;
    }


    /**
     * 若是在草稿箱编辑文章，加载编辑文章数据，填充到当前页面
     */
    @Override
    public void editorNews(NewsEditBean newsEditBean) {
        // Fills the form from the draft. articleId becomes the draft's own id, and both channel
        // ids are set to the draft's column.
        this.editBean = newsEditBean;
        if (editBean != null) {
            articleId = editBean.getId();
            et_title.setText(editBean.getTitle());
            et_content.setText(editBean.getContent());
            if (!ListUtil.isNullOrEmpty(editBean.getCoverList()) && mEasyNewsPicAdapter != null) {
                // The list is cleared and refilled, skipping null cover entries, so the picture
                // order matches the draft's covers for contentHasChange.
                picList.clear();
                mEasyNewsPicAdapter.notifyDataSetChanged();
                for (int i = 0; i < editBean.getCoverList().size(); i++) {
                    String s = editBean.getCoverList().get(i);
                    if (s != null) {
                        picList.add(s);
                    }
                }
                mEasyNewsPicAdapter.setList(picList);
                mEasyNewsPicAdapter.notifyDataSetChanged();
            }

            channelId = editBean.getColumnId();
            oldChannelId = editBean.getColumnId();
            if (!ListUtil.isNullOrEmpty(channelList)) {
                // If several channels match the id, the last match becomes mPublishBean; the label
                // text changes only when one is found.
                for (int i = 0; i < channelList.size(); i++) {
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

            // Only the first community of the draft is shown and kept.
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

            // Recomputed after filling, since a loaded draft may already meet the publish rules.
            tv_publish_article.setEnabled(hasPublish());
            tv_publish_article.setTextColor(hasPublish() ? getResources().getColor(R.color.color_E80000) : getResources().getColor(R.color.color_C6CAD3));

        }
    }


}
