/*
 * Runs a car running-cost comparison screen: when the presenter loader first finishes it asks for
 * recommended car series, and once a model is chosen it asks for a cost calculation. Models arrive
 * by two routes: a result with request code 111, which replaces modelId, area and mileage, and
 * 1007 events on the main thread, which append a model id to a comma-separated list. Both routes
 * send the current inputs through requestData. The presenter answers in onData with api type 103
 * for recommendations or 104 for the calculation. A 104 result swaps the selection views for a
 * scroll view holding a calculation list, a horizontal bar chart and a line chart, all coloured
 * from the shared LINE_COLORS palette.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarCostCalculationAdapter;
import com.lorvaria.app.uinew.car.adapter.CarCostRecommendAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.bean.CostCalculationBean;
import com.lorvaria.app.uinew.car.dialog.UseCostDescDialog;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.widget.chart.MyMarkerView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own ApiConstact.IApiView, so presenter results come back through onData; mPresenter
 * and mUserDetail come from BaseActivity and are null-checked before every request.
 */
public class CarUseCostActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.recycler_view1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.bar_chart)
    HorizontalBarChart barChart;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.tv_car_model)
    TextView tvCarModel;

    /**
     * Holds the ButterKnife binding so onDestroy can release the bound views and click listeners;
     * it stays null until onCreate binds.
     */
    private Unbinder unbinder;
    /**
     * Set on the first loaderFinish call even when the request there was skipped, so later calls
     * never send the recommendation request again.
     */
    private boolean loadFinished;
    /**
     * Created on the first tap of the cost info icon and reused for later taps.
     */
    private UseCostDescDialog mUseCostDescDialog;
    private CarCostCalculationAdapter mCalculationAdapter;
    private CarCostRecommendAdapter mRecommendAdapter;

    /**
     * Comma-separated ids sent to getCostCalculation; for example, after 1007 events for models A
     * and then B it holds "A,B". A result with code 111 overwrites it with the returned extra.
     */
    private String modelId;
    /**
     * Counts the models added through the 1007 event. The model picker is blocked once this
     * count reaches 2.
     */
    private int maxNum;
    /**
     * Defaults used until a result with request code 111 replaces area and mileage.
     */
    private String area = "北京";
    private String mileage = "100000";

    /**
     * Starts the screen with no extras; its inputs arrive later through activity results and
     * events.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CarUseCostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the views and listeners held by the binding so none of them outlive the activity.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_use_cost);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(false).init();

        // Both adapters start with no data and are filled by setNewData in onData.
        mCalculationAdapter = new CarCostCalculationAdapter(null);
        // Nested scrolling is off so this list scrolls with the enclosing NestedScrollView and not
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(this, 10, false, false, false, true));
        mRecyclerView.setAdapter(mCalculationAdapter);

        mRecommendAdapter = new CarCostRecommendAdapter(null);
        // Tapping a child of a recommended series opens the model list for that series, passing
        // the same mode value 2 that the brand picker in onViewClicked uses.
        mRecommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CarSeriesBean bean = (CarSeriesBean) adapter.getItem(position);
            if (bean != null) {
                CarCommonModelActivity.start(this, bean.getSeries_id(), 2);
            }
        });
        // Recommendations run in a single horizontal row.
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView1.setAdapter(mRecommendAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter gets this activity as its view and a new ApiModel, so its answers reach
        // onData.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // Runs its body only on the first call; a missing presenter or user detail then means no
        // recommendations are ever requested from here.
        if (!loadFinished) {
            if (mPresenter != null && mUserDetail != null) {
                mPresenter.getCostCalculationRecommend(mUserDetail);
            }
            loadFinished = true;
        }
    }

    /**
     * Sends the current modelId, area and mileage; without a presenter and user detail the call
     * does nothing, and the inputs are not queued for later.
     */
    private void requestData() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.getCostCalculation(mUserDetail, modelId, area, mileage);
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_update_config, R.id.tv_car_model, R.id.iv_use_cost})
    public void onViewClicked(View view) {
        // The four ids match the click bindings set up in CarUseCostActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_use_cost:
                if (mUseCostDescDialog == null) {
                    mUseCostDescDialog = new UseCostDescDialog(this);
                }
                mUseCostDescDialog.show();
                break;
            case R.id.tv_update_config:
                CarUseCostConfigActivity.start(this);
                break;
            case R.id.tv_car_model:
                // The picker stays closed once two models have been added.
                if (maxNum >= 2) {
                    ToastUtils.showCustomToast("最多选择两个车型比较计算");
                    return;
                }
                CarCommonBrandActivity.start(this, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another request code, a cancel, or no data leaves the current inputs as
        // they were.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            modelId = data.getStringExtra("modelId");
            area = data.getStringExtra("area");
            mileage = data.getStringExtra("mileage");
            // Drops the last two characters of the mileage extra; for example, a 9-character value
            // keeps its first 7. A null or empty extra skips the trim, though mileage has already
            // been set to it.
            if (!TextUtils.isEmpty(mileage)) {
                mileage = mileage.substring(0, mileage.length() - 2);
            }
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> obj) {
        // Each 1007 event carrying a model appends its id and requests the calculation again with
        // every id so far; maxNum counts only events whose model is not null.
        if (obj.getEventCode() == 1007) {
            CarModelBean bean = (CarModelBean) obj.getO();
            if (bean != null) {
                if (TextUtils.isEmpty(modelId)) {
                    modelId = bean.getModel_id();
                } else {
                    modelId = modelId + "," + bean.getModel_id();
                }
                requestData();
                maxNum++;
            }
        }
    }

    @Override
    public void onData(int apiType, Object data) {
        // 103 carries the recommended series list and 104 the cost calculation; any other api type
        // is ignored.
        if (103 == apiType) {
            List<CarSeriesBean> list = (List<CarSeriesBean>) data;
            // A null or empty list hides the whole recommendation row.
            if (!ListUtil.isNullOrEmpty(list)) {
                llRecommend.setVisibility(View.VISIBLE);
                mRecommendAdapter.setNewData(list);
            } else {
                llRecommend.setVisibility(View.GONE);
            }
        } else if (104 == apiType) {
            CostCalculationBean bean = (CostCalculationBean) data;
            if (bean != null) {
                // Apart from llRecommend, which a later 103 result with items shows again, these
                // selection views are never made visible again in this activity.
                llTop.setVisibility(View.GONE);
                llRecommend.setVisibility(View.GONE);
                tvCarModel.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mCalculationAdapter.setNewData(bean.getModellist());
                // Each chart is redrawn only when its section is present; a missing section leaves
                // that chart as it was.
                if (bean.getFjcbInfo() != null) {
                    CostCalculationBean.FjcbBean fjcbInfo = bean.getFjcbInfo();
                    initBarChart(fjcbInfo.getLegend(), fjcbInfo.getData());
                }
                if (bean.getZqcbInfo() != null) {
                    CostCalculationBean.ZqcbBean zqcbInfo = bean.getZqcbInfo();
                    initLineChart(zqcbInfo.getCategory(), zqcbInfo.getData());
                }
            }
        }
    }

    /**
     * Shared palette: legend entry i gets colour i mod 5, the same cycling that setColors applies
     * to the bars, so the sixth category reuses the first colour. Series i of the line chart takes
     * colour i.
     */
    private final int[] LINE_COLORS = new int[]{
            Color.parseColor("#5470C6"),
            Color.parseColor("#EE6666"),
            Color.parseColor("#91CC75"),
            Color.parseColor("#FAC858"),
            Color.parseColor("#73C0DE")};

    /**
     * Draws one bar per non-null data item at x equal to its index, with a custom legend that
     * names the categories. If either input is null or empty it returns at once and leaves the
     * chart as it was.
     */
    private void initBarChart(String[] categories, List<CostCalculationBean.FjcbData> list) {
        if (ListUtil.isNullOrEmpty(categories) || ListUtil.isNullOrEmpty(list)) {
            return;
        }
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        // Touch, scaling and pinch zoom are all off, so the chart is static.
        barChart.setTouchEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        // The x axis is hidden; categories are named only through the custom legend.
        xAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(getResources().getColor(R.color.color_333333));
        xAxis.setTextSize(10f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        // The right axis draws the value labels, keeping 25 percent of the value range as space
        // above and below, with the minimum pinned at 0 so bars start from zero.
        rightAxis.setSpaceTop(25f);
        rightAxis.setSpaceBottom(25f);
        rightAxis.setAxisMinimum(0f);
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        // Each bar is a single value, so the legend would show its colours without names: it is
        // given each category with the colour of its bar.
        List<LegendEntry> legendEntries = new ArrayList<>();
        for (int i = 0; i < categories.length; i++) {
            legendEntries.add(new LegendEntry(categories[i], Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                    LINE_COLORS[i % LINE_COLORS.length]));
        }
        legend.setCustom(legendEntries);
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CostCalculationBean.FjcbData fjcbData = list.get(i);
            if (fjcbData != null) {
                entries.add(new BarEntry(i, fjcbData.getValue()));
            }
        }
        // On a later calculation the existing first data set only gets new entries and keeps its
        // colours, stack labels and formatter; a data set is built only when the chart has none.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setColors(LINE_COLORS);
            // The categories become stack labels, which a legend shows only for stacked bars; the
            // legend above names these single-value bars.
            dataSet.setStackLabels(categories);
            // Value text is white because setDrawValueAboveBar(false) draws it inside the coloured
            // bars.
            dataSet.setValueTextColor(Color.parseColor("#FFFFFF"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(12f);
            // Each bar's value text is MathUtil.round applied with 0 digits.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return MathUtil.round(value, 0);
                }
            });
            barChart.setData(data);
        }
        // Fitting the bars pads the x range so the first and last bars are not cut off at the
        // edges.
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Draws one line per series in list, with point j at x equal to j; its category string is
     * attached to the point and shown as the x label. It returns at once on null or empty input,
     * and unlike the bar chart it replaces the chart data on every call.
     */
    private void initLineChart(List<String> categories, List<CostCalculationBean.Data> list) {
        if (ListUtil.isNullOrEmpty(categories) || ListUtil.isNullOrEmpty(list)) {
            return;
        }
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Maps x index j to categories.get(j); a granularity of 1 keeps labels from repeating
        // between whole indices.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(categories));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_333333));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGranularity(1f);
        // Asks for about 7 x labels without forcing that exact count.
        xAxis.setLabelCount(7, false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        // The right axis stays enabled, so it keeps its label space, but draws no line, grid or
        // visible text.
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        // Each Entry carries its category string as data, which the marker view can show for the
        // touched point.
        MyMarkerView mv = new MyMarkerView(this, R.layout.layout_custom_chart_market);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.setDrawMarkers(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CostCalculationBean.Data data = list.get(i);
            // Series with null or empty values are skipped, but index i still picks the colour, so
            // colours follow each series' position in list.
            if (data != null && !ListUtil.isNullOrEmpty(data.getValue())) {
                ArrayList<Entry> entries = new ArrayList<>();
                for (int j = 0; j < data.getValue().size(); j++) {
                    float value = data.getValue().get(j);
                    entries.add(new Entry(j, value, categories.get(j)));
                }
                LineDataSet dataSet = new LineDataSet(entries, data.getName());
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSet.setLineWidth(2);
                dataSet.setColor(LINE_COLORS[i]);
                dataSet.setValueTextSize(10f);
                dataSet.setDrawCircles(false);
                // Circles and value labels are off, so the lines carry no numbers of their own.
                dataSet.setDrawValues(false);
                dataSets.add(dataSet);
            }
        }
        LineData lineData = new LineData(dataSets);
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return MathUtil.round(value, 0);
            }
        });
        lineChart.setData(lineData);
        lineChart.invalidate();
    }
}
