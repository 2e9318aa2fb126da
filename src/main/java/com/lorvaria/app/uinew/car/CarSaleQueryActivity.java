/*
 * Runs three sales lists on one screen. loaderFinish asks for the months on record and the sales
 * conditions. Code 49 stores the start and end dates, asks for the rough ranking of the end month
 * and tries the single query. Code 48 builds the car-type tabs and clicks the first, which tries
 * the single query too, so it runs once both the dates and a type are known, in either order. A
 * series picked through the picker (event 1006) asks for that series' history. Each answer becomes
 * rows of two texts in its own SaleRowAdapter.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.bean.CarSaleConditionBean;
import com.lorvaria.app.uinew.car.bean.CarSaleHistoryChartBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQueryBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQuerySingleBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 销量查询: the sales of the latest month by series (rough query); the monthly sales of a car type
 * chosen from the sales conditions (single query) over the months on record; the monthly sales of
 * one series picked in CarSaleQueryBrandActivity (history); and the way to the sales comparison.
 */
public class CarSaleQueryActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.tv_single_name)
    TextView tvSingleName;
    @BindView(R.id.recycler_view_single)
    RecyclerView mRecyclerViewSingle;
    @BindView(R.id.tv_series_name)
    TextView tvSeriesName;
    @BindView(R.id.recycler_view_history)
    RecyclerView mRecyclerViewHistory;

    private Unbinder unbinder;
    /**
     * Keeps the first requests in loaderFinish to one run.
     */
    private boolean loadFinished;
    /** Set while the series picker opened from here is open, so only its pick is taken. */
    private boolean picking;
    /**
     * First and last month on record, both from code 49. They stay empty before it, which holds
     * back querySingle.
     */
    private String startDate;
    private String endDate;
    /** The car type whose monthly sales are shown (a value of the first sales condition). */
    private String selectedType;
    /**
     * Three adapters of one row type, one per list. They are created with the activity, so they
     * exist before onCreate attaches them.
     */
    private final SaleRowAdapter mRoughAdapter = new SaleRowAdapter();
    private final SaleRowAdapter mSingleAdapter = new SaleRowAdapter();
    private final SaleRowAdapter mHistoryAdapter = new SaleRowAdapter();

    public static void start(Context context) {
        Intent intent = new Intent(context, CarSaleQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query);
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setList(mRecyclerView, mRoughAdapter);
        setList(mRecyclerViewSingle, mSingleAdapter);
        setList(mRecyclerViewHistory, mHistoryAdapter);
    }

    private void setList(RecyclerView recyclerView, SaleRowAdapter adapter) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        if (!loadFinished && mPresenter != null) {
            mPresenter.getCarSaleTimeCondition();
            mPresenter.getCarSaleCondition();
            loadFinished = true;
        }
    }

    @OnClick({R.id.tv_select_series, R.id.tv_contrast})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_series:
                picking = true;
                // Opens the picker held at the series level (3). The set flag lets onGetMessage
                // take its answer.
                CarSaleQueryBrandActivity.start(this, 3);
                break;
            case R.id.tv_contrast:
                CarSaleQueryContrastActivity.start(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Only a 1006 CarContrastEvent that arrives while a pick from here is pending is taken,
        // and the flag is cleared at once.
        if (event.getEventCode() == 1006 && picking && event.getO() instanceof CarContrastEvent) {
            picking = false;
            CarContrastEvent car = (CarContrastEvent) event.getO();
            // Only a series pick (flag 3) has a history to ask for. A brand or maker pick is
            // dropped.
            if (car.getFlag() == 3 && mPresenter != null) {
                mPresenter.getCarSaleHistory(car.getSeriesId());
            }
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 49:
                CarSaleTimeBean time = (CarSaleTimeBean) obj;
                // The dates and the rough query come from the same answer. A null bean leaves the
                // dates empty, and nothing is requested.
                if (time != null && mPresenter != null) {
                    startDate = time.getStart_date();
                    endDate = time.getEnd_date();
                    // The rough ranking covers only the last month on record.
                    mPresenter.getCarQueryRough(endDate);
                    // Runs now if a type tab was clicked before the dates arrived. Otherwise the
                    // first tab click made in showConditions does it later.
                    querySingle();
                }
                break;
            case 48:
                // The list is cast unchecked. showConditions handles a null or empty list.
                showConditions((List<CarSaleConditionBean>) obj);
                break;
            case 52:
                CarSaleQueryBean rough = (CarSaleQueryBean) obj;
                // Rows are built even for a null answer, so an empty list replaces any earlier
                // rows.
                List<String[]> roughRows = new ArrayList<>();
                if (rough != null) {
                    tvMonth.setText(String.format("%s 车系销量", rough.getDate()));
                    if (rough.getData() != null) {
                        for (int i = 0; i < rough.getData().size(); i++) {
                            CarSaleQueryBean.Item item = rough.getData().get(i);
                            // Each row is numbered from 1 in list order. For example, the third
                            // item becomes "3  name" beside its sales with 辆.
                            roughRows.add(new String[]{(i + 1) + "  " + item.getName(), item.getSales() + "辆"});
                        }
                    }
                }
                mRoughAdapter.setNewData(roughRows);
                break;
            case 53:
                CarSaleQuerySingleBean single = (CarSaleQuerySingleBean) obj;
                // A null single answer leaves the previous name and rows in place.
                if (single != null) {
                    tvSingleName.setText(single.getName());
                    mSingleAdapter.setNewData(monthRows(single.getMonth_data(), single.getSales_data()));
                }
                break;
            case 51:
                CarSaleHistoryChartBean history = (CarSaleHistoryChartBean) obj;
                if (history != null) {
                    tvSeriesName.setText(history.getSeries_name());
                    mHistoryAdapter.setNewData(monthRows(history.getMonth_data(), history.getSales_data()));
                }
                break;
        }
    }

    /** One tab per value of the first condition (the car types); a tap queries that type. */
    private void showConditions(List<CarSaleConditionBean> conditions) {
        llCondition.removeAllViews();
        // Without a first condition or its values, no tabs are made and selectedType stays unset,
        // so querySingle sends nothing.
        if (ListUtil.isNullOrEmpty(conditions) || ListUtil.isNullOrEmpty(conditions.get(0).getValue())) {
            return;
        }
        List<CarSaleConditionBean.Value> values = conditions.get(0).getValue();
        List<TextView> tabs = new ArrayList<>();
        for (CarSaleConditionBean.Value value : values) {
            TextView tab = new TextView(this);
            tab.setText(value.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.car_sale_tab_text));
            tab.setBackgroundResource(R.drawable.shape_car_sale_tab);
            // 8dp in pixels gives the tab padding (16dp at the sides, 8dp at top and bottom) and
            // the gap to the next tab.
            int padding = DisplayUtil.dipToPx(8);
            tab.setPadding(padding * 2, padding, padding * 2, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            // The click marks only the tapped tab as selected, stores its value as the type and
            // runs the single query.
            tab.setOnClickListener(v -> {
                // tabs is read at click time, so by then it holds every tab, including the ones
                // added after this one.
                for (TextView t : tabs) {
                    t.setSelected(t == v);
                }
                selectedType = value.getValue();
                querySingle();
            });
            tabs.add(tab);
            llCondition.addView(tab, params);
        }
        // Clicking the first tab right away sets selectedType, so the single list gets a type
        // without a user tap. Tabs are all built first, so the selection loop covers them.
        tabs.get(0).performClick();
    }

    /** Asks for the chosen type's monthly sales once both the type and the months are known. */
    private void querySingle() {
        // Needs both a type and startDate. endDate is set together with startDate in code 49, so
        // it is not checked separately.
        if (mPresenter != null && !TextUtils.isEmpty(selectedType) && !TextUtils.isEmpty(startDate)) {
            mPresenter.getCarQuerySingle(selectedType, startDate, endDate);
        }
    }

    private static List<String[]> monthRows(List<String> months, List<Integer> sales) {
        List<String[]> rows = new ArrayList<>();
        if (months != null && sales != null) {
            // Pairs months and sales by index and stops at the shorter list. For example, 12
            // months and 11 sales give 11 rows; a null list gives none.
            for (int i = 0; i < months.size() && i < sales.size(); i++) {
                rows.add(new String[]{months.get(i), sales.get(i) + "辆"});
            }
        }
        return rows;
    }

    /** A row of two texts: what, and how many sold. */
    static class SaleRowAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {
        SaleRowAdapter() {
            super(R.layout.item_car_sale_row, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, String[] item) {
            helper.setText(R.id.tv_name, item[0]);
            helper.setText(R.id.tv_value, item[1]);
        }
    }
}
