/*
 * Shows the car series of one brand, fetched with the brandId extra, as groups with sticky
 * headers, and opens model selection for a tapped series. The server returns a flat list. onData
 * groups it by series group id, keeping first-seen order, and stores the groups in groupList. The
 * same list goes to CarSeriesSelectAdapter, so the adapter's group and child positions index
 * straight into groupList when a tap is handled. Loader setup, the one-time request and
 * ButterKnife binding match the other selection screens.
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
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesSelectAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarSelectSeriesActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyHeaderLayout;

    private Unbinder unbinder;
    private CarSeriesSelectAdapter mCarSeriesAdapter;

    /**
     * brandId is read back in loaderFinish and sent unchanged with the series request.
     */
    public static void start(Context mContext, String brandId) {
        Intent intent = new Intent(mContext, CarSelectSeriesActivity.class);
        intent.putExtra("brandId", brandId);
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
        setContentView(R.layout.activity_car_select_series);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The adapter starts empty; groups come later through setGroupList in onData.
        mCarSeriesAdapter = new CarSeriesSelectAdapter(this, null);
        mCarSeriesAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
            // groupList is null until the first successful result, so taps before then are ignored
            // instead of indexing into nothing.
            if (!ListUtil.isNullOrEmpty(groupList)) {
                // groupPosition picks the group and childPosition the series inside it. These
                // match the adapter's positions because the adapter was given this same groupList.
                CarSeriesBean carSeriesBean = groupList.get(groupPosition).getSeries().get(childPosition);
                if (carSeriesBean != null) {
                    CarSelectModelActivity.start(CarSelectSeriesActivity.this, carSeriesBean.getSeries_id());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new GroupedLinearItemDecoration(mCarSeriesAdapter, 0, null, 0, null, 0, null));
        mRecyclerView.setAdapter(mCarSeriesAdapter);
        // Sticky mode keeps the current group's header pinned at the top while its children scroll
        // under it.
        stickyHeaderLayout.setSticky(true);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarSelectSeriesActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Makes sure the series request goes out only once per activity instance.
     */
    private boolean loadFinished;

    /**
     * groupList is rebuilt on every non-empty code-63 result and shared with the adapter; the
     * child click handler reads it.
     */
    private List<CarSeriesData.CarSeriesGroup> groupList;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            mPresenter.getCar300SeriesList(getIntent().getStringExtra("brandId"));
            loadFinished = true;
        }
    }

    @Override
    public void onData(int msgWhat, Object object) {
        switch (msgWhat) {
            case 63: {
                // The cast assumes code 63 carries a List of CarSeriesBean.
                List<CarSeriesBean> carCityList = (List<CarSeriesBean>) object;
                if (!ListUtil.isNullOrEmpty(carCityList)) {
                    stickyHeaderLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);

                    // Group series by group id, keeping the server order
                    Map<String, CarSeriesData.CarSeriesGroup> map = new LinkedHashMap<>();
                    // Example: for the input A(g1), B(g2), C(g1) the map ends up as g1 → [A, C]
                    // and g2 → [B]. The first series seen with an id fixes that group's position,
                    // id and name, and later members are appended in arrival order. A null group
                    // id is a legal LinkedHashMap key, so all such series fall into one group.
                    for (int i = 0; i < carCityList.size(); i++) {
                        CarSeriesBean data = carCityList.get(i);
                        if (map.containsKey(data.getSeries_group_id())) {
                            map.get(data.getSeries_group_id()).getSeries().add(data);
                        } else {
                            CarSeriesData.CarSeriesGroup group = new CarSeriesData.CarSeriesGroup();
                            List<CarSeriesBean> tempList = new ArrayList<>();
                            tempList.add(data);
                            group.setSeries(tempList);
                            group.setSeries_group_id(data.getSeries_group_id());
                            group.setSeries_group_name(data.getSeries_group_name());
                            map.put(data.getSeries_group_id(), group);
                        }
                    }
                    // A non-empty input always yields at least one group. groupList is replaced by
                    // a new ArrayList each time instead of being cleared, so the old list is left
                    // as it was.
                    if (map.size() > 0) {
                        groupList = new ArrayList<>();
                        Set<String> keySet = map.keySet();
                        // The keys come back in insertion order, so groups reach the adapter in
                        // the order their first series arrived.
                        for (String key : keySet) {
                            CarSeriesData.CarSeriesGroup group = map.get(key);
                            groupList.add(group);
                        }
                        mCarSeriesAdapter.setGroupList(groupList);
                    }
                } else {
                    // An empty or null result hides the list but leaves groupList as it was; the
                    // hidden list shows only the no-data view.
                    stickyHeaderLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 64: {
                // Code 64 always switches to the no-data view, and any other code leaves the
                // screen unchanged.
                stickyHeaderLayout.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
