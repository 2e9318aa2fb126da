/*
 * Lists the car series that match a set of chosen conditions, twenty at a time. The chosen
 * conditions show as removable chips, and every value on offer shows as a toggle chip. Starting
 * conditions arrive as a JSON list of SelectionBean in the intent. onCreate turns them into two
 * maps sharing condition keys: conditions holds the values sent with each request, and names holds
 * the labels shown. After the presenter loader finishes, the selection list and the first page are
 * requested once. Every chip tap edits both maps and calls refresh(), which redraws the chip areas
 * and reloads from page 1, while onData fills the condition rows, the results and the count.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarAgentRecommendSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarSelectionData;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 配置选车: the series that meet the chosen conditions (price, level, energy ...). It opens with the
 * conditions tapped on the car tab or the selection panel (none from a "-native-pzxc" link); the
 * conditions on offer come from the selection list, one value per condition, tapped on and off.
 */
public class CarSpecificResultActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.ll_selected)
    LinearLayout llSelected;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Guards loaderFinish so the first two requests go out only once.
     */
    private boolean loadFinished;
    /**
     * The result page, counted from 1. refresh() resets it, load-more raises it, and a failed page
     * lowers it again.
     */
    private int pageIndex = 1;
    /** Condition key (price, level ...) -> chosen value. */
    private final Map<String, String> conditions = new LinkedHashMap<>();
    /** Condition key -> the name of the chosen value, as shown. */
    private final Map<String, String> names = new HashMap<>();
    /**
     * Null until the selection list arrives; showConditions draws nothing while it is null.
     */
    private CarSelectionData mSelectionData;
    private CarAgentRecommendSeriesAdapter mSeriesAdapter;

    /**
     * A null list puts no extra, so the screen opens with no conditions.
     */
    public static void start(Context context, List<SelectionBean> selectionList) {
        Intent intent = new Intent(context, CarSpecificResultActivity.class);
        if (selectionList != null) {
            intent.putExtra("selection", new Gson().toJson(selectionList));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_specific_result);
        unbinder = ButterKnife.bind(this);
        String json = getIntent().getStringExtra("selection");
        if (!TextUtils.isEmpty(json)) {
            // Gson turns the extra back into the list that start() serialised.
            List<SelectionBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<SelectionBean>>() {
            }.getType());
            for (SelectionBean bean : list) {
                // Beans with no param key are skipped, since they have no key to store under.
                if (TextUtils.isEmpty(bean.getParam())) {
                    continue;
                }
                String value = bean.getValue();
                // A price bean with no value gets one built from its bounds, each cut down to an
                // int. For example, min 10.8 and max 20.0 give "10-20".
                if (TextUtils.isEmpty(value) && "price".equals(bean.getParam())) {
                    value = (int) bean.getMinPrice() + "-" + (int) bean.getMaxPrice();
                }
                // Beans still without a value are dropped, so conditions never holds an empty
                // value. A later bean with the same key replaces an earlier one in both maps.
                if (!TextUtils.isEmpty(value)) {
                    conditions.put(bean.getParam(), value);
                    names.put(bean.getParam(), bean.getName());
                }
            }
        }
        mSeriesAdapter = new CarAgentRecommendSeriesAdapter(null);
        mSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(this, bean.getSeries_id());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSeriesAdapter);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            requestData(false);
        });
        // Draws the starting chips at once. The results and the values on offer wait for the
        // presenter.
        showSelected();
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
        if (!loadFinished && mPresenter != null) {
            mPresenter.getCarSelectionList();
            // Both requests go out together. The selection list fills llCondition whenever it
            // arrives, independent of the results.
            requestData(true);
            loadFinished = true;
        }
    }

    private void requestData(boolean showLoading) {
        if (mPresenter != null) {
            // Copies the conditions so the paging keys never enter the map. Any condition keyed
            // pageIndex or pageSize would be overwritten in the request.
            HashMap<String, Object> params = new HashMap<>(conditions);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", 20);
            mPresenter.getCarSelectionResult(params, showLoading);
        }
    }

    /**
     * Every chip tap ends here. Both chip areas are rebuilt from the maps, load-more is
     * re-enabled, and page 1 is fetched with the loading indicator.
     */
    private void refresh() {
        showSelected();
        showConditions();
        smartRefreshLayout.setNoMoreData(false);
        pageIndex = 1;
        requestData(true);
    }

    /** The chosen conditions; a tap on one takes it off. */
    private void showSelected() {
        llSelected.removeAllViews();
        for (Map.Entry<String, String> entry : conditions.entrySet()) {
            String key = entry.getKey();
            // Shows the stored name when the key has one and the raw value otherwise, followed by
            // × to mark it removable.
            TextView chip = chip(names.containsKey(key) ? names.get(key) + " ×" : entry.getValue() + " ×", true);
            // key is captured per chip, so each chip removes only its own condition.
            chip.setOnClickListener(v -> {
                conditions.remove(key);
                names.remove(key);
                refresh();
            });
            llSelected.addView(chip, chipParams());
        }
        llSelected.setVisibility(conditions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** One row per condition of the selection list: its name, then its values. */
    private void showConditions() {
        llCondition.removeAllViews();
        // Nothing is drawn until selection data with at least one group has arrived.
        if (mSelectionData == null || ListUtil.isNullOrEmpty(mSelectionData.getData())) {
            return;
        }
        for (CarSelectionData.Group group : mSelectionData.getData()) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(this);
            label.setText(group.getName());
            label.setTextColor(getResources().getColor(R.color.color_333333));
            label.setWidth(DisplayUtil.dipToPx(56));
            row.addView(label);
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout values = new LinearLayout(this);
            values.setOrientation(LinearLayout.HORIZONTAL);
            if (group.getList() != null) {
                for (CarSelectionData.Option option : group.getList()) {
                    // A value counts as chosen when it equals the value stored under the group's
                    // key. chosen is fixed when the chip is built; this holds because every tap
                    // rebuilds all rows through refresh().
                    boolean chosen = TextUtils.equals(conditions.get(group.getKey()), option.getValue());
                    TextView chip = chip(option.getName(), chosen);
                    chip.setOnClickListener(v -> {
                        // Tapping the chosen value clears the condition, and tapping another value
                        // replaces it, so each key holds at most one value.
                        if (chosen) {
                            conditions.remove(group.getKey());
                            names.remove(group.getKey());
                        } else {
                            conditions.put(group.getKey(), option.getValue());
                            names.put(group.getKey(), option.getName());
                        }
                        refresh();
                    });
                    values.addView(chip, chipParams());
                }
            }
            scroll.addView(values);
            row.addView(scroll);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = DisplayUtil.dipToPx(8);
            llCondition.addView(row, rowParams);
        }
    }

    /**
     * setSelected switches the chip's text color state list, which marks chosen chips apart from
     * the rest.
     */
    private TextView chip(String text, boolean selected) {
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextColor(getResources().getColorStateList(R.color.car_sale_tab_text));
        chip.setBackgroundResource(R.drawable.shape_car_sale_tab);
        int padding = DisplayUtil.dipToPx(6);
        chip.setPadding(padding * 2, padding, padding * 2, padding);
        chip.setSelected(selected);
        return chip;
    }

    /**
     * Every chip gets a right margin of 8dp, both in the selected row and in the condition rows.
     */
    private static LinearLayout.LayoutParams chipParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dipToPx(8);
        return params;
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 60:
                // Kept so later refreshes can redraw the rows; the code-60 object is taken as
                // CarSelectionData.
                mSelectionData = (CarSelectionData) obj;
                showConditions();
                break;
            case 61:
                PageResponse<CarSeriesBean> page = (PageResponse<CarSeriesBean>) obj;
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    // Shows the total across all pages from the response, not the size of this
                    // page.
                    tvCount.setText(String.format("共%d个车系符合条件", page.getTotalCount()));
                    mNoDataView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageIndex == 1) {
                        mSeriesAdapter.setNewData(page.getList());
                    } else {
                        mSeriesAdapter.addData(page.getList());
                    }
                    // For example, with totalPage 2, page 1 leaves load-more open and page 2
                    // closes it.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page always ends loading. Only an empty first page resets the
                    // count, clears the list and shows the no-data view; an empty later page keeps
                    // the rows already loaded.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        tvCount.setText("共0个车系符合条件");
                        mSeriesAdapter.setNewData(null);
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 62:
                smartRefreshLayout.finishLoadMore();
                // Undoes the load-more increment so the next pull asks for the same page again.
                // Page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The failure object is taken as a message, and a toast appears only when it is
                // non-empty.
                String msg = (String) obj;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                break;
        }
    }
}
