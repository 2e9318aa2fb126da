/*
 * Lets the user compare monthly car sales for up to five brands, vendor groups or car series over
 * a chosen month range, as a line chart and a scrollable table. Once the presenter loader
 * finishes, it requests the available time range; action 49 builds the month picker and sets both
 * bounds to the latest month. Picked cars arrive as EventBus events, are checked against the
 * current list and appended, and every change of cars or months goes through requestData. That
 * sends pipe-joined ids to the presenter, and action 56 fills the chart and table. startTime,
 * endTime, isStart and the adapter's list are state shared by these paths.
 */
package com.lorvaria.app.uinew.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarSaleContrastAdapter;
import com.lorvaria.app.uinew.car.bean.CarSaleContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.uinew.car.widget.free.Data;
import com.lorvaria.app.uinew.car.widget.free.FreeRecyclerView;
import com.lorvaria.app.uinew.car.widget.free.HeaderWrapper;
import com.lorvaria.app.uinew.car.widget.free.TabAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: the presenter delivers results to onData with an action code, and
 * the two codes handled here are 49 and 56.
 */
public class CarSaleQueryContrastActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.line_chart)
    LineChart chart;
    @BindView(R.id.recycler_view1)
    FreeRecyclerView mRecyclerView1;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Kept so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    private Unbinder unbinder;
    /**
     * Stays null until the time range (action 49) arrives, so the start and end labels do nothing
     * when tapped before then.
     */
    private TimePickerView pvTime;
    /**
     * Makes loaderFinish request the time range only once, even if it runs again.
     */
    private boolean loadFinished;
    private CarSaleContrastAdapter mCarSaleContrastAdapter;
    /**
     * Start and end of the range as "yyyy-MM" strings; the picker callback both parses them and
     * overwrites them, and requestData sends them to the presenter.
     */
    private String startTime;
    private String endTime;
    /**
     * Set just before the picker opens; tells the shared picker callback whether the picked month
     * replaces the start or the end.
     */
    private boolean isStart;
    /**
     * Five colours, matched by position to the series in both the chart and the table; the chart's
     * colour lookup relies on no more than five series.
     */
    private final int[] LINE_COLORS = {Color.parseColor("#FF9717"), Color.parseColor("#3663FD"), Color.parseColor("#926BFF"), Color.parseColor("#FF3535"), Color.parseColor("#333333")};

    /**
     * Entry point for other screens; no extras are passed because all state is loaded after the
     * screen opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CarSaleQueryContrastActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query_contrast);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(false).init();
        // Starts with no data; items are added only through onGetMessage.
        mCarSaleContrastAdapter = new CarSaleContrastAdapter(null);
        // Tapping a row removes that car from the comparison. When the list becomes empty,
        // requestData hides the chart and table and shows a toast instead of making a request.
        mCarSaleContrastAdapter.setOnItemClickListener((adapter, view, position) -> {
            //移除产品
            mCarSaleContrastAdapter.getData().remove(position);
            mCarSaleContrastAdapter.notifyDataSetChanged();
            //重新请求数据
            requestData();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(mCarSaleContrastAdapter);
        // Second list hosts the month-by-series table built in initFreeTable.
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the table scrolls with the enclosing page and not on
        // its own.
        mRecyclerView1.setNestedScrollingEnabled(false);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader keeps a factory that creates the presenter, bound to this view and a new
        // ApiModel.
        return new PresenterLoader<ApiPresenter>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The guard needs both a ready presenter and no earlier request, so the time range is
        // fetched at most once here; tv_reset asks for it again on its own.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getCarSaleTimeCondition();
            loadFinished = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding after super.onDestroy drops the view references that ButterKnife holds.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_add_car, R.id.tv_reset, R.id.tv_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back arrow closes the screen.
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_start_time:
                // Both labels open the same picker; isStart must be set before show(), because the
                // picker's callback reads it.
                if (pvTime != null) {
                    isStart = true;
                    pvTime.show();
                }
                break;
            case R.id.tv_end_time:
                if (pvTime != null) {
                    isStart = false;
                    pvTime.show();
                }
                break;
            case R.id.tv_add_car:
                // The picker opens only while fewer than five cars are listed. Passing the first
                // item's flag makes the next pick the same type, and 0 is passed when the list is
                // empty.
                if (ListUtil.isNullOrEmpty(mCarSaleContrastAdapter.getData()) || mCarSaleContrastAdapter.getData().size() < 5) {
                    if (!ListUtil.isNullOrEmpty(mCarSaleContrastAdapter.getData())) {
                        CarSaleQueryBrandActivity.start(this, mCarSaleContrastAdapter.getData().get(0).getFlag());
                    } else {
                        CarSaleQueryBrandActivity.start(this, 0);
                    }
                } else {
                    ToastUtils.showCustomToast("每次对比的车不能超过5条");
                }


                break;
            case R.id.tv_reset:
                // Reset works only when something is listed. It clears the cars, hides the results
                // and asks for the time range again, and that answer (action 49) rebuilds the
                // picker and puts both bounds back on the latest month.
                if (!ListUtil.isNullOrEmpty(mCarSaleContrastAdapter.getData())) {
                    mCarSaleContrastAdapter.getData().clear();
                    mCarSaleContrastAdapter.notifyDataSetChanged();
                    llMiddle.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    if (mPresenter != null) {
                        mPresenter.getCarSaleTimeCondition();
                    }
                }
                break;
            case R.id.tv_select_time:
                Drawable drawable = null;
                // Toggles the time section. The arrow icon changes with it: up when the section is
                // hidden, down when it is shown.
                if (llContent.getVisibility() == View.VISIBLE) {
                    llContent.setVisibility(View.GONE);
                    drawable = getResources().getDrawable(R.drawable.arrow_up_gray);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    drawable = getResources().getDrawable(R.drawable.arrow_down_gray);

                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //注意必须设置bounds，否则不会出现图标
                tvSelectTime.setCompoundDrawables(null, null, drawable, null);//画在右边

                break;
        }
    }


    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventEntity) {
        // Only code 1006 is handled, and its payload is cast to CarContrastEvent; other codes are
        // ignored.
        if (eventEntity.getEventCode() == 1006) {
            CarContrastEvent event = (CarContrastEvent) eventEntity.getO();
            if (event != null) {
                // This is the adapter's own list, so when it is not empty the add below changes it
                // in place before setNewData runs.
                List<CarContrastEvent> data = mCarSaleContrastAdapter.getData();
                if (ListUtil.isNullOrEmpty(data)) {
                    data = new ArrayList<>();
                } else {
                    //校验数据是否符合要求，添加的车必须为同一个类型、不能重复添加相同的品牌、厂商、车系
                    if (data.get(0).getFlag() != event.getFlag()) {
                        ToastUtils.showCustomToast("请选择同一类型的车");
                        return;
                    }
                    //品牌
                    if (event.getFlag() == 1) {
                        boolean isSame = false;
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.equals(data.get(i).getBrandId(), event.getBrandId())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (isSame) {
                            ToastUtils.showCustomToast("请选择不同的品牌");
                            return;
                        }
                    } else if (event.getFlag() == 2) {
                        //厂商  groupId
                        boolean isSame = false;
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.equals(data.get(i).getGroupId(), event.getGroupId())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (isSame) {
                            ToastUtils.showCustomToast("请选择不同的厂商");
                            return;
                        }
                    } else if (event.getFlag() == 3) {
                        //车系  seriesId
                        boolean isSame = false;
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.equals(data.get(i).getSeriesId(), event.getSeriesId())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (isSame) {
                            ToastUtils.showCustomToast("请选择不同的车系");
                            return;
                        }
                    }
                }

                // Reached only after all checks pass. A new list is created only when the adapter
                // held none.
                data.add(event);

                mCarSaleContrastAdapter.setNewData(data);
                // Each accepted car triggers a fresh comparison request with the current months.
                requestData();
            }

        }


    }


    @Override
    public void onData(int action, Object obj) {
        switch (action) {
            case 49:
                //销量对比-时间条件列表
                CarSaleTimeBean carSaleTimeCondition = (CarSaleTimeBean) obj;
                // Both dates must be non-empty. After splitting on "-", the first two parts become
                // year and month and must be numeric for parseInt to succeed.
                if (carSaleTimeCondition != null && !TextUtils.isEmpty(carSaleTimeCondition.getStart_date()) && !TextUtils.isEmpty(carSaleTimeCondition.getEnd_date())) {
                    String[] startTime = carSaleTimeCondition.getStart_date().split("-");
                    String[] endTime = carSaleTimeCondition.getEnd_date().split("-");
                    if (startTime.length > 1 && endTime.length > 1) {
                        initTimeDialog(Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]), Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1]));
                        // Both bounds are set to end_date, so the first range covers one month,
                        // the latest available; no comparison is requested until cars are added.
                        this.startTime = carSaleTimeCondition.getEnd_date();
                        this.endTime = carSaleTimeCondition.getEnd_date();
                        tvStartTime.setText(this.startTime);
                        tvEndTime.setText(this.endTime);
                    }
                }

                break;
            case 56:
                //销量对比
                CarSaleContrastBean contrastBean = (CarSaleContrastBean) obj;
                if (contrastBean != null) {
                    // The results sections are shown before they are filled; requestData hides
                    // them again when a request cannot be made.
                    llMiddle.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    //趋势图
                    initChart(contrastBean.getMonth_data(), contrastBean.getData());
                    //自由列表
                    initFreeTable(contrastBean);
                }

                break;

        }
    }

    /**
     * 自由列表
     */
    private void initFreeTable(CarSaleContrastBean contrastBean) {
        //设置展示的筛选时间
        String startTime = this.startTime.replace("-", ".");
        String endTime = this.endTime.replace("-", ".");
        // Shows the range with dots instead of hyphens, wrapped as "(start-end)".
        tvTime.setText(String.format("(%s-%s)", startTime, endTime));
        //==================设置头部
        //模仿HeaderWrapper自带的头部填充内容
        View mLeftTopHeaderView = View.inflate(this, R.layout.wide_item, null);
        TextView temp = mLeftTopHeaderView.findViewById(R.id.tv);
        temp.setText("统计月份");
        LinearLayout table = (LinearLayout) mLeftTopHeaderView.findViewById(R.id.tab_root);
        //数据源
        for (int i = 0; i < contrastBean.getData().size(); i++) {
            View leftTabView = View.inflate(this, R.layout.wide_table, null);
            TextView vLeftTabTV = (TextView) leftTabView.findViewById(R.id.wide_content);
            vLeftTabTV.setText(contrastBean.getData().get(i).getName());
            table.addView(leftTabView);
        }
        //==================设置右边内容
        List<Data> list = new ArrayList<>();
        // Each table row is one month and holds one value per series, taken from that series'
        // sales at the same index. For example, two series with sales [10,20] and [30,40] give row
        // 0 ["10","30"] and row 1 ["20","40"].
        for (int i = 0; i < contrastBean.getMonth_data().size(); i++) {
            List<String> values = new ArrayList<>();
            for (int j = 0; j < contrastBean.getData().size(); j++) {
                // Each series' sales list must hold at least as many entries as there are months,
                // or get(i) fails.
                values.add("" + contrastBean.getData().get(j).getSales_data().get(i));
            }
            Data data = new Data();
            data.setName(contrastBean.getMonth_data().get(i));
            data.setArray(values);
            list.add(data);
        }
        //tab的baseAdapter
        TabAdapter mBaseAdapter = new TabAdapter(list, mRecyclerView1, LINE_COLORS);
        // The wrapper shows the header above the month rows, and becomes the list's adapter.
        HeaderWrapper headerWrapper = new HeaderWrapper(mRecyclerView1, mBaseAdapter);
        //设置头部
        headerWrapper.addHeaderView(mLeftTopHeaderView);
        mRecyclerView1.setAdapter(headerWrapper);

    }

    /**
     * 时间选择对话框
     */
    private void initTimeDialog(int startYear, int startMonth, int endYear, int endMonth) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at zero, hence month - 1; day 1 makes each bound the start of its
        // month.
        startDate.set(startYear, startMonth - 1, 1);
        endDate.set(endYear, endMonth - 1, 1);
        // The callback formats the picked date as "yyyy-MM" and parses it back along with the
        // other bound, so only year and month are compared. A start later than the end is rejected
        // with a toast. Equal months are accepted and trigger requestData.
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            try {
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                // The start branch compares the new value with endTime, and the end branch
                // compares startTime with the new value.
                if (isStart) {
                    String signal = formatter.format(date);
                    Date startD = formatter.parse(signal);
                    Date endD = formatter.parse(endTime);
                    if (startD.getTime() > endD.getTime()) {
                        ToastUtils.showCustomToast("开始时间需要小于结束时间哦~~");
                    } else {
                        startTime = signal;
                        tvStartTime.setText(signal);
                        requestData();
                    }
                } else {
                    String signal = formatter.format(date);
                    Date startD = formatter.parse(startTime);
                    Date endD = formatter.parse(signal);
                    if (startD.getTime() > endD.getTime()) {
                        ToastUtils.showCustomToast("开始时间需要小于结束时间哦~~");
                    } else {
                        endTime = signal;
                        tvEndTime.setText(signal);
                        requestData();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        })
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                    final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    ivCancel.setOnClickListener(v1 -> pvTime.dismiss());
                    tvSubmit.setOnClickListener(v12 -> {
                        pvTime.returnData();
                        pvTime.dismiss();

                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();


    }

    /**
     * 折线趋势图
     */
    private void initChart(List<String> monthData, List<CarSaleContrastBean.CarSaleContrastData> data) {
        // With no months or no series the chart is left as it was.
        if (ListUtil.isNullOrEmpty(monthData) || ListUtil.isNullOrEmpty(data)) {
            return;
        }
        // Both lists are reversed in place, and the table built after this reads them in the new
        // order.
        Collections.reverse(monthData);
        Collections.reverse(data);
        List<ILineDataSet> dataSets = new ArrayList<>();
        //所有数据中的最大销量，用于设置y轴最大值
        int maxValue = 0;
        // Series without sales data are skipped, but the colour still comes from the series'
        // position, so colours stay tied to positions.
        for (int index = 0; index < data.size(); index++) {
            CarSaleContrastBean.CarSaleContrastData contrastBean = data.get(index);
            if (contrastBean == null || ListUtil.isNullOrEmpty(contrastBean.getSales_data())) {
                continue;
            }
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < contrastBean.getSales_data().size(); i++) {
                // The x value is the month index, and each sales list is assumed to be no longer
                // than the month list. The month string is stored as the entry's data.
                Entry entry = new Entry(i, contrastBean.getSales_data().get(i), monthData.get(i));
                values.add(entry);
                // Tracks the largest sale across every series to set the y-axis top.
                if (contrastBean.getSales_data().get(i) > maxValue) {
                    maxValue = contrastBean.getSales_data().get(i);
                }
            }
            LineDataSet d = new LineDataSet(values, contrastBean.getName());
            d.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.setLineWidth(2f);
            d.setColor(LINE_COLORS[index]);
            d.setValueTextSize(10f);
            //不展示圆点
            d.setDrawCircles(false);
            //不显示数值
            d.setDrawValues(false);
            dataSets.add(d);
        }
        //在图表上设置数据--start
        //设置图表背景色
        chart.setBackgroundColor(Color.WHITE);
        //不显示描述
        chart.getDescription().setEnabled(false);
        // 不显示边框
        chart.setDrawBorders(false);
        // 不显示网格背景颜色
        chart.setDrawGridBackground(false);
        //允许触摸和拖动
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        //设置是否X轴方向是否可以缩放
        chart.setScaleXEnabled(true);
        //设置是否Y轴方向是否可以缩放
        chart.setScaleYEnabled(true);
        //设置是否可以通过双指手势缩放视图
        chart.setPinchZoom(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        /*  绘制x轴坐标线  */
        chart.getXAxis().setDrawAxisLine(true);
        /*  不绘制竖线  */
        chart.getXAxis().setDrawGridLines(false);
        //自定义x坐标的显示  这里是自定义显示字符串
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthData));
        //x轴坐标线的颜色
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.color_80));
        //坐标线宽
        chart.getXAxis().setAxisLineWidth(1f);
        /*  旋转轴坐标文字  */
        chart.getXAxis().setLabelRotationAngle(-60);
        /*  设置最小的间距 */
        chart.getXAxis().setGranularity(1);
        // 这里可以手动设置x轴的标签个数
        chart.getXAxis().setLabelCount(7, false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        /*  设置最小的间距 */
        leftAxis.setGranularity(1);
        // 这里可以手动设置y轴的标签个数
        leftAxis.setLabelCount(5, false);
        // 设置y轴最大数
        leftAxis.setAxisMaximum(maxValue + 1000);

        //画y轴
        leftAxis.setDrawAxisLine(true);
        /*  是否绘制与x轴对应的水平网格线  */
        leftAxis.setDrawGridLines(false);
        //不设置右边y轴
        chart.getAxisRight().setEnabled(false);
        Legend legend = chart.getLegend();
        //不显示图例
        legend.setEnabled(false);
        // The alignment settings below stay in place even though the legend is hidden.
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        //---end
        LineData lineData = new LineData(dataSets);
        // Values are rounded to whole numbers before they are shown.
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return MathUtil.round(value, 0);
            }
        });
        chart.setData(lineData);
        // invalidate redraws the chart with the new data.
        chart.invalidate();


    }

    /**
     * 按所选时间和对比项请求销量对比数据
     */
    private void requestData() {
        // Both months are required; otherwise the results are hidden and no request is sent.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtils.showCustomToast("请选择时间");
            llMiddle.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            return;
        }
        // At least one car must be listed, or the results are hidden here too.
        if (ListUtil.isNullOrEmpty(mCarSaleContrastAdapter.getData())) {
            ToastUtils.showCustomToast("请选择对比项");
            llMiddle.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            return;
        }

        //组装数据  传递时用 | 分隔
        HashMap<String, Object> postData = new HashMap<>();
        StringBuilder brandGroup = new StringBuilder();
        StringBuilder vendorGroup = new StringBuilder();
        StringBuilder seriesGroup = new StringBuilder();
        // All items share one flag, so every pass takes the same case and a string is started at i
        // == 0 and extended after that. For two series with brands "b1","b2", groups "g1","g2" and
        // series "s1","s2" this gives "b1|b2", "g1|g2" and "s1|s2".
        for (int i = 0; i < mCarSaleContrastAdapter.getData().size(); i++) {
            CarContrastEvent event = mCarSaleContrastAdapter.getData().get(i);
            switch (event.getFlag()) {
                // Brands send only brandGroup; vendorGroup and seriesGroup stay empty and are left
                // out of postData.
                case 1:  //品牌
                    if (i == 0) {
                        brandGroup = new StringBuilder(event.getBrandId());
                    } else {
                        brandGroup.append("|").append(event.getBrandId());
                    }
                    break;
                case 2:  //厂商  groupId
                    if (i == 0) {
                        brandGroup = new StringBuilder(event.getBrandId());
                        vendorGroup = new StringBuilder(event.getGroupId());
                    } else {
                        brandGroup.append("|").append(event.getBrandId());
                        vendorGroup.append("|").append(event.getGroupId());
                    }
                    break;
                case 3:  //车系  seriesId
                    if (i == 0) {
                        brandGroup = new StringBuilder(event.getBrandId());
                        vendorGroup = new StringBuilder(event.getGroupId());
                        seriesGroup = new StringBuilder(event.getSeriesId());
                    } else {
                        brandGroup.append("|").append(event.getBrandId());
                        vendorGroup.append("|").append(event.getGroupId());
                        seriesGroup.append("|").append(event.getSeriesId());
                    }
                    break;
            }

        }
        // Only non-empty groups are sent, so the keys in postData depend on the flag: brandGroup
        // for 1, brandGroup and vendorGroup for 2, and all three for 3.
        if (!TextUtils.isEmpty(brandGroup.toString())) {
            postData.put("brandGroup", brandGroup.toString());
        }
        if (!TextUtils.isEmpty(vendorGroup.toString())) {
            postData.put("vendorGroup", vendorGroup.toString());
        }
        if (!TextUtils.isEmpty(seriesGroup.toString())) {
            postData.put("seriesGroup", seriesGroup.toString());
        }
        //请求销量对比数据
        if (mPresenter != null) {
            // The answer comes back through onData as action 56.
            mPresenter.getCarQueryContrast(startTime, endTime, postData);
        }

    }
}
