/*
 * Fills the form from the cached user at start, or sends the visitor to login and closes when
 * there is none. After the presenter loads it fetches the user once, and flag 96 refreshes both
 * mUserDetail and the form. Saving queues each changed text field in pending and sends them one at
 * a time, each 122 success sending the next and the last ending in a toast and a reload. A picked
 * avatar is previewed at once, uploaded, and on 167 saved as its own change.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.BindUserInfoConstact;
import com.lorvaria.app.mvp.presenter.BindUserInfoPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.ListUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Edits the signed-in user's profile: the avatar (picked from the gallery and uploaded), the nickname and the
 * introduction. Save sends each changed field with updateUserInfo (type "1" nickname, "2" introduction; the avatar
 * is type "0" as on the avatar screen), then reloads the user.
 */
public class MineUserCenterActivity extends BaseActivity<BindUserInfoPresenter, BindUserInfoConstact.IBindUserInfoView,
        BindUserInfoConstact.IBindUserInfoModel> implements BindUserInfoConstact.IBindUserInfoView {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_summary)
    EditText etSummary;

    private Unbinder unbinder;
    /**
     * Set when the first fetch is sent, so a later loaderFinish does not fetch again.
     */
    private boolean loadFinished;
    /** Changes still to send: {type, value}. */
    private final Deque<String[]> pending = new ArrayDeque<>();

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MineUserCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_center);
        unbinder = ButterKnife.bind(this);
        // The return skips showUser, which would fail reading fields from a null user.
        if (mUserDetail == null) {
            IntentUtils.goLogin(this);
            finish();
            return;
        }
        showUser(mUserDetail);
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
    public Loader<BindUserInfoPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new BindUserInfoPresenter(MineUserCenterActivity.this,
                new BindUserInfoConstact.BindUserInfoModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null && mUserDetail != null) {
            loadFinished = true;
            mPresenter.getUserInfo(mUserDetail);
        }
    }

    private void showUser(UserDetail user) {
        GlideUtils.loadImageView(this, user.getAvatarurl(), ivHead, R.drawable.icon_default_head);
        etNickname.setText(user.getNickname());
        etSummary.setText(user.getSummary());
    }

    @OnClick({R.id.iv_back, R.id.iv_head, R.id.tv_change_head, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
            case R.id.tv_change_head:
                choosePicture(this, 1);
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        if (mPresenter == null || mUserDetail == null) {
            return;
        }
        String nickname = etNickname.getText().toString().trim();
        String summary = etSummary.getText().toString().trim();
        // An empty nickname blocks the save; an empty introduction is allowed and can clear the
        // stored one.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showCustomToast("请输入昵称");
            return;
        }
        pending.clear();
        if (!TextUtils.equals(nickname, mUserDetail.getNickname())) {
            pending.add(new String[]{"1", nickname});
        }
        // A null stored introduction is compared as empty, so a blank field with none saved counts
        // as unchanged. Example: nickname edited and introduction untouched gives one entry {"1",
        // nickname}; sendNext sends it, the queue is then empty, and the following 122 shows the
        // success toast and reloads.
        if (!TextUtils.equals(summary, mUserDetail.getSummary() == null ? "" : mUserDetail.getSummary())) {
            pending.add(new String[]{"2", summary});
        }
        if (pending.isEmpty()) {
            ToastUtils.showCustomToast("资料未修改");
            return;
        }
        sendNext();
    }

    private void sendNext() {
        // poll removes the head, or returns null when the queue is empty, in which case nothing is
        // sent.
        String[] change = pending.poll();
        if (change != null) {
            mPresenter.updateUserInfo(mUserDetail, change[0], change[1]);
        }
    }

    @Override
    public void onPhotoCallback(List<String> photoList) {
        super.onPhotoCallback(photoList);
        // Only the first picked image is used: it is shown in ivHead at once, and
        // photoList.subList(0, 1) is uploaded with the user's uid.
        if (!ListUtil.isNullOrEmpty(photoList) && mPresenter != null && mUserDetail != null) {
            GlideUtils.loadImageView(this, photoList.get(0), ivHead, R.drawable.icon_default_head);
            mPresenter.getFile2QiNiuYun(this, photoList.subList(0, 1), mUserDetail.getUid());
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Emptying the queue on any error stops the chain, so the remaining fields are not sent
        // after a failure, and a later 122 ends with the toast and reload instead of sending stale
        // entries.
        pending.clear();
        super.showError(errorCode, msg);
    }

    @Override
    public void onData(int flag, Object obj) {
        switch (flag) {
            case 96: // 用户信息
                UserDetail user = (UserDetail) obj;
                if (user != null) {
                    // The form is filled from the received user, while the field is taken from the
                    // application's getUser_2(), so later save comparisons use that value.
                    mUserDetail = BaseApplication.getInstance().getUser_2();
                    showUser(user);
                }
                break;
            case 167: // 头像上传成功
                List<String> urls = (List<String>) obj;
                if (!ListUtil.isNullOrEmpty(urls) && mPresenter != null) {
                    pending.clear();
                    // The queue is cleared first, so the 122 for this avatar change ends in the
                    // toast and reload rather than continuing a text save still in progress.
                    mPresenter.updateUserInfo(mUserDetail, "0", urls.get(0));
                }
                break;
            case 122: // 修改成功
                if (!pending.isEmpty()) {
                    sendNext();
                } else {
                    ToastUtils.showCustomToast("保存成功");
                    // The reload refreshes mUserDetail through flag 96, so tapping save again with
                    // no further edits finds no difference instead of resending.
                    mPresenter.getUserInfo(mUserDetail);
                }
                break;
            default:
                break;
        }
    }
}
