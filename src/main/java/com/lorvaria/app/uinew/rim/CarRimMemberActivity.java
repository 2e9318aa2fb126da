/*
 * Lists a car circle's members page by page through the shared ApiPresenter. The first
 * loaderFinish call that has a presenter starts page 1. Pull-to-refresh resets to page 1,
 * load-more moves pageIndex forward, and every request goes through requestData. Replies arrive in
 * onData, which fills the owner header on page 1, replaces or appends the rows, and ends the
 * refresh and load-more states. showError steps a failed load-more back so the same page is asked
 * for again.
 */
package com.lorvaria.app.uinew.rim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimMemberAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimMemberBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The members of a car circle: its owner as the first row, then the other members, paged. A tap
 * opens the member's home page. The views are bound by the given CarRimMemberActivity_ViewBinding.
 */
public class CarRimMemberActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    TitleBarView mTitleBarView;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private CarRimMemberAdapter mCarRimMemberAdapter;
    private View mCreatorView;
    private String rimId;
    private int pageIndex = 1;
    private boolean loadFinished;

    /**
     * Puts the circle's id and title into the extras that onCreate reads back; carRimBean must not
     * be null.
     */
    public static void start(Context context, CarRimBean carRimBean) {
        Intent intent = new Intent(context, CarRimMemberActivity.class);
        intent.putExtra("rimId", carRimBean.getId());
        intent.putExtra("rimTitle", carRimBean.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_member);
        unbinder = ButterKnife.bind(this);
        rimId = getIntent().getStringExtra("rimId");
        String title = getIntent().getStringExtra("rimTitle");
        // An empty or missing title falls back to the generic heading; otherwise the title gets
        // the suffix, so "A" becomes "A的成员".
        mTitleBarView.setTitle(TextUtils.isEmpty(title) ? "圈子成员" : title + "的成员");

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state left by an earlier last page, so load-more works again
            // after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });

        // Starts empty; rows come only from onData.
        mCarRimMemberAdapter = new CarRimMemberAdapter(null);
        mCarRimMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item at the tapped position is skipped, so no home page opens without a
            // member.
            UserDetail member = mCarRimMemberAdapter.getItem(position);
            if (member != null) {
                AuthorHomeActivity.start(this, member.getUid());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCarRimMemberAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields; the null check makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // Only the first call with a presenter starts page 1; later calls leave the list as it is.
        if (!loadFinished && mPresenter != null) {
            loadFinished = true;
            requestData();
        }
    }

    private void requestData() {
        if (mPresenter != null) {
            // A user who is not logged in is sent as uid "0"; while mPresenter is null the request
            // is dropped.
            mPresenter.getCommunityMemberList(mUserDetail != null ? mUserDetail.getUid() : "0", rimId, pageIndex);
        }
    }

    /** The owner's row above the member list. */
    private void showCreator(UserDetail creator) {
        if (creator == null) {
            return;
        }
        // The header is inflated once and reused, so a refresh only refills its avatar, name and
        // click target instead of adding a second header. attachToRoot is false because the header
        // is added through setHeaderView.
        if (mCreatorView == null) {
            mCreatorView = LayoutInflater.from(this).inflate(R.layout.item_car_rim_member, mRecyclerView, false);
            mCarRimMemberAdapter.setHeaderView(mCreatorView);
        }
        ImageView ivImg = mCreatorView.findViewById(R.id.iv_img);
        GlideUtils.loadImageView(this, creator.getAvatarurl(), ivImg, R.drawable.icon_default_head);
        TextView tvName = mCreatorView.findViewById(R.id.tv_name);
        tvName.setText(String.format("%s（圈主）", creator.getNickname()));
        mCreatorView.setOnClickListener(v -> AuthorHomeActivity.start(this, creator.getUid()));
    }

    @Override
    public void onData(int code, Object data) {
        // Only result code 155 is handled here; any other code is ignored.
        if (code != 155) {
            return;
        }
        CarRimMemberBean memberBean = (CarRimMemberBean) data;
        PageResponse<UserDetail> members = memberBean == null ? null : memberBean.getMembers();
        // The owner row is filled only from the first page's answer.
        if (memberBean != null && pageIndex == 1) {
            showCreator(memberBean.getCreator());
        }
        smartRefreshLayout.finishRefresh();
        // Example: with totalPage 3, pages 1 and 2 end with finishLoadMore and page 3 ends with no
        // more data.
        if (members != null && !ListUtil.isNullOrEmpty(members.getList())) {
            if (pageIndex == 1) {
                mCarRimMemberAdapter.setNewData(members.getList());
            } else {
                mCarRimMemberAdapter.addData(members.getList());
            }
            if (pageIndex < members.getTotalPage()) {
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // An empty first page clears the old rows but keeps the owner header; an empty later
            // page only stops load-more.
            if (pageIndex == 1) {
                mCarRimMemberAdapter.getData().clear();
                mCarRimMemberAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        super.showError(errorCode, msg);
        // Example: if loading page 3 fails, pageIndex goes back to 2, so the next load-more asks
        // for page 3 again. A failed refresh stays on page 1.
        if (smartRefreshLayout.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
