/*
 * Collects a feedback report: the user picks a type, writes text, enters an 11-digit mobile number
 * and may attach up to nine pictures. When the presenter loader finishes, the presenter is asked
 * for the feedback types. They come back through onData and become radio buttons whose tags carry
 * each type id into columnId. On submit the inputs are checked in a fixed order. With no pictures
 * the report is sent at once; otherwise the pictures are uploaded first, and onUpload joins the
 * returned addresses into coverList before publish sends the report and the success reply closes
 * the screen.
 */
package com.lorvaria.app.uinew.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.GQuestionType;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.GenerateQuestionContact;
import com.lorvaria.app.mvp.presenter.GenerateQuestionPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.QuestionPicAdapter;
import com.lorvaria.app.ui.widget.ClearEditText;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.PhoneUtils;
import com.lorvaria.app.utils.RegexUtils;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionFeedBackActivity extends BaseActivity<GenerateQuestionPresenter, GenerateQuestionContact.IGQView, GenerateQuestionContact.IGQModel>
        implements GenerateQuestionContact.IGQView {

    private static final int maxCount = 9;  //最大图片选择数
    private Unbinder unbinder = null;      //用于解绑ButterKnife
    private QuestionPicAdapter adapter;
    private boolean loadFinished;
    /**
     * The adapter is handed this same list, which grows in onPhotoCallback and is sent as-is for
     * upload on submit.
     */
    private final List<String> picList = new ArrayList<>();
    /**
     * -1 means no type is chosen, and submit refuses to go on while it holds that value; it is
     * otherwise the id of the checked type button.
     */
    private int columnId = -1;
    /**
     * Stays empty when no pictures are attached, so publish then sends an empty picture field;
     * only onUpload fills it.
     */
    private String coverList = "";

    @BindView(R.id.rg_type)
    RadioGroup rg_type;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.tv_text_count)
    TextView tv_text_count;

    @BindView(R.id.et_chatline)
    ClearEditText et_chatline;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_feed_back);

        // Must run after setContentView, since binding looks the views up in the inflated layout;
        // every @BindView field is null before this.
        unbinder = ButterKnife.bind(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 400, for example 37 typed characters give
                // "37/400".
                tv_text_count.setText(String.format("%d/400", s.length()));
            }
        });

        // Scans the buttons for the checked one rather than using checkedId, because the id it
        // needs is the tag set in onData, not the view id.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton radioButton = (RadioButton) group.getChildAt(i);
                if (radioButton.isChecked()) {
                    // Reads the type id stored under this same key when the button was built in
                    // onData.
                    columnId = (int) radioButton.getTag(R.layout.activity_question_feed_back);
                    break;
                }
            }
        });

        // Three columns share the screen width less 70dp; for example, with a width of 1080 and
        // 70dp converting to 210, each cell gets 290.
        adapter = new QuestionPicAdapter(this, picList, maxCount, (StaticFeild.width - DisplayUtil.dipToPx(70)) / 3);
        // The picker opens only after the permissions are granted, and it is asked for just the
        // remaining slots, for example 9 - 4 chosen = 5.
        adapter.setOnAddPicClickListener(() -> SXPermissionsUtils.getPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO},
                () -> choosePicture(this, maxCount - picList.size())));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(10, getResources().getColor(R.color.white)));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public Loader<GenerateQuestionPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new GenerateQuestionPresenter(QuestionFeedBackActivity.this, new GenerateQuestionContact.GQModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag makes the type request fire only on the first call that finds a presenter, so
        // repeated loader callbacks do not rebuild the buttons.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getFeedBackType();
            loadFinished = true;
        }
    }


    @Override
    public void onPhotoCallback(List<String> photo) {
        super.onPhotoCallback(photo);
        // Null or empty results are ignored; new photos are appended so earlier choices stay, then
        // the whole grid is redrawn.
        if (!ListUtil.isNullOrEmpty(photo)) {
            picList.addAll(photo);
            adapter.setList(picList);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_chatline_label, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chatline_label: {
                PhoneUtils.jumpPhone(this, "010-00000000");
                break;
            }
            case R.id.tv_submit: {
                // Each check shows its own message and stops at the first failure: type, then
                // text, then an empty number, then a length other than 11, and only then the
                // mobile pattern.
                if (columnId == -1) {
                    ToastUtils.showCustomToast("请选择反馈类型");
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getText(et_content))) {
                    ToastUtils.showCustomToast("请填写反馈内容");
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getText(et_chatline))) {
                    ToastUtils.showCustomToast("请填写手机号码");
                    return;
                }
                if (CommonUtils.getText(et_chatline).length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                if (!RegexUtils.isMobile(CommonUtils.getText(et_chatline))) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }

                // Without pictures the report goes out directly; with pictures, publish is
                // deferred to onUpload once the upload reports success.
                if (ListUtil.isNullOrEmpty(picList)) {
                    publish();
                } else {
                    if (mPresenter != null) {
                        showLoading("图片上传中...");
                        // A missing user detail is sent as uid "0", matching what publish does.
                        if (mUserDetail != null) {
                            mPresenter.getFile2QiNiuYun(this, picList, mUserDetail.getUid());
                        } else {
                            mPresenter.getFile2QiNiuYun(this, picList, "0");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends the report with the user's uid or "0", the chosen type, the text, coverList and the
     * phone number, and does nothing while the presenter is absent.
     */
    private void publish() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.feedBackQuestion(mUserDetail.getUid(), columnId, CommonUtils.getText(et_content), coverList, CommonUtils.getText(et_chatline));
            } else {
                mPresenter.feedBackQuestion("0", columnId, CommonUtils.getText(et_content), coverList, CommonUtils.getText(et_chatline));
            }
        }
    }

    /**
     * Called after every file has uploaded. coverList is built from the uploaded addresses. The
     * trailing '|' is then cut off, for example "a|b|" becomes "a|b".
     */
    @Override
    public void onUpload(List<String> qiNiuYunUrlNews, List<QiNiuYunFile> qiNiuYunFiles) {
        //文件全部上传成功
        Log.e("------>", "文件全部上传成功 = " + qiNiuYunUrlNews.toString());
        // Reset first so a second upload does not append to the addresses of an earlier one.
        coverList = "";
        for (int i = 0; i < qiNiuYunUrlNews.size(); i++) {
            coverList = coverList + qiNiuYunUrlNews.get(i) + "|";
        }
        coverList = coverList.substring(0, coverList.length() - 1);
        // Deletes the local files listed for the upload once their addresses are collected.
        for (int i = 0; i < qiNiuYunFiles.size(); i++) {
            File qiNiuYunFile = new File(qiNiuYunFiles.get(i).getFilePath());
            if (qiNiuYunFile.exists()) {
                qiNiuYunFile.delete();
            }
        }
        publish();
    }

    @Override
    public void onData(int viewActivityEnum, Object data) {
        switch (viewActivityEnum) {
            // This case carries the type list, as the cast shows, and rebuilds the type buttons
            // from it.
            case 162: {
                List<GQuestionType> gqTypeList = (List<GQuestionType>) data;
                if (!ListUtil.isNullOrEmpty(gqTypeList)) {
                    // Any buttons already in the group are dropped, so the list from the server
                    // fully replaces them.
                    rg_type.removeAllViews();
                    // Each button is 80dp by 32dp, and every button except the first gets a 15dp
                    // left gap.
                    int width = DisplayUtil.dp2px(this, 80);
                    int height = DisplayUtil.dp2px(this, 32);
                    int margin = DisplayUtil.dp2px(this, 15);
                    int index = 0;
                    // After this loop the first button is checked, which fires the group's
                    // listener and sets columnId to the first type's id without a tap.
                    for (GQuestionType gqType : gqTypeList) {
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, height);
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(gqType.getName());
                        radioButton.setTag(R.layout.activity_question_feed_back, gqType.getId());
                        radioButton.setGravity(Gravity.CENTER);
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        radioButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.quesstion_type_choose_bg));
                        radioButton.setTextColor(AppCompatResources.getColorStateList(this, R.color.selector_radio_white_black));
                        radioButton.setButtonDrawable(null);
                        if (index > 0) {
                            params.leftMargin = margin;
                        }
                        radioButton.setLayoutParams(params);
                        rg_type.addView(radioButton);
                        index++;
                    }
                    ((RadioButton) rg_type.getChildAt(0)).setChecked(true);
                }
                break;
            }
            // The submit reply: it confirms success and closes the screen.
            case 163: {
                ToastUtils.showCustomToast("反馈成功");
                finish();
                break;
            }
        }
    }
}
