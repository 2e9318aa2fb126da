/*
 * Shows, for the series passed in, a list of sale entries fetched through
 * ApiPresenter.getCarSeriesSale. The series id goes from newInstance into the arguments bundle and
 * is read back in onCreate, which also builds the presenter. initEvents sets up the adapter and
 * click handling, initData sends the request, and onData either fills the list or shows the empty
 * view. The presenter is dropped in onDestroy, so any initData call after that sends nothing.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesSaleAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesSaleBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;

import java.util.List;

/**
 * 销量 tab of a series' detail screen: the series of the same class ranked by monthly sales
 * (getCarSeriesSale); tapping one opens its detail screen.
 */
public class CarSeriesSaleFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private ApiPresenter mPresenter;
    private String seriesId;
    private CarSeriesSaleAdapter mAdapter;

    /**
     * The id is kept in the arguments so it is still there when the system recreates the fragment;
     * a null id is stored as is and later makes initData skip the request.
     */
    public static CarSeriesSaleFragment newInstance(String seriesId) {
        Bundle args = new Bundle();
        args.putString("seriesId", seriesId);
        CarSeriesSaleFragment fragment = new CarSeriesSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
        }
        // The fragment is passed as both view and model, because it implements both contracts.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is detached and then nulled, so initData, which checks for null, sends
            // no request after destruction.
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_series_sale, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The adapter starts empty and is given the current series id; its rows arrive later
        // through setNewData in onData.
        mAdapter = new CarSeriesSaleAdapter(null, seriesId);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesSaleBean bean = adapter.getItem(position);
            // Tapping the series already on screen does nothing, so the same detail screen is not
            // opened again on top of itself.
            if (bean != null && !TextUtils.equals(seriesId, bean.getSeries_id())) {
                CarSeriesDetailActivity.start(mContext.get(), bean.getSeries_id());
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // Both checks guard the request: the presenter is null after onDestroy, and an empty id
        // leaves nothing to ask for.
        if (mPresenter != null && !TextUtils.isEmpty(seriesId)) {
            mPresenter.getCarSeriesSale(seriesId);
        }
    }

    @Override
    public void onData(int code, Object data) {
        // Only result 76 is handled; every other code returns at once, before the cast below.
        if (code != 76) {
            return;
        }
        PageResponse<CarSeriesSaleBean> response = (PageResponse<CarSeriesSaleBean>) data;
        List<CarSeriesSaleBean> list = null;
        if (response != null) {
            // The rows come from getData when it has items and from getList otherwise, so either
            // response shape fills the list; with data empty and list holding 3 items, those 3 are
            // shown.
            list = !ListUtil.isNullOrEmpty(response.getData()) ? response.getData() : response.getList();
        }
        // A null response or two empty lists hide the list and show the no-data view.
        if (ListUtil.isNullOrEmpty(list)) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            mAdapter.setNewData(list);
        }
    }
}
