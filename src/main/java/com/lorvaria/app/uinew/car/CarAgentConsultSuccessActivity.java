/*
 * Shows the result of a price request: the lowest deal price passed in by the launching intent,
 * and a list of recommended series fetched from the server. start packs the series id and a
 * CarLowerPriceBean into intent extras. onCreate reads them and fills the price header straight
 * away, while the list starts empty. Once the presenter loader is ready, loaderFinish asks for
 * recommendations for that series, and onData fills the list when the reply with code 80 arrives.
 * Tapping a recommended series opens its detail screen.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarAgentRecommendSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarLowerPriceBean;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * After a price request: the lowest deal price of the model in the city, and series recommended
 * next to the one asked about (each with its own "询底价").
 */
public class CarAgentConsultSuccessActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_lower_city)
    TextView tvLowerCity;
    @BindView(R.id.tv_lower_price)
    TextView tvLowerPrice;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    /**
     * Set after the first recommendation request, so later loaderFinish calls do not send it
     * again.
     */
    private boolean loadFinished;
    private String seriesId;
    private CarAgentRecommendSeriesAdapter mAdapter;

    public static void start(Context context, String seriesId, CarLowerPriceBean lowerPriceBean) {
        Intent intent = new Intent(context, CarAgentConsultSuccessActivity.class);
        intent.putExtra("seriesId", seriesId);
        // Sent as a Serializable extra; onCreate reads it back with getSerializableExtra under the
        // same key.
        intent.putExtra("lowerPrice", lowerPriceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_agent_consult_success);
        unbinder = ButterKnife.bind(this);
        seriesId = getIntent().getStringExtra("seriesId");
        CarLowerPriceBean lowerPrice = (CarLowerPriceBean) getIntent().getSerializableExtra("lowerPrice");
        // With no price bean in the intent, both header texts keep whatever the layout gives them.
        if (lowerPrice != null) {
            tvLowerCity.setText(String.format("%s最低成交价", lowerPrice.getCityName()));
            tvLowerPrice.setText(lowerPrice.getPrice());
        }
        // The adapter starts with no rows; only onData with code 80 fills it.
        mAdapter = new CarAgentRecommendSeriesAdapter(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(this, bean.getSeries_id());
            }
        });
        // Nested scrolling is off, so the list does not dispatch nested scroll events to its
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // mPresenter is only present once the loader has delivered it, so the request waits for
        // this callback rather than running in onCreate.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getSeriesRecommendBySeriesIdM(seriesId);
            loadFinished = true;
        }
    }

    @OnClick(R.id.tv_finish)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onData(int code, Object obj) {
        // Only code 80 carries the recommended series; every other code is ignored here.
        if (code == 80) {
            List<CarSeriesBean> list = (List<CarSeriesBean>) obj;
            // The "recommend" heading is hidden when the reply is null or empty, so no heading
            // appears over an empty list.
            tvRecommend.setVisibility(ListUtil.isNullOrEmpty(list) ? View.GONE : View.VISIBLE);
            mAdapter.setNewData(list);
        }
    }
}
