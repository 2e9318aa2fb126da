/*
 * Shows a paged list of the user's scan history for one type and lets the user open an entry or,
 * in check mode, select entries and delete them or clear the whole history. Pull-to-refresh and
 * load-more both set pageIndex and call requestNewList, which asks the ApiPresenter for that page.
 * The result comes back through onData by flag, and whether pageIndex is 1 decides if it replaces
 * or extends the adapter's data. A successful delete posts EventBus code 1036, which every
 * registered instance handles by resetting the host activity's state and reloading from page one.
 * pageIndex is shared between the listeners and onData, so each reply is read against the current
 * page number.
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
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.mine.MineScanHistoryActivity;
import com.lorvaria.app.uinew.mine.adapter.MineScanHistoryAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the view and the model argument of ApiPresenter, which is built with this
 * fragment passed twice.
 */
public class MineScanHistoryFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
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
     * Created in onCreate and nulled in onDestroy; every use checks for null, so requests and
     * deletes are skipped once it is gone.
     */
    private ApiPresenter mPresenter;
    private MineScanHistoryAdapter mMineScanHistoryAdapter;

    /**
     * History category sent with each page request; it is read from the "type" argument and stays
     * 0 if that argument or the bundle is absent.
     */
    private int type;

    private boolean checkMode;//是否管理模式
    /**
     * 1-based page currently requested; when it is 1 the next result replaces the list, and any
     * higher value appends to it.
     */
    private int pageIndex = 1;

    /**
     * Collects the items picked for deletion in the delete dialog; it is emptied when event 1036
     * arrives.
     */
    private final List<NewsBean> dataList = new ArrayList<>();

    /**
     * Passes the type through the arguments bundle so that it survives the system recreating the
     * fragment; onCreate reads it back.
     */
    public static MineScanHistoryFragment newInstance(int type) {
        MineScanHistoryFragment mineCollectFragment = new MineScanHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        mineCollectFragment.setArguments(args);
        return mineCollectFragment;
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate, then calls onDetachView
     * and drops the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }

        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mRootView = layoutInflater.inflate(R.layout.fragment_scan_history, viewGroup, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // A refresh always restarts at page 1 and turns load-more back on, which an earlier last
        // page had turned off through finishLoadMoreWithNoMoreData.
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->  {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });

        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index is raised before the request. A failed load-more lowers it again in
            // onData, so the next load-more asks for the same page.
            pageIndex++;
            requestNewList();
        });

        // Starts with no data; the first page arrives through setNewData in onData.
        mMineScanHistoryAdapter = new MineScanHistoryAdapter(null);
        // In check mode a tap flips the item's select flag and redraws only that row; otherwise it
        // opens the item's detail view.
        mMineScanHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null) {
                if (checkMode) {
                    newsBean.setSelect(!newsBean.isSelect());
                    mMineScanHistoryAdapter.notifyItemChanged(position);
                } else {
                    DataUtil.clickDetail(mContext.get(), newsBean);
                }
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 0));
        mRecyclerView.setAdapter(mMineScanHistoryAdapter);

        // Clear-all asks for confirmation and then sends a request only when the list shown is not
        // empty and a user is known. The list is not changed here; the reload follows the flag-124
        // reply.
        tvCheck.setOnClickListener(v -> new CommonDialog(mContext.get())
                .setTitle("确定删除所有历史记录吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // "-1" deletes the whole history
                        if (mMineScanHistoryAdapter != null && !ListUtil.isNullOrEmpty(mMineScanHistoryAdapter.getData()) &&
                                mPresenter != null && mUserDetail != null) {
                            mPresenter.deleteScanHistory(mUserDetail, "-1");
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show());

        tvDelete.setOnClickListener(v -> new CommonDialog(mContext.get())
                .setTitle("清除已选中的历史记录吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Builds the ids in list order, so selected items with ids 5 and 9 give
                        // "5|9". With nothing selected, ids stays null and no request is sent.
                        if (mMineScanHistoryAdapter != null && !ListUtil.isNullOrEmpty(mMineScanHistoryAdapter.getData())) {
                            // selected ids joined with "|"
                            String ids = null;
                            for (int i = 0;i < mMineScanHistoryAdapter.getData().size();i++) {
                                NewsBean newsBean = (NewsBean) mMineScanHistoryAdapter.getData().get(i);
                                if (newsBean.isSelect()) {
                                    dataList.add(newsBean);
                                    if (ids == null) {
                                        ids = String.valueOf(newsBean.getId());
                                    }else{
                                        ids += "|" + newsBean.getId();
                                    }
                                }
                            }

                            if (mPresenter != null && mUserDetail != null && !TextUtils.isEmpty(ids)) {
                                mPresenter.deleteScanHistory(mUserDetail, ids);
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
        // autoRefresh fires the refresh listener, so the first load takes the same page-1 path as
        // a manual pull.
        super.initData(isLazyLoad);

        smartRefreshLayout.autoRefresh();
    }

    /**
     * Does nothing when there is no presenter or no user detail, and in that case the refresh or
     * load-more animation is not finished.
     */
    private void requestNewList() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getScanHistory(mUserDetail, type, pageIndex);
        }
    }

    /**
     * Shows the bottom bar with the delete buttons only in check mode and passes the mode on to
     * the adapter. The views must be bound and initEvents must have created the adapter first, or
     * a NullPointerException is thrown.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (checkMode) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        mMineScanHistoryAdapter.setCheckMode(checkMode);
    }

    /**
     * Runs on the main thread because it touches views. The host must be a
     * MineScanHistoryActivity, since the cast below throws otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // 1036: scan history changed
        if (eventObj.getEventCode() == 1036) {
            dataList.clear();
            ((MineScanHistoryActivity)mContext.get()).updateFragmentState(false);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int flag, Object object) {
        switch (flag) {
            // scan history loaded
            case 87:
                PageResponse pageResponse = (PageResponse) object;
                // A non-empty page shows the list. With totalPage 3, for example, pages 1 and 2
                // end with finishLoadMore, while page 3 ends with no more data, which disables
                // load-more until the next refresh.
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mMineScanHistoryAdapter.setNewData(pageResponse.getList());
                    } else {
                        mMineScanHistoryAdapter.addData(pageResponse.getList());
                    }

                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page means there is no history: the adapter is emptied and
                    // the no-data view takes the place of the refresh layout. An empty later page
                    // only ends loading with no more data.
                    if (pageIndex == 1) {
                        mMineScanHistoryAdapter.getData().clear();
                        mMineScanHistoryAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // loading scan history failed
            case 88:
                // A failed first page hides the refresh layout behind the no-data view and leaves
                // the adapter data as it was.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            // scan history deleted
            case 124:
                // Posting 1036 makes onGetMessage in every registered instance, this one included,
                // clear the selection list, reset the host and reload page one.
                EventBus.getDefault().post(new EventObj<>(1036, null));
                break;
            // Any other flag is ignored.
            default:
        }
    }
}
