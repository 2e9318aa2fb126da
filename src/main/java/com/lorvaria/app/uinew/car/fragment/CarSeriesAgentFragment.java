/*
 * Lists the dealers that sell one car series in the currently chosen city. The series id comes
 * from the fragment arguments. initData reads the saved city code from MMKV and requests the
 * dealer list, and event 1008 repeats that request with the new city's code. The presenter answers
 * through onData with code 105, whose dealer list replaces the adapter's data; tapping a dealer
 * opens its detail screen.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.car.CarAgentDetailActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesAgentAdapter;
import com.lorvaria.app.uinew.car.bean.CarDealerBean;
import com.lorvaria.app.uinew.car.bean.CarDealerItem;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarSeriesAgentFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CarSeriesAgentAdapter mCarSeriesAgentAdapter;
    private String seriesId;
    private ApiPresenter mPresenter;

    public static CarSeriesAgentFragment newInstance(String seriesId) {
        Bundle args = new Bundle();
        args.putString("seriesId", seriesId);
        CarSeriesAgentFragment fragment = new CarSeriesAgentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and detaches the presenter. Setting it to null makes any later
        // initData call or event skip the request.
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
        mPresenter = new ApiPresenter(this, this);
        // Without arguments, seriesId stays null and is still passed to the adapter and to the
        // requests.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
        }
    }

    /**
     * The loading callbacks do nothing; the list just shows whatever the last response set.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_series_agent, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The adapter starts with no data until code 105 arrives, and it is also given the series
        // id.
        mCarSeriesAgentAdapter = new CarSeriesAgentAdapter(null);
        mCarSeriesAgentAdapter.setSeriesId(seriesId);
        mCarSeriesAgentAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object object = adapter.getItem(position);
            // getItem returns Object, so only CarDealerBean entries open a dealer's detail, by
            // dealer id.
            if (object instanceof CarDealerBean) {
                CarAgentDetailActivity.start(mContext.get(),((CarDealerBean) object).getDealer_id());
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F3F4F6)));
        mRecyclerView.setAdapter(mCarSeriesAgentAdapter);
    }

    @Override
    protected void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // When no city code has been saved, no request is made and the list stays empty until
        // event 1008 supplies a city.
        String cityCode = MMKVUtils.getInstance().decodeString("cityCode");
        if (mPresenter != null && !TextUtils.isEmpty(cityCode)) {
            mPresenter.getSeriesDealerList(seriesId,cityCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        int eventCode = eventObj.getEventCode();
        switch (eventCode) {
            case 1008:
                CityBean cityBean = (CityBean) eventObj.getO();
                // The request is made only if the event carries a CityBean with a non-empty code.
                if (cityBean != null &&mPresenter != null && !TextUtils.isEmpty(cityBean.getCode())) {
                    mPresenter.getSeriesDealerList(seriesId,cityBean.getCode());
                }
                break;
        }
    }

    @Override
    public void onData(int code, Object o) {
        switch (code){
            case 105:
                CarDealerItem carDealerItem = (CarDealerItem) o;
                // A null result leaves the current dealer list unchanged.
                if (carDealerItem != null) {
                    mCarSeriesAgentAdapter.setNewData(carDealerItem.getDealer_list());
                }
                break;
        }
    }
}
