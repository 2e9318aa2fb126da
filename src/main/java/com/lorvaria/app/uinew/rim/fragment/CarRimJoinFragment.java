/*
 * Shows a paged community list from ApiPresenter.selectCommunity, using the fixed second argument
 * "0", in a RecyclerView wrapped by a SmartRefreshLayout. Refresh and load-more listeners adjust
 * the shared pageIndex and call requestData. onData then uses that same pageIndex to replace or
 * append rows, toggle the no-data view and close the loading state. Row taps either return the row
 * through event 1024 and finish the activity when flag is 1, or open the detail activity. Event
 * 1017 sets the search keyword and restarts from page 1 through autoRefresh.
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
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.donkingliang.labels.LabelsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRimJoinFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    LabelsView labelsView;
    /**
     * Null until an event with code 1017 arrives. It is then sent with every later request, page 1
     * and load-more alike.
     */
    private String keyWords;

    /**
     * This is the 1-based page index shared between the listeners and onData. Refresh resets it,
     * load-more increments it first, and an error on a later page rolls it back.
     */
    private int pageIndex = 1;
    private CarRimListAdapter mCarRimListAdapter;
    private ApiPresenter mPresenter;
    /**
     * Copied from the arguments in onCreate, and 0 if missing. Only the value 1 switches taps to
     * returning the row.
     */
    private int flag;
    private static final String KEY = "car_rim_scan";

    /**
     * The flag travels in the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static CarRimJoinFragment newInstance(int flag) {

        Bundle args = new Bundle();
        CarRimJoinFragment fragment = new CarRimJoinFragment();
        args.putInt("flag",flag);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Clearing mPresenter makes requestData a no-op from now on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    /**
     * The presenter receives this fragment as both view and model. Creating it here means it
     * exists before initData triggers the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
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
        // Clearing the no-more-data state is needed because a previous final page would otherwise
        // keep load-more disabled after the refresh.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        // Incrementing before requesting means onData sees the number of the page that was asked
        // for.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        mCarRimListAdapter = new CarRimListAdapter(null);
        mCarRimListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRimBean bean = (CarRimBean) adapter.getItem(position);
            if(bean!=null){
                // The selected bean is posted as code 1024 for whoever opened this screen, then
                // the activity closes. requireNonNull throws if the fragment has been detached.
                if(flag==1){
                    EventBus.getDefault().post(new EventObj<>(1024,bean));
                    Objects.requireNonNull(getActivity()).finish();
                }else {
                    CarRimDetailActivity.start(mContext.get(),bean.getId());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimListAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // This requests the current page immediately, with no spinner and no reset of pageIndex.
        requestData();

    }



    /**
     * 请求列表数据
     */
    private void requestData() {
        if (mPresenter == null) {
            return;
        }
        // Without user details the uid is sent as "0". The second argument is always "0" in this
        // fragment.
        if(mUserDetail!=null){
            mPresenter.selectCommunity(mUserDetail.getUid(),"0",keyWords, pageIndex);
        }else {
            mPresenter.selectCommunity("0","0",keyWords, pageIndex);
        }

    }


    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 128:
                PageResponse<CarRimBean> info = (PageResponse<CarRimBean>) data;
                // When the result is empty on page 1, the list is cleared and the no-data view
                // replaces the refresh layout. On later pages it just reports no more data.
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
                    // Any non-empty page brings the list back into view, undoing an earlier empty
                    // or error state.
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mCarRimListAdapter.setNewData(info.getList());
                    } else {
                        mCarRimListAdapter.addData(info.getList());
                    }
                    // For example, with totalPage 2, page 1 ends with finishLoadMore and page 2
                    // ends with no more data.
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
                // An error on page 1 hides the list entirely. On a later page pageIndex is
                // decremented, so the next load-more retries that page.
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
     * This runs on the main thread. autoRefresh drives the refresh listener, which resets to page
     * 1 before requesting with the new keyword.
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
