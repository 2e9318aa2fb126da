/*
 * Shows a paged sales ranking with car-type tabs. loaderFinish asks for the months on record and
 * the sales conditions. Code 49 sets the month and asks for page 1, and code 48 builds the tabs.
 * Each tab, pull-to-refresh or load-more changes level or pageIndex and then calls requestData.
 * Code 50 replaces the list on page 1, appends on later pages and tells the refresh layout whether
 * more pages remain; showError rolls back a failed load-more. Tapping a row opens that series'
 * detail.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.bean.CarSaleConditionBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 销量排行: series ranked by their sales in the latest month on record, for all cars or one car
 * type (the first sales condition), twenty a page.
 */
public class CarSaleRankingActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Keeps the first requests in loaderFinish to one run.
     */
    private boolean loadFinished;
    /**
     * The ranking month, from code 49's end date. It stays empty until then, which holds back
     * requestData.
     */
    private String date;
    /**
     * The car-type filter. Empty means all types, and in that case it is left out of the request.
     */
    private String level = "";
    /**
     * The page being asked for, starting at 1. Code 50 and showError read it to decide whether to
     * replace, append or roll back.
     */
    private int pageIndex = 1;
    private RankingAdapter mRankingAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarSaleRankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_ranking);
        unbinder = ButterKnife.bind(this);
        mRankingAdapter = new RankingAdapter();
        mRankingAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(this, bean.getSeries_id());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRankingAdapter);
        smartRefreshLayout.setOnRefreshListener(layout -> {
            // A refresh turns load-more back on, since an earlier last page may have switched it
            // off, and starts over from page 1.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            // The page number is raised before the request, and showError lowers it again if that
            // request fails.
            pageIndex++;
            requestData();
        });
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
            mPresenter.getCarSaleTimeCondition();
            mPresenter.getCarSaleCondition();
            loadFinished = true;
        }
    }

    private void requestData() {
        if (mPresenter != null && !TextUtils.isEmpty(date)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("date", date);
            if (!TextUtils.isEmpty(level)) {
                params.put("level", level);
            }
            params.put("pageIndex", pageIndex);
            // Twenty rows per page. The reply's total page count decides when loading more stops.
            params.put("pageSize", 20);
            mPresenter.getCarSaleRanking(params);
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 49:
                CarSaleTimeBean time = (CarSaleTimeBean) obj;
                if (time != null) {
                    date = time.getEnd_date();
                    tvMonth.setText(String.format("%s 销量排行", date));
                    // A new month starts the ranking over at page 1.
                    pageIndex = 1;
                    requestData();
                }
                break;
            case 48:
                showConditions((List<CarSaleConditionBean>) obj);
                break;
            case 50:
                PageResponse<CarSeriesBean> page = (PageResponse<CarSeriesBean>) obj;
                // The refresh is ended on every reply, empty or not, so the pull-to-refresh
                // indicator stops.
                smartRefreshLayout.finishRefresh();
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    mNoDataView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    // Page 1 replaces the rows, so a new tab or a refresh drops the old ones.
                    // Later pages append.
                    if (pageIndex == 1) {
                        mRankingAdapter.setNewData(page.getList());
                    } else {
                        mRankingAdapter.addData(page.getList());
                    }
                    // More pages remain while pageIndex is below the total. For example, page 2 of
                    // 3 leaves load-more on, while page 3 of 3 turns it off.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page ends loading more. Only on page 1 is the list cleared and the
                    // no-data view shown, so an empty later page keeps the rows already loaded.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mRankingAdapter.setNewData(null);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        super.showError(errorCode, msg);
        // A failed load-more gives back its page number, so the next try asks for the same page. A
        // failed refresh stays at page 1.
        if (smartRefreshLayout.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators are stopped, so the layout is not left waiting after an error.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /** "全部" and one tab per value of the first condition (the car types). */
    private void showConditions(List<CarSaleConditionBean> conditions) {
        llCondition.removeAllViews();
        List<CarSaleConditionBean.Value> values = new ArrayList<>();
        // "全部" with an empty value comes first. Choosing it clears level, so the request omits the
        // filter.
        CarSaleConditionBean.Value all = new CarSaleConditionBean.Value();
        all.setName("全部");
        all.setValue("");
        values.add(all);
        if (!ListUtil.isNullOrEmpty(conditions) && conditions.get(0).getValue() != null) {
            values.addAll(conditions.get(0).getValue());
        }
        List<TextView> tabs = new ArrayList<>();
        int padding = DisplayUtil.dipToPx(8);
        for (CarSaleConditionBean.Value value : values) {
            TextView tab = new TextView(this);
            tab.setText(value.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.car_sale_tab_text));
            tab.setBackgroundResource(R.drawable.shape_car_sale_tab);
            tab.setPadding(padding * 2, padding, padding * 2, padding);
            // The tab matching the current level starts out selected, so the chosen type stays
            // marked after a rebuild. At first that tab is "全部".
            tab.setSelected(TextUtils.equals(level, value.getValue()));
            // A tap selects only this tab, sets level and restarts from page 1 with load-more
            // turned back on.
            tab.setOnClickListener(v -> {
                for (TextView t : tabs) {
                    t.setSelected(t == v);
                }
                level = value.getValue();
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestData();
            });
            tabs.add(tab);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            llCondition.addView(tab, params);
        }
    }

    /** A ranked series: place, picture, name, price range and sales (its text). */
    static class RankingAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {
        RankingAdapter() {
            super(R.layout.item_car_sale_ranking, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarSeriesBean item) {
            // The place is the row position plus one, so it follows the order in which pages were
            // appended. For example, the first row of page 2 shows 21.
            helper.setText(R.id.tv_index, String.valueOf(helper.getAdapterPosition() + 1));
            ImageView image = helper.getView(R.id.iv_car_image);
            GlideUtils.loadImageView(mContext, item.getImg(), image, R.mipmap.icon_default_series);
            helper.setText(R.id.tv_car_name, item.getSeries_name());
            helper.setText(R.id.tv_car_price, String.format("%s-%s万", item.getMin_price(), item.getMax_price()));
            helper.setText(R.id.tv_sales, String.format("%s辆", item.getText()));
        }
    }
}
