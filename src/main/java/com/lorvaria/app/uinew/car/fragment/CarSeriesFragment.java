/*
 * Displays a list of car series groups with sticky group headers, or a no-data view when the list
 * is null or empty. newInstance packs the brand id and the group list into the fragment arguments,
 * and onCreate reads them back. initEvents then builds the grouped adapter and wires a child click
 * that opens the series detail screen.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

import java.io.Serializable;
import java.util.List;

public class CarSeriesFragment extends BaseFragment {


    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyHeaderLayout;
    private String brandId;

    /**
     * May be null when the creating list was null; every use in this class goes through
     * ListUtil.isNullOrEmpty first.
     */
    private List<CarSeriesData.CarSeriesGroup> carSeriesGroupList;

    public static CarSeriesFragment newInstance(String brandId, List<CarSeriesData.CarSeriesGroup> carSeriesGroupList) {
        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        // The cast requires the list object to implement Serializable. The ArrayList instances
        // built by CarSeriesList1Activity do, and a null list is stored as null.
        args.putSerializable("carSeriesGroupList", (Serializable) carSeriesGroupList);
        CarSeriesFragment fragment = new CarSeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandId = getArguments().getString("brandId");
            // Unchecked cast back to the type written by newInstance; the key string must match
            // the one used there.
            carSeriesGroupList = (List<CarSeriesData.CarSeriesGroup>) getArguments().getSerializable("carSeriesGroupList");
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_series, container, false);
    }

    @Override
    protected void initEvents() {
        // The adapter, decoration and sticky headers are set up only when there is something to
        // show; otherwise the recycler is hidden and the no-data view is shown.
        if (!ListUtil.isNullOrEmpty(carSeriesGroupList)) {

            CarSeriesAdapter carSeriesAdapter = new CarSeriesAdapter(mContext.get(), carSeriesGroupList);

            // groupPosition and childPosition index carSeriesGroupList, the same list the adapter
            // was built from, so the two lookups below line up with the tapped row.
            carSeriesAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
                if (!ListUtil.isNullOrEmpty(carSeriesGroupList)) {
                    CarSeriesData.CarSeriesGroup carSeriesGroup = carSeriesGroupList.get(groupPosition);
                    CarSeriesBean carSeriesBean = carSeriesGroupList.get(groupPosition).getSeries().get(childPosition);
                    if (carSeriesBean != null && carSeriesGroup != null) {
                        // Stamps the brand and group ids onto the bean in the list held here; only
                        // the series id is passed on to CarSeriesDetailActivity.
                        carSeriesBean.setBrand_id(brandId);
                        carSeriesBean.setSeries_group_id(carSeriesGroup.getSeries_group_id());
                        CarSeriesDetailActivity.start(mContext.get(), carSeriesBean.getSeries_id());
                    }
                }
            });


            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
            mRecyclerView.addItemDecoration(new GroupedLinearItemDecoration(carSeriesAdapter, 0, null, 0, null, 0, null));
            mRecyclerView.setAdapter(carSeriesAdapter);
            stickyHeaderLayout.setSticky(true);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }

    }
}
