/*
 * Holds a CommentView that loads and reloads the comments of one news item, and posts new comments
 * through an ApiPresenter. Tapping the comment bar opens a NewsDanmuDialog, and its text goes to
 * createComment only when the user is logged in and both the item and the user detail exist. The
 * list reloads on presenter result 153 and on EventBus keys 1027 or 1001, while key 1026 updates
 * the count in the title. Registration happens in onCreate and, guarded, in onStart, so a dialog
 * shown again after onStop receives events again.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet that lists the comments on a news or video item and lets the user post a new one.
 * It registers on EventBus while shown and unregisters when stopped.
 */
public class NewsVideoCommentDialog extends Dialog implements View.OnClickListener, ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * The constructor casts the context, so it must be an Activity or construction throws
     * ClassCastException.
     */
    private final Activity mContext;
    private final NewsBean mDetailBean;
    private final UserDetail mUserDetail;
    private final boolean isFull;
    private final boolean isComment;
    private TextView toolbarTitle;
    private CommentView commentView;

    public NewsVideoCommentDialog(Context context, NewsBean newsBean, UserDetail userDetail, boolean isFull, boolean isComment) {
        super(context, R.style.transcuteMiddstyle);
        mContext = (Activity) context;
        mDetailBean = newsBean;
        mUserDetail = userDetail;
        this.isFull = isFull;
        this.isComment = isComment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_video_comment);
        //订阅事件
        EventBus.getDefault().register(this);
        // Created before initView, because the comment handler that initView wires up calls it.
        mPresenter = new ApiPresenter(this, this);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            // Integer division runs first: a height of 1922 gives 1922 / 4 = 480, then 480 * 3 =
            // 1440.
            params.height = StaticFeild.height / 4 * 3;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }


    /**
     * 初始化视图并加载评论
     */
    private void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView tv_Comment = findViewById(R.id.tv_comment);
        tv_Comment.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        commentView = findViewById(R.id.commentView);
        // With no news item, the hint, the ids and the first load are skipped, and the list stays
        // empty.
        if (mDetailBean != null) {
            tv_Comment.setHint(String.format("回复 %s", mDetailBean.getAuthorName()));
            commentView.setIds(mUserDetail, mDetailBean, null, "1");
            commentView.setFull(isFull);
            commentView.loadData();
        }
        if (isComment) {
            // Runs the tv_comment branch of onClick 100 ms after setup, so the input dialog opens
            // without a tap.
            tv_Comment.postDelayed(tv_Comment::callOnClick, 100);
        }
    }

    private ApiPresenter mPresenter;

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already registered, and EventBus throws when the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistered while stopped, so this dialog does not see events posted during that time.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.tv_comment: {
                NewsDanmuDialog dialog = new NewsDanmuDialog(mContext, content -> {
                    if (BaseApplication.getInstance().isLogin(true)) {
                        if (mDetailBean != null && mUserDetail != null) {
                            // The outcome comes back through onData or showError.
                            mPresenter.createComment(mUserDetail, mDetailBean.getFId(), mDetailBean.getTId(), 0, 0, mDetailBean.getTitle(), content);
                        }
                    }
                });
                dialog.show();
                break;
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg event) {
        long key = event.getKey();
        // A CreateCommentBean with a count of 12 sets the title to "12条评论". A null message leaves
        // the title unchanged.
        if (key == 1026L) {
            //创建评论
            CreateCommentBean bean = (CreateCommentBean) event.getMsg();
            if (bean != null) {
                toolbarTitle.setText(String.format(Locale.CHINESE, "%d条评论", bean.getCommentCount()));
            }
        } else if (key == 1027L) {
            commentView.reLoad();
        } else if (key == 1001L) {
            commentView.reLoad();
        }

    }

    @Override
    public void onData(int method, Object t) {
        // Any other method code is ignored.
        if (method == 153) {
            commentView.reLoad();

        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int method, String err) {
        ToastUtils.showCustomToast(err);

    }

    @Override
    public void tokenInValid() {
        IntentUtils.goLogin(mContext);
    }

}
