/*
 * Shows the comment list for one video entry of a BrandCollideBean and lets the user post a new
 * comment on it. onCreate reads the bean from the arguments, registers on EventBus and builds the
 * presenter, and initEvents then points the CommentView at the first video in the list. The
 * current video is held in a field that both updateComment and the click handler read. EventBus
 * messages and presenter results only reload the comment list.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.CommentView;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.utils.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandChannelCollideCommentFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.commentView)
    CommentView commentView;

    private ApiPresenter mPresenter;

    private BrandCollideBean brandCollideBean;

    private BrandCollideBean.NCAPVideo video;

    /**
     * The bean is stored under the "brandCollideBean" key, and onCreate reads it back from that
     * same key.
     */
    public static BrandChannelCollideCommentFragment newInstance(BrandCollideBean brandCollideBean) {
        BrandChannelCollideCommentFragment fragment = new BrandChannelCollideCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandCollideBean", brandCollideBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered. The presenter is detached and nulled, so the click
        // handler's null check stops any later post.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so the subscription lasts the whole fragment
        // lifetime, including while the view is gone.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            brandCollideBean = (BrandCollideBean) getArguments().getSerializable("brandCollideBean");
        }
    }

    @Override
    protected void initRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_collide_comment, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // With no bean or an empty list, no video is chosen, so video stays null and the comment
        // button does nothing.
        if (brandCollideBean != null && !ListUtil.isNullOrEmpty(brandCollideBean.getNcapvideolist())) {
            updateComment(brandCollideBean.getNcapvideolist().get(0));
        }
    }

    /**
     * Public so another component can switch which video's comments are shown. commentView must
     * already be bound. A null video is stored too, which disables posting. Only PId, FId, TId and
     * the title are copied into a fresh NewsBean, and loadData then fetches comments for those
     * ids.
     */
    public void updateComment(BrandCollideBean.NCAPVideo video) {
        this.video = video;
        if (video != null) {
            NewsBean contentInfo = new NewsBean();
            contentInfo.setPId(video.getPId());
            contentInfo.setFId(video.getFId());
            contentInfo.setTId(video.getTId());
            contentInfo.setTitle(video.getsType());
            commentView.setIds(mUserDetail, contentInfo, null, "1");
            commentView.loadData();
        }
    }

    @OnClick({R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment: {
                // The presenter and video are checked when the button is clicked. The dialog
                // callback reads video again when text is sent, so the comment goes to whichever
                // video is current at that moment.
                if (mPresenter != null && video != null) {
                    NewsDanmuDialog newsDanmuDialog = new NewsDanmuDialog(mContext.get(), text -> {
                        // Login is checked only when text is submitted, and both isLogin(true) and
                        // a non-null mUserDetail are required before anything is sent.
                        if (BaseApplication.getInstance().isLogin(true) && mUserDetail != null) {
                            mPresenter.createComment(mUserDetail, video.getFId(), video.getTId(), 0, 0, video.getsType(), text);
                        }
                    });
                    newsDanmuDialog.show();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Keys 1030 and 1027 both lead to the same reload. The message body is not read.
        if (msg.getKey() == 1030L) {
            commentView.reLoad();
        } else if (msg.getKey() == 1027L) {
            commentView.reLoad();
        }
    }

    @Override
    public void onData(int key, Object obj) {
        // A presenter result with key 153 reloads the list. Every other key is ignored.
        if (key == 153) {
            commentView.reLoad();
        }
    }
}
