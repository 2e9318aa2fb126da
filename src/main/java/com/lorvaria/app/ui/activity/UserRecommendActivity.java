/*
 * Shows the authors from the recommend list of the follow-list request and lets the user follow
 * one or open an author's page. The presenter comes from onCreateLoader, and loaderFinish sends
 * one getUserFollowList request for page 1 with 20 items once it is ready. onData fills the
 * adapter from flag 140, shows the empty view on flag 157, and on flag 70 updates the row whose
 * follow button was tapped. followPosition carries that row from the click to the answer, so only
 * the latest tap is tracked.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.adapter.HomeFocusRecommendAdapter;
import com.lorvaria.app.ui.bean.HomeFollowBean;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;

import org.greenrobot.eventbus.EventBus;

/**
 * Recommended authors (home follow feed, "more"): the authors the user does not follow yet (getUserFollowList's
 * recommend list), each with a follow button; a follow tells the home follow feed to reload (event 1032).
 */
public class UserRecommendActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    private HomeFocusRecommendAdapter mAdapter;
    /**
     * Makes sure the list request is sent once, even if loaderFinish runs again.
     */
    private boolean loadFinished;
    /**
     * Row index of the last follow tap, read when flag 70 arrives. A second tap before the answer
     * overwrites it.
     */
    private int followPosition;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserRecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recommend);
        unbinder = ButterKnife.bind(this);
        // The adapter starts empty; rows arrive with flag 140.
        mAdapter = new HomeFocusRecommendAdapter(null);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean fansBean = (FansBean) adapter.getItem(position);
            // A null item ends the click with nothing done.
            if (fansBean == null) {
                return;
            }
            if (view.getId() == R.id.tv_follow_status) {
                // isLogin(true) is checked first. The follow also needs the presenter and the
                // user's details, and without them the tap does nothing.
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                    followPosition = position;
                    mPresenter.createFollow(mUserDetail, "4", fansBean.getAuthorId());
                }
            } else {
                // Any child view other than the follow button opens the author's page.
                AuthorHomeActivity.start(this, fansBean.getAuthorId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null) {
            // Without a signed-in user the uid "0" is sent.
            mPresenter.getUserFollowList(mUserDetail != null ? mUserDetail.getUid() : "0", 1, 20);
            loadFinished = true;
        }
    }

    @Override
    public void onData(int flag, Object data) {
        switch (flag) {
            case 140:
                HomeFollowBean bean = (HomeFollowBean) data;
                // A null answer or an empty recommend list counts as empty, and setNewData(null)
                // then clears the rows.
                boolean empty = bean == null || ListUtil.isNullOrEmpty(bean.getRecommend());
                mNoDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
                mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mAdapter.setNewData(empty ? null : bean.getRecommend());
                break;
            case 157:
                // Flag 157 always shows the empty view and leaves the adapter's rows as they were.
                mNoDataView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case 70:
                FollowData followData = (FollowData) data;
                // The size check keeps a row index past the list end from throwing. Status becomes
                // "1" when isStatus is true and "0" otherwise. Event 1032 goes out only when a row
                // was updated.
                if (followData != null && followPosition < mAdapter.getData().size()) {
                    mAdapter.getData().get(followPosition).setStatus(followData.isStatus() ? "1" : "0");
                    mAdapter.notifyItemChanged(followPosition);
                    EventBus.getDefault().post(new EventObj<>(1032, null));
                }
                break;
            default:
                break;
        }
    }
}
