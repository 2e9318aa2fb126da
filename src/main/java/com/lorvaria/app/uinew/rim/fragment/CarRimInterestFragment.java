/*
 * Shows a paged community list from ApiPresenter.selectCommunity, using the fixed second argument
 * "10", in a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh resets pageIndex to 1 and
 * load-more raises it. Both call requestData, and the presenter replies through onData with code
 * 128 for a page or 129 for an error. onData decides from the same pageIndex whether to replace or
 * append rows and how to end the refresh or load-more animation. A tap on a row either posts the
 * row back as event 1024 and closes the activity (flag 1) or opens its detail page. Event 1017
 * swaps the keyword and starts a refresh.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 感兴趣
 */

public class CarRimInterestFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * This is the 1-based page that was last requested. Refresh sets it to 1, load-more adds 1
     * before the request, and a failed later page takes the 1 back off.
     */
    private int pageIndex = 1;
    private CarRimListAdapter mCarRimListAdapter;
    private ApiPresenter mPresenter;
    /**
     * Read from the arguments in onCreate. It is 0 when absent. A value of 1 puts the row click
     * into pick-and-return mode.
     */
    private int flag;
    /**
     * This stays null until event 1017 supplies a value. It is passed unchanged into every
     * request, including load-more pages.
     */
    private String keyWords;





    public static CarRimInterestFragment newInstance(int flag) {

        Bundle args = new Bundle();
        CarRimInterestFragment fragment = new CarRimInterestFragment();
        args.putInt("flag",flag);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Detaching and nulling the presenter makes any later requestData return early, so no request
     * starts after the fragment is destroyed.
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
     * The same instance is passed as both the view and the model of the presenter. The flag must
     * be read here, before initEvents installs the click handler that tests it.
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
        // setNoMoreData(false) re-enables load-more after an earlier page ended with
        // finishLoadMoreWithNoMoreData; without it a refreshed list could never page again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        // The adapter starts with a null list, so rows appear only once onData calls setNewData.
        mCarRimListAdapter = new CarRimListAdapter(null);
        mCarRimListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRimBean bean = (CarRimBean) adapter.getItem(position);
            if(bean!=null){
                // In pick mode the chosen bean goes out as event code 1024 and the host activity
                // finishes. requireNonNull throws if the fragment is no longer attached.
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
        // This loads the current pageIndex (1 on first entry) directly, without the refresh
        // animation or the reset of no-more-data.
        requestData();
    }

    /**
     * 请求列表数据
     */
    private void requestData() {
        // Null only after onDestroy, so late callbacks do nothing.
        if (mPresenter == null) {
            return;
        }
        // The logged-in user's uid is sent when user details exist, and "0" otherwise. "10" and
        // keyWords go with every page.
        if(mUserDetail!=null){
            mPresenter.selectCommunity(mUserDetail.getUid(),"10",keyWords, pageIndex);
        }else {
            mPresenter.selectCommunity("0","10",keyWords, pageIndex);
        }

    }


    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 128:
                PageResponse<CarRimBean> info = (PageResponse<CarRimBean>) data;
                // A null or empty result on page 1 clears the adapter and swaps in the no-data
                // view. On a later page it only marks the list as exhausted.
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
                    // The page count is compared with totalPage. With totalPage 3, pages 1 and 2
                    // leave load-more open and page 3 closes it with no more data.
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
                // The error payload is cast to String, and an empty message shows no toast.
                String error = (String) data;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // Stepping back lets the next load-more ask for the same page again. For
                    // example, a failed page 3 leaves pageIndex at 2, so the next pull asks for 3
                    // again.
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the refresh layout. autoRefresh fires the refresh
     * listener, which resets to page 1 and requests with the new keyword.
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
