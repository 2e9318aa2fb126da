/*
 * Lists the car series of one brand in groups with sticky headers and opens the model screen for
 * the series the user taps. The series list is requested once, after the presenter loader
 * finishes, using the brandId extra. onData puts the group list of the first brand entry into both
 * the adapter and groupList, and the click handler reads groupList to resolve group and child
 * positions. The flag extra is not used here but is handed on unchanged to the model screen.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class CarCommonSeriesActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private boolean loadFinished;
    private Unbinder unbinder;
    private CarSeriesAdapter mCarSeriesAdapter;
    /**
     * Null until the first successful response, then holds the list last shown.
     */
    private List<CarSeriesData.CarSeriesGroup> groupList;

    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyHeaderLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    public static void start(Context context, String brandId, int flag) {
        Intent intent = new Intent(context, CarCommonSeriesActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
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
        setContentView(R.layout.activity_car_common_series);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        mCarSeriesAdapter = new CarSeriesAdapter(this, null);
        mCarSeriesAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
            // Clicks that arrive before any data has loaded are ignored.
            if (!ListUtil.isNullOrEmpty(groupList)) {
                // Child positions index the series of that group, in the same order as the list
                // given to setGroupList.
                CarSeriesBean carSeriesBean = groupList.get(groupPosition).getSeries().get(childPosition);
                if (carSeriesBean != null) {
                    CarCommonModelActivity.start(activity, carSeriesBean.getSeries_id(), getIntent().getIntExtra("flag", 0));
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new GroupedLinearItemDecoration(mCarSeriesAdapter, 0, null, 0, null, 0, null));
        mRecyclerView.setAdapter(mCarSeriesAdapter);
        // Keeps the current group header pinned at the top while the list scrolls.
        stickyHeaderLayout.setSticky(true);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // A missing brandId extra is passed on as null.
            mPresenter.getSeriesList(getIntent().getStringExtra("brandId"));
            loadFinished = true;
        }
    }

    @Override
    public void onData(int what, Object data) {
        // Code 43 carries the series data and 44 a failure; other codes are ignored.
        switch (what) {
            case 43:
                CarSeriesData carSeriesData = (CarSeriesData) data;
                if (carSeriesData == null || ListUtil.isNullOrEmpty(carSeriesData.getData())) {
                    stickyHeaderLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the first brand entry is read; any further entries in the response are not
                // shown.
                CarSeriesData.CarSeriesBrand series_brand = carSeriesData.getData().get(0);
                if (series_brand == null || ListUtil.isNullOrEmpty(series_brand.getSeries_group())) {
                    stickyHeaderLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // Kept in step with the adapter so the click handler resolves the same
                    // positions the user sees.
                    groupList = series_brand.getSeries_group();
                    mCarSeriesAdapter.setGroupList(series_brand.getSeries_group());
                    stickyHeaderLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                }
                break;
            case 44:
                // A failure leaves groupList and the adapter as they were and only swaps in the
                // empty view.
                stickyHeaderLayout.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
