/*
 * Lets the user pick a city from a letter-indexed list and hands the choice back through EventBus
 * before closing. The presenter comes from a loader, and loaderFinish sends the city request once
 * per instance. The result reaches onData, which either fills CarCityAdapter or swaps the list for
 * the no-data view. ButterKnife binds the two views in onCreate and onDestroy unbinds them.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.lorvaria.app.uinew.car.adapter.CarCityAdapter;
import com.lorvaria.app.uinew.car.bean.CarCityBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

public class CarCityActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    private CarCityAdapter mCarCityAdapter;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, CarCityActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // unbinder is still null if onCreate never reached ButterKnife.bind, so the check keeps
        // onDestroy from calling unbind on nothing.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_city);
        // Binding has to come after setContentView so the views exist; the returned Unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        mCarCityAdapter = new CarCityAdapter(this);
        mCarCityAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            // Only taps with a non-negative originalPosition count as a choice; the screen closes
            // only after the event is posted.
            if (originalPosition >= 0) {
                // 1008: city selected event
                EventBus.getDefault().post(new EventObj<>(1008, entity));
                finish();
            }
        });
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        // The adapter is attached last, after the layout manager and index options are set.
        indexableLayout.setAdapter(mCarCityAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarCityActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Makes sure the city request goes out at most once per activity instance, however often
     * loaderFinish is called.
     */
    private boolean loadFinished;


    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // The reply comes back asynchronously through onData rather than as a return value.
            mPresenter.getCar300City();
            loadFinished = true;
        }
    }

    @Override
    public void onData(int msgWhat, Object object) {
        // Code 63 carries a List of CarCityBean. A non-empty list shows the index layout and
        // replaces the adapter data, while a null or empty list shows the no-data view. Code 64
        // always shows the no-data view, and any other code is ignored.
        switch (msgWhat) {
            case 63: {
                List<CarCityBean> cityList = (List<CarCityBean>) object;
                if (!ListUtil.isNullOrEmpty(cityList)) {
                    indexableLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    mCarCityAdapter.setDatas(cityList);
                } else {
                    indexableLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 64: {
                indexableLayout.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
