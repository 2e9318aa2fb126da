/*
 * Builds a bottom sheet with two horizontal rows: share targets, and, when enabled, actions on the
 * news item. Tapping a share target reads the item's ShareInfo and hands it to ShareUtil. Tapping
 * an action calls ApiPresenter once the item and the login check pass (blocking also asks for
 * confirmation first). The presenter's answers come back in onData, keyed by method number. The
 * report reasons are requested in onCreate and stored in mList, which report later hands to
 * NewsReportDialog.
 */
package com.lorvaria.app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventKey;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.MenuItem;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.ShareDialogAdapter;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.bean.ShareInfo;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.ShareUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share sheet of a news item. The first row shares the item's share info (WeChat, Moments,
 * QQ, Weibo, copy link). With setShow(true) a second row offers collect (with setShowCollect,
 * labelled after setCollect), report and block of the author. The collect result is broadcast as
 * event 1040 (COLLECT_STATUS) so lists and detail screens update their flag. The setters must be
 * called before show, because onCreateView reads them once.
 */
public class ShareDialog extends BottomSheetDialogFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * The item acted on. Every action checks it for null, because setNewsDetail may never have
     * been called.
     */
    private NewsBean newsDetail;
    private boolean isShow;
    private boolean isShowCollect;
    private boolean isCollect;

    private ApiPresenter mPresenter;
    /**
     * Null until the report list answer arrives; a report tap before then passes null to
     * NewsReportDialog.
     */
    private List<NewsReportBean> mList;

    public void setNewsDetail(NewsBean newsDetail) {
        this.newsDetail = newsDetail;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setShowCollect(boolean showCollect) {
        isShowCollect = showCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as both view and model, so every answer lands in onData,
        // showError or tokenInValid here.
        mPresenter = new ApiPresenter(this, this);
        // the report reasons arrive later in onData as 158
        mPresenter.getReportList(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_dialog_bottom, container, false);
        RecyclerView rv1 = view.findViewById(R.id.rv1);
        RecyclerView rv2 = view.findViewById(R.id.rv2);
        View line2 = view.findViewById(R.id.line2);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());

        // Order matters because share switches on the position. Positions 0 to 3 pick the four
        // link targets, and any other position copies the link.
        List<MenuItem> shareItems = Arrays.asList(
                new MenuItem(R.drawable.icon_share_wx, "微信"),
                new MenuItem(R.drawable.icon_share_pyq, "朋友圈"),
                new MenuItem(R.drawable.icon_share_qq, "QQ"),
                new MenuItem(R.drawable.icon_share_sina, "微博"),
                new MenuItem(R.drawable.icon_share_copy, "复制链接"));
        ShareDialogAdapter shareAdapter = new ShareDialogAdapter(shareItems);
        // The sheet closes after every share tap, including the one that only shows the no-content
        // toast.
        shareAdapter.setOnItemClickListener((adapter, v, position) -> {
            share(position);
            dismiss();
        });
        rv1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv1.setAdapter(shareAdapter);

        // Built fresh each time the view is created. With isShowCollect false the list holds only
        // report and block, so their positions shift down by one.
        List<MenuItem> actionItems = new ArrayList<>();
        if (isShowCollect) {
            actionItems.add(isCollect ? new MenuItem(R.drawable.icon_share_collected, "取消收藏")
                    : new MenuItem(R.drawable.icon_share_collect, "收藏"));
        }
        actionItems.add(new MenuItem(R.drawable.icon_share_report, "举报"));
        actionItems.add(new MenuItem(R.drawable.icon_share_blacklist, "拉黑"));
        ShareDialogAdapter actionAdapter = new ShareDialogAdapter(actionItems);
        // Chooses the action by icon rather than position, because the optional collect entry
        // moves report and block. Any icon that is neither report nor blacklist counts as collect,
        // which covers both the collected and the uncollected icon.
        actionAdapter.setOnItemClickListener((adapter, v, position) -> {
            int icon = actionItems.get(position).getIcon();
            if (icon == R.drawable.icon_share_report) {
                report();
            } else if (icon == R.drawable.icon_share_blacklist) {
                block();
            } else {
                collect();
            }
            dismiss();
        });
        rv2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv2.setAdapter(actionAdapter);
        // The second row and its line are built either way but are shown only when isShow is true.
        rv2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        line2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return view;
    }

    private void share(int position) {
        FragmentActivity activity = getActivity();
        // A missing item, missing share info or a detached fragment with no activity all end in
        // the same toast.
        ShareInfo info = newsDetail == null ? null : newsDetail.getShareInfo();
        if (activity == null || info == null) {
            ToastUtils.showCustomToast("暂无分享内容");
            return;
        }
        String url = info.getShareLink();
        String title = info.getShareTile();
        String desc = info.getShareDesc();
        String image = info.getShareImage();
        switch (position) {
            case 0:
                ShareUtil.shareLinkByWX(activity, url, title, desc, image);
                break;
            case 1:
                ShareUtil.shareLinkByPYQ(activity, url, title, desc, image);
                break;
            case 2:
                ShareUtil.shareLinkByQQ(activity, url, title, desc, image);
                break;
            case 3:
                ShareUtil.shareLinkBySINA(activity, url, title, desc, image);
                break;
            // Position 4, the copy entry, lands here, and copyUrl receives only the link.
            default:
                ShareUtil.copyUrl(url);
                break;
        }
    }

    private void collect() {
        // Sends the request only for a known item once the login check passes; the answer arrives
        // in onData under 123.
        if (newsDetail != null && BaseApplication.getInstance().isLogin(true)) {
            mPresenter.createCollect(BaseApplication.mUserDetail, String.valueOf(newsDetail.getId()));
        }
    }

    private void report() {
        if (newsDetail != null && BaseApplication.getInstance().isLogin(true)) {
            // Opens the reason picker with whatever mList holds now. The chosen reason's id and
            // title go to reportContent together with the news id, the author id and "0" as the
            // fifth argument.
            new NewsReportDialog(getContext(), mList).setOnClickBottomListener(item -> {
                if (BaseApplication.mUserDetail != null && item != null) {
                    mPresenter.reportContent(BaseApplication.mUserDetail.getUid(), String.valueOf(newsDetail.getId()),
                            String.valueOf(newsDetail.getAuthorId()), item.getId(), "0", item.getReportTitle());
                }
            }).show();
        }
    }

    private void block() {
        if (newsDetail != null && BaseApplication.getInstance().isLogin(true)) {
            // Asks for confirmation first. Only the positive button sends createBlack for the
            // item's author; the negative button does nothing.
            new CommonDialog(getContext()).setTitle("确定要拉黑此用户吗？")
                    .setMessage("拉黑用户后将不再推荐此用户文章；禁止此用户关注；不再收到此用户发送的消息")
                    .setSingle(false)
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            if (BaseApplication.mUserDetail != null) {
                                mPresenter.createBlack(BaseApplication.mUserDetail.getUid(),
                                        String.valueOf(newsDetail.getAuthorId()));
                            }
                        }

                        @Override
                        public void onNegtiveClick() {
                        }
                    }).show();
        }
    }

    @Override
    public void onData(int method, Object object) {
        switch (method) {
            case 158:
                // Stores the report reasons for later report taps; nothing on screen changes.
                mList = (List<NewsReportBean>) object;
                break;
            case 159:
                ToastUtils.showCustomToast("举报成功");
                break;
            case 123: {
                FollowData data = (FollowData) object;
                if (data != null) {
                    if (newsDetail != null) {
                        // Updates the NewsBean in place, so any holder of the same object sees the
                        // new collect state. The FollowData is then broadcast for other screens.
                        newsDetail.setCollect(data.isStatus());
                    }
                    EventBus.getDefault().post(new EventObj<FollowData>(EventKey.COLLECT_STATUS, data));
                    ToastUtils.showImageToast(data.isStatus() ? "收藏成功" : "已取消收藏", true);
                }
                break;
            }
            case 184: {
                FollowData data = (FollowData) object;
                if (data != null) {
                    // Posts BLACK_STATUS with the FollowData. The toast text follows its status,
                    // so the same code reports both blocking and unblocking.
                    EventBus.getDefault().post(new EventObj<FollowData>(EventKey.BLACK_STATUS, data));
                    ToastUtils.showCustomToast(data.isStatus() ? "拉黑成功" : "解除拉黑成功");
                }
                break;
            }
        }
    }

    /**
     * The loading and error callbacks are empty, so a failed request shows nothing from this
     * sheet.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(int method, String err) {
    }

    @Override
    public void tokenInValid() {
        // An invalid token sends the user to the login screen through IntentUtils.
        IntentUtils.goLogin(getContext());
    }
}
