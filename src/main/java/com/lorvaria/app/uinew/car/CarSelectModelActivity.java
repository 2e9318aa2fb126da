/*
 * Lists the car models of one series, fetched with the seriesId extra, in a vertical list with
 * dividers. Tapping a model posts it on EventBus and then closes the screens of the
 * brand-series-model chain, so all three leave together. The presenter comes from a loader, and
 * loaderFinish asks for the models once. onData either fills the adapter or shows the no-data
 * view, and ButterKnife binds and unbinds the views.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarAgentModelAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.widget.NoDataView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarSelectModelActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    private CarAgentModelAdapter mCarSelectModelAdapter;

    /**
     * seriesId is read back in loaderFinish, not in onCreate, and goes unchanged to the model
     * request.
     */
    public static void start(Context mContext, String seriesId) {
        Intent intent = new Intent(mContext, CarSelectModelActivity.class);
        intent.putExtra("seriesId", seriesId);
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_select_model);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The adapter starts with no data; rows arrive later through setNewData in onData.
        mCarSelectModelAdapter = new CarAgentModelAdapter(null);
        mCarSelectModelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast relies on the adapter holding only CarModelBean items. A null item means no
            // event is posted and no screen closes.
            CarModelBean carModelBean = (CarModelBean) adapter.getItem(position);
            if (carModelBean != null) {
                // 1007: car model selected event
                EventBus.getDefault().post(new EventObj<>(1007, carModelBean));
                // AppManager is asked to finish the series and brand screens by class, and then
                // this screen finishes itself.
                AppManager.getInstance().finishActivity(CarSelectSeriesActivity.class);
                AppManager.getInstance().finishActivity(CarSelectBrandActivity.class);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1 dp converted to pixels and drawn in color_fff2 between vertical rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_fff2)));
        mRecyclerView.setAdapter(mCarSelectModelAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarSelectModelActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Stops a repeated loaderFinish on the same instance from asking for the models again.
     */
    private boolean loadFinished;


    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            mPresenter.getCar300ModelList(getIntent().getStringExtra("seriesId"));
            loadFinished = true;
        }
    }

    @Override
    public void onData(int msgWhat, Object object) {
        // Code 63 carries a List of CarModelBean. A non-empty list shows the recycler and replaces
        // the adapter data, while a null or empty list shows the no-data view. Code 64 also shows
        // the no-data view, and unknown codes are ignored.
        switch (msgWhat) {
            case 63: {
                List<CarModelBean> carCityList = (List<CarModelBean>) object;
                if (!ListUtil.isNullOrEmpty(carCityList)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    mCarSelectModelAdapter.setNewData(carCityList);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 64: {
                mRecyclerView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
