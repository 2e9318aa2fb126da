/*
 * Lists one type of the user's collected news page by page and removes chosen items or the whole
 * collection. newInstance stores the type in the arguments, and onCreate reads it back and makes
 * the presenter. initEvents wires the refresh layout, the adapter and the two bottom buttons, and
 * initData loads page 1. Every response returns through onData by flag, which fills or appends the
 * list, steps pageIndex back on failure, or leaves check mode after a removal and reloads. The
 * host must be MineCollectActivity, because a successful removal casts the context to it.
 */
package com.lorvaria.app.uinew.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.mine.MineCollectActivity;
import com.lorvaria.app.uinew.mine.adapter.MineCollectAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


/**
 * One tab of the collection (MineCollectActivity): the user's collected items of one news type, 20 a page, with a
 * check mode for selecting items and removing them from the collection (deleteCollect, ids joined with ",").
 */
public class MineCollectFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.layout_list_no_data)
    NoDataView mNoDataView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Created in onCreate and dropped in onDestroy. Every request checks it for null, so calls
     * made after destruction are skipped.
     */
    private ApiPresenter mPresenter;
    private MineCollectAdapter mMineCollectAdapter;

    /**
     * The news type sent with every getCollectList request. It stays 0 when no arguments were
     * given.
     */
    private int type;

    /**
     * When true, a tap on an item toggles its selection instead of opening it.
     */
    private boolean checkMode;//是否管理模式
    /**
     * pageIndex is 1-based. Pull-to-refresh resets it to 1, and onData checks it to choose between
     * replacing the list and appending to it.
     */
    private int pageIndex = 1;

    /**
     * Selected items are collected here on deletion and cleared when the removal is confirmed.
     */
    private final List<NewsBean> dataList = new ArrayList<>();

    /**
     * The type travels in the arguments so that it is still there when the system recreates the
     * fragment. onCreate reads it back with 0 as the default.
     */
    public static MineCollectFragment newInstance(int type) {
        MineCollectFragment mineCollectFragment = new MineCollectFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        mineCollectFragment.setArguments(args);
        return mineCollectFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling onData after the fragment is gone. Nulling it
        // makes requestNewList and both dialogs skip their requests.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }

        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated layout must contain the refresh layout, the no-data view, the list, and the
        // bottom bar with tv_check and tv_delete, because those views are bound above.
        mRootView = layoutInflater.inflate(R.layout.fragment_scan_history, viewGroup, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(refreshLayout ->  {
            // Clearing the no-more-data state lets load-more work again after an earlier final
            // page.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });

        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index is raised before the request. A failed load-more steps it back, so the
            // next load-more asks for the same page again.
            pageIndex++;
            requestNewList();
        });

        // The adapter starts with no data, and onData fills it later.
        mMineCollectAdapter = new MineCollectAdapter(null);
        // checkMode is read at the moment of the tap, so the same row either toggles its selection
        // or opens the item.
        mMineCollectAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null) {
                if (checkMode) {
                    newsBean.setSelect(!newsBean.isSelect());
                    // Change animations are turned off on the item animator, so this redraw swaps
                    // the row in place without a cross-fade.
                    mMineCollectAdapter.notifyItemChanged(position);
                } else {
                    DataUtil.clickDetail(mContext.get(), newsBean);
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 0));
        mRecyclerView.setAdapter(mMineCollectAdapter);

        // The dialog sends the delete-all request only if the list is non-empty and a user is
        // present. Otherwise the confirm does nothing.
        tvCheck.setOnClickListener(v -> new CommonDialog(mContext.get())
                .setTitle("确定清空收藏夹吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // "-1" clears the whole collection (every tab)
                        if (mMineCollectAdapter != null && !ListUtil.isNullOrEmpty(mMineCollectAdapter.getData()) &&
                                mPresenter != null && mUserDetail != null) {
                            mPresenter.deleteCollect(mUserDetail, "-1");
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show());

        tvDelete.setOnClickListener(v -> new CommonDialog(mContext.get())
                .setTitle("取消收藏已选中的内容吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (mMineCollectAdapter != null && !ListUtil.isNullOrEmpty(mMineCollectAdapter.getData())) {
                            // selected ids joined with ","
                            String ids = null;
                            // Ids are joined in list order, so two selected items with ids 5 and 9
                            // give "5,9". With nothing selected ids stays null and no request is
                            // sent.
                            for (int i = 0;i < mMineCollectAdapter.getData().size();i++) {
                                NewsBean newsBean = (NewsBean) mMineCollectAdapter.getData().get(i);
                                if (newsBean.isSelect()) {
                                    dataList.add(newsBean);
                                    if (ids == null) {
                                        ids = String.valueOf(newsBean.getId());
                                    }else{
                                        ids += "," + newsBean.getId();
                                    }
                                }
                            }

                            // These are the same guards as the clear-all path: a presenter, a user
                            // and at least one selected id.
                            if (mPresenter != null && mUserDetail != null && !TextUtils.isEmpty(ids)) {
                                mPresenter.deleteCollect(mUserDetail, ids);
                            }
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show());
    }

    @Override
    protected void initData(boolean isLazyLoad) {
        super.initData(isLazyLoad);

        // Every initData starts again from page 1, so a reload replaces the list instead of
        // appending to it.
        pageIndex = 1;
        requestNewList();
    }

    private void requestNewList() {
        // Without a user no request is sent, so the refresh indicator is not finished by any
        // response.
        if (mPresenter != null && mUserDetail != null) {
            // The answer comes back in onData as flag 87 on success or 88 on failure.
            mPresenter.getCollectList(mUserDetail, type, pageIndex);
        }
    }

    /**
     * llBottom must already be bound and initEvents must have run, because mMineCollectAdapter
     * is used without a null check.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (checkMode) {
            // The bottom bar holding the clear-all and delete buttons shows only in check mode.
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        // The adapter gets the same flag so that its rows follow the mode.
        mMineCollectAdapter.setCheckMode(checkMode);
    }

    /**
     * The refresh layout gives the loading feedback, so the presenter's loading callbacks do
     * nothing here.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int flag, Object object) {
        switch (flag) {
            // collection page loaded
            case 87:
                // The object is expected to be a PageResponse. A null object falls through to the
                // empty branch.
                PageResponse pageResponse = (PageResponse) object;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // Page 1 replaces the adapter data. Any later page is appended to it.
                    if (pageIndex == 1) {
                        mMineCollectAdapter.setNewData(pageResponse.getList());
                    } else {
                        mMineCollectAdapter.addData(pageResponse.getList());
                    }

                    // Once the current page reaches the total page count, load-more is closed. For
                    // example, page 3 of 3 stops further loading.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page shows the no-data view and hides the list. An empty
                    // later page only marks the end of the data.
                    if (pageIndex == 1) {
                        // The adapter's own list is cleared and notified even though the list is
                        // hidden, so no rows from an earlier load stay behind the no-data view.
                        mMineCollectAdapter.getData().clear();
                        mMineCollectAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // loading the collection failed
            case 88:
                // A failed first page shows the no-data view. A failed later page undoes the
                // load-more increment, so a failure on page 3 leaves pageIndex at 2.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            // items removed from the collection
            case 124:
                // The removal is done: leave check mode and reload from page 1.
                dataList.clear();
                ((MineCollectActivity) mContext.get()).updateFragmentState(false);
                // Clearing the no-more-data state before the reload lets load-more work again on
                // the now shorter list.
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestNewList();
                break;
            default:
        }
    }
}
