/*
 * Shows a paged community list filtered by the type string passed in at creation. It loads through
 * ApiPresenter.selectCommunity into a RecyclerView with 1dp dividers inside a SmartRefreshLayout.
 * The fragment registers itself on EventBus in onCreate and unregisters in onDestroy, so event
 * 1017 can change the keyword and start a refresh. The first load also goes through autoRefresh,
 * so every page-1 load passes through the refresh listener that resets pageIndex. onData reads
 * that pageIndex to choose between replacing and appending rows and to end the loading state. A
 * tap returns the row as event 1024 when flag is 1, and opens its detail page otherwise.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimListAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRimListFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * Taken from the arguments in onCreate and sent as the second selectCommunity argument. It
     * stays null if no arguments were set.
     */
    private String type;
    /**
     * This is the page number last requested, starting at 1. Refresh resets it, load-more
     * increments it, and a failed later page decrements it.
     */
    private int pageIndex = 1;
    private CarRimListAdapter mCarRimListAdapter;
    private ApiPresenter mPresenter;
    /**
     * Only the value 1 makes a row tap post the row and finish the activity. Otherwise the tap
     * opens the detail page.
     */
    private int flag;
    /**
     * This is null until event 1017 sets it. It is then sent with every request.
     */
    private String keyWords;


    /**
     * Both values go into the arguments bundle under "type" and "flag", which onCreate reads back.
     */
    public static CarRimListFragment newInstance(int flag,String type) {

        Bundle args = new Bundle();
        args.putString("type",type);
        args.putInt("flag",flag);
        CarRimListFragment fragment = new CarRimListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Unregistering here balances the register in onCreate, so destroyed instances stop receiving
     * events. Nulling the presenter makes later requestData calls return at once.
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

    /**
     * Registration comes first so keyword events are delivered from creation. The arguments are
     * read before the presenter exists, so type is set before any request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if(getArguments()!=null){
            type = getArguments().getString("type");
            flag = getArguments().getInt("flag");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // setNoMoreData(false) undoes an earlier no-more-data state, so paging works again after a
        // refresh.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        // The page number is raised before the request, so onData compares the page it asked for
        // against totalPage.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        // The adapter starts empty (null list). Rows come only from setNewData or addData in
        // onData.
        mCarRimListAdapter = new CarRimListAdapter(null);
        mCarRimListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRimBean bean = (CarRimBean) adapter.getItem(position);
            if(bean!=null){
                // When flag is 1, the selected bean is posted as code 1024 and the hosting
                // activity finishes. requireNonNull throws if the fragment is detached.
                if(flag==1){
                    EventBus.getDefault().post(new EventObj<>(1024,bean));
                    Objects.requireNonNull(getActivity()).finish();
                }else {
                    CarRimDetailActivity.start(mContext.get(),bean.getId());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        // Adds a 1dp vertical divider in color_F3F4F6, converted to pixels with DisplayUtil.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1),getResources().getColor(R.color.color_F3F4F6)));
        mRecyclerView.setAdapter(mCarRimListAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // autoRefresh, not requestData, is used here, so the first load shows the spinner and runs
        // through the refresh listener that sets pageIndex to 1 and clears no-more-data.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 请求列表数据
     */
    private void requestData() {
        if (mPresenter == null) {
            return;
        }
        // The uid is sent when user details exist, and "0" otherwise, together with type, keyWords
        // and the current page.
        if(mUserDetail!=null){
            mPresenter.selectCommunity(mUserDetail.getUid(),type,keyWords, pageIndex);
        }else {
            mPresenter.selectCommunity("0",type,keyWords, pageIndex);
        }

    }


    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 128:
                PageResponse<CarRimBean> info = (PageResponse<CarRimBean>) data;
                // An empty or null first page clears the rows and shows the no-data view. An empty
                // later page only closes load-more.
                if (info == null || ListUtil.isNullOrEmpty(info.getList())) {
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        mCarRimListAdapter.getData().clear();
                        mCarRimListAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mCarRimListAdapter.setNewData(info.getList());
                    } else {
                        mCarRimListAdapter.addData(info.getList());
                    }
                    // With totalPage 4, pages 1 to 3 keep load-more open and page 4 closes it.
                    if (pageIndex < info.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case 129:
                String error = (String) data;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                // After an error on page 1 the no-data view is shown. On a later page, pageIndex
                // drops by one so the same page is asked for again on the next load-more.
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    /**
     * This runs on the main thread, so the new keyword and the autoRefresh it triggers reach the
     * views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        switch (event.getEventCode()) {
            case 1017:
                keyWords = (String) event.getO();
                smartRefreshLayout.autoRefresh();
                break;
        }
    }
}
