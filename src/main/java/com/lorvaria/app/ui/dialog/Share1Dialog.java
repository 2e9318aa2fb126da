/*
 * Bottom sheet with a row of share targets and, when enabled, a second row to report the author's
 * content or block them. The setters must be called before the view is created, because
 * onCreateView reads isBlack and isShow once and the click handlers read the share fields and
 * authorId. Report reasons are requested in onCreate and land in mList through onData code 158.
 * Report and block requests go through the same presenter, whose results 159 and 184 show toasts,
 * and 184 also posts an EventObj with key 1035 on the default EventBus.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.MenuItem;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.ShareDialogAdapter;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.ShareUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Share1Dialog extends BottomSheetDialogFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private boolean isBlack;
    private boolean isShow;
    private String authorId;


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    Unbinder unbinder;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.line2)
    View line2;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, so rv1, rv2 and line2 must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
        // Requested at creation. Until code 158 arrives, mList is null and the report dialog opens
        // with an empty list.
        mPresenter.getReportList(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_dialog_bottom, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The click handler switches on position, so reordering or inserting items here means
        // changing the cases to match.
        List<MenuItem> menuItems1 = Arrays.asList(
                new MenuItem(R.drawable.icon_share_wx, "微信"),
                new MenuItem(R.drawable.icon_share_pyq, "朋友圈"),
                new MenuItem(R.drawable.icon_share_qq, "QQ"),
                new MenuItem(R.drawable.icon_share_sina, "微博"),
                new MenuItem(R.drawable.icon_share_copy, "复制链接"));
        List<MenuItem> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem(R.drawable.icon_share_report, "举报"));
        // isBlack is read only here, so changing it after the view exists does not change the
        // label.
        if (isBlack) {
            menuItems2.add(new MenuItem(R.drawable.icon_share_unblacklist, "解除拉黑"));
        } else {
            menuItems2.add(new MenuItem(R.drawable.icon_share_blacklist, "拉黑"));
        }

        ShareDialogAdapter adapter1 = new ShareDialogAdapter(menuItems1);
        adapter1.setOnItemClickListener((adapter, vi, position) -> {
            FragmentActivity activity = getActivity();
            switch (position) {
                case 0:
                    ShareUtil.shareLinkByWX(activity, shareUrl, shareTitle, shareDesc, shareImage);
                    break;

                case 1:
                    ShareUtil.shareLinkByPYQ(activity, shareUrl, shareTitle, shareDesc, shareImage);
                    break;

                case 2:
                    ShareUtil.shareLinkByQQ(activity, shareUrl, shareTitle, shareDesc, shareImage);
                    break;
                case 3:
                    // 去掉图片地址中 "@" 之后的后缀
                    int end = shareImage.lastIndexOf("@");
                    // Drops everything from the last "@" on, so "pic.jpg@200w" becomes "pic.jpg".
                    // An address without "@" is passed whole.
                    ShareUtil.shareImgBySINA(activity, end >= 0 ? shareImage.substring(0, end) : shareImage, shareUrl, shareDesc);
                    break;

                case 4:
                    ShareUtil.copyUrl(shareUrl);
                    break;
            }

            // The sheet closes after any tap, including positions that have no case.
            dismiss();
        });
        rv1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv1.setAdapter(adapter1);


        ShareDialogAdapter adapter2 = new ShareDialogAdapter(menuItems2);
        adapter2.setOnItemClickListener((adapter, view1, position) -> {
            switch (position) {
                case 0:
                    //举报
                    if (BaseApplication.getInstance().isLogin(true)) {
                        // mList may still be null if the reasons have not arrived yet. The dialog
                        // takes that as an empty list.
                        new NewsReportDialog(getContext(), mList).setOnClickBottomListener(item -> {
                            // The report is sent only when there is a presenter, a logged-in user
                            // detail and a chosen item. The reason id and title come from that
                            // item.
                            if (mPresenter != null && BaseApplication.mUserDetail != null && item != null) {
                                mPresenter.reportContent(BaseApplication.mUserDetail.getUid(), "0", authorId, item.getId(), "0", item.getReportTitle());
                            }
                        }).show();

                    }
                    break;

                case 1:
                    //拉黑
                    if (BaseApplication.getInstance().isLogin(true)) {
                        // Position 1 reads 拉黑 or 解除拉黑 depending on isBlack, but both lead to this
                        // same confirmation and createBlack call. The toast in onData reads the
                        // outcome from the returned status.
                        CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setTitle("确定要拉黑此用户吗？");
                        dialog.setMessage("拉黑用户后将不再推荐此用户文章；禁止此用户关注；不再收到此用户发送的消息")
                                .setSingle(false)
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        if (mPresenter != null && BaseApplication.mUserDetail != null) {
                                            mPresenter.createBlack(BaseApplication.mUserDetail.getUid(), authorId);

                                        }
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();
                    }

                    break;
            }

            // Runs right after the report or confirmation dialog is shown, so the sheet is
            // dismissed while that dialog stays up.
            dismiss();
        });
        rv2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv2.setAdapter(adapter2);
        // With isShow false, both the second row and its divider are removed from the layout.
        rv2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        line2.setVisibility(isShow ? View.VISIBLE : View.GONE);


        return view;
    }


    /**
     * Null until onData receives code 158. The same list object is handed to every
     * NewsReportDialog, so a reason selected once stays selected the next time.
     */
    private List<NewsReportBean> mList;
    private ApiPresenter mPresenter;


    @OnClick(R.id.cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Request errors are not shown to the user here.
     */
    @Override
    public void showError(int method, String err) {

    }

    @Override
    public void tokenInValid() {
        IntentUtils.goLogin(getContext());
    }

    @Override
    public void onData(int method, Object object) {
        switch (method) {
            case 158:
                // Unchecked cast of the presenter's result. A null result leaves mList null.
                mList = (List<NewsReportBean>) object;
                break;
            case 159:
                ToastUtils.showCustomToast("举报成功");
                dismiss();
                break;

            case 184:
                //拉黑结果
                FollowData data = (FollowData) object;
                if (data != null) {
                    // Posted on the default bus with key 1035 before the toast. A null result
                    // skips both but still dismisses.
                    EventBus.getDefault().post(new EventObj<FollowData>(1035, data));
                    ToastUtils.showCustomToast(data.isStatus() ? "拉黑成功" : "解除拉黑成功");

                }
                dismiss();
                break;
        }

    }


}
