/*
 * A bottom dialog shows one comment with its reply thread. From it the user can reply, like the
 * comment, delete their own comment or report someone else's, and open the author's home page. The
 * dialog is both view and model for an ApiPresenter. Each request's result comes back in onData
 * under an integer key, and errors come back in showError. It shares state through EventBus: it
 * takes key 1027 reply counts for the title, and posts 1001 after a deletion and 1026 after a new
 * reply. The report reasons are loaded on create and cached for the report dialog.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.TimeUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复列表
 */
public class NewsReplyListDialog extends Dialog implements View.OnClickListener, ApiConstact.IApiView, ApiConstact.IApiModel {
    /**
     * Any Context works here, since it is not cast to Activity and is only used to start dialogs,
     * activities and image loading.
     */
    private Context mContext;
    private final UserDetail mUserDetail;
    /**
     * Report reasons replaced as a whole by result 158; null until that result arrives.
     */
    private List<NewsReportBean> mList;
    private ApiPresenter mPresenter;

    private TextView tvZanCount;
    private CommentView commentView;
    private final NewsComment newsComment;
    private TextView toolbarTitle;
    /**
     * Chooses a full-height window over three quarters of the screen, and is also forwarded to
     * CommentView.
     */
    private final boolean isFull;

    public NewsReplyListDialog(Context context, NewsComment newsComment, UserDetail user, boolean isFull) {
        super(context, R.style.transcuteMiddstyle);
        this.mContext = context;
        this.newsComment = newsComment;
        this.mUserDetail = user;
        this.isFull = isFull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_reply_list);
        // Registered for reply-count events; unregistered in onStop and registered again in onStart.
        EventBus.getDefault().register(this);
        // Passing this instance twice makes the dialog both the presenter's view and its model.
        mPresenter = new ApiPresenter(this, this);
        // Loads the report reasons; until result 158 arrives mList stays null, which the report
        // dialog takes as an empty list.
        mPresenter.getReportList(100);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            // The partial height divides before it multiplies. Example: with StaticFeild.height
            // 1920, 1920 / 4 = 480 and 480 * 3 = 1440 px.
            if (isFull)
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            else
                params.height = StaticFeild.height / 4 * 3;

            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered before the first onStart, and EventBus rejects a second
        // registration of the same subscriber, so this check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters every time the dialog stops, so reply-count events posted while it is hidden
        // are not received.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView header = findViewById(R.id.header_user);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvAuthor = findViewById(R.id.tv_author);
        TextView tvContent = findViewById(R.id.tv_comment_content);
        TextView tvTime = findViewById(R.id.tv_comment_time);
        TextView tvReplyCount = findViewById(R.id.tv_reply_count);
        TextView tvComment = findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
        tvReplyCount.setOnClickListener(this);
        header.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvZanCount = findViewById(R.id.tv_zan_count);
        tvZanCount.setOnClickListener(this);
        commentView = findViewById(R.id.commentView);
        // With a null comment the header stays blank and CommentView is never configured or
        // loaded.
        if (newsComment != null) {
            GlideUtils.loadImageView(mContext, newsComment.getAvatarUrl(), header, R.drawable.icon_default_head);
            tvName.setText(newsComment.getAuthorName());
            tvAuthor.setVisibility(newsComment.isAuthor() ? View.VISIBLE : View.GONE);
            tvComment.setHint(String.format("回复 %s", newsComment.getAuthorName()));
            tvContent.setText(newsComment.getMessage());
            tvTime.setText(TimeUtil.getPublishTime(newsComment.getPostdatetime(), "yyyy/MM/dd HH:mm:ss"));
            tvZanCount.setText(String.valueOf(newsComment.getDigg()));
            tvZanCount.setCompoundDrawablesWithIntrinsicBounds(newsComment.isDigg() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_gray_small, 0, 0, 0);

            // A NewsBean is built from the comment's pid, fid, tid and title so that CommentView
            // can address the thread; the "1" is passed as is.
            NewsBean newsBean = new NewsBean();
            newsBean.setPId(newsComment.getPid());
            newsBean.setFId(newsComment.getFid());
            newsBean.setTId(newsComment.getTid());
            newsBean.setTitle(newsComment.getTitle());

            commentView.setIds(mUserDetail, newsBean, newsComment, "1");
            commentView.setFull(isFull);
            commentView.setReply(true);
            commentView.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.header_user:
            case R.id.tv_name:
                if (newsComment != null)
                    AuthorHomeActivity.start(mContext, newsComment.getAuthorId());
                break;
            case R.id.tv_reply_count:
            case R.id.tv_comment:
                // Both the comment and the user are needed to reply. The login check runs only
                // when text is sent from the input dialog, not when it opens.
                if (newsComment == null || mUserDetail == null) return;
                new NewsDanmuDialog(mContext, content -> {
                    if (BaseApplication.getInstance().isLogin(true)) {
                        // Success comes back as key 153, which reloads the reply list.
                        mPresenter.createComment(mUserDetail, newsComment.getFid(), newsComment.getTid(), newsComment.getPid(), newsComment.getReplyId(), newsComment.getTitle(), content);
                    }
                }).show();
                break;
            case R.id.iv_more:
                if (!BaseApplication.getInstance().isLogin(true)) return;
                if (newsComment != null) {
                    // Comments the user wrote get delete behind a confirmation; other comments get
                    // the report dialog.
                    if (newsComment.isCommentAuthor()) {
                        new NewsCommentDeleteDialog(mContext)
                                .setOnClickBottomListener(() -> {
                                    new MsgDialog(mContext)
                                            .setTitle("删除评论")
                                            .setMessage("删除评论后不可恢复，是否确认删除？")
                                            .setPositive("确认删除")
                                            .setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    // Success comes back as key 112, which broadcasts
                                                    // 1001 and closes this dialog.
                                                    mPresenter.managerCommentDelete(mUserDetail.getUid(), String.valueOf(newsComment.getPid()));
                                                }

                                                @Override
                                                public void onNegtiveClick() {

                                                }
                                            })
                                            .show();
                                }).show();
                    } else {
                        // mList is still null if result 158 has not arrived yet.
                        new NewsReportDialog(mContext, mList)
                                .setOnClickBottomListener(reportBean -> {
                                    if (mPresenter != null && mUserDetail != null && reportBean != null) {
                                        // The report is sent with type "0", the comment's content
                                        // id and parent id, and the chosen reason; success comes
                                        // back as key 159.
                                        mPresenter.reportContent(mUserDetail.getUid(), String.valueOf(newsComment.getContentid()), "0", reportBean.getId(), String.valueOf(newsComment.getParentid()), reportBean.getReportTitle());
                                    }
                                })
                                .show();
                    }
                }
                break;
            case R.id.tv_zan_count:
                if (newsComment == null) return;
                if (BaseApplication.getInstance().isLogin(true) && mUserDetail != null) {
                    // The response comes back as key 154, and the count and icon are then taken
                    // from the server result, not toggled locally.
                    mPresenter.updateCommentDigg(mUserDetail.getUid(), newsComment.getPid(), 1);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Key 1027 carries an Integer reply count; for example, 5 becomes "5条回复" in the title.
        if (msg.getKey() == 1027) {
            int count = (int) msg.getMsg();
            toolbarTitle.setText(String.format(Locale.CHINESE, "%d条回复", count));
        }
    }

    @Override
    public void onData(int key, Object obj) {
        switch (key) {
            case 159:
                ToastUtils.showCustomToast("举报成功");
                break;
            case 158:
                // Unchecked cast; the list from the presenter is stored as is for later report
                // dialogs.
                mList = (List<NewsReportBean>) obj;
                break;
            case 112:
                // 1001 is broadcast before closing so that other listeners can refresh after the
                // deletion.
                EventBus.getDefault().post(new EventMsg(1001L, null));
                onBackPressed();
                break;
            case 154:
                FollowData followData = (FollowData) obj;
                if (followData != null) {
                    tvZanCount.setText(String.valueOf(followData.getDiggCount()));
                    tvZanCount.setCompoundDrawablesWithIntrinsicBounds(followData.isStatus() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_gray_small, 0, 0, 0);
                }
                break;
            case 153:
                CreateCommentBean bean = (CreateCommentBean) obj;
                if (bean != null) {
                    // 1026 carries the created reply to other subscribers; the list below reloads
                    // even when the bean is null.
                    EventBus.getDefault().post(new EventMsg(1026L, bean));
                }
                commentView.reLoad();
                break;
        }
    }

    @Override
    public void showError(int key, String errorMsg) {
        // Every error is shown as a toast, whatever its key.
        ToastUtils.showCustomToast(errorMsg);
    }

    @Override
    public void tokenInValid() {
        // An invalid token sends the user to the login screen.
        IntentUtils.goLogin(mContext);
    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {

    }

}
