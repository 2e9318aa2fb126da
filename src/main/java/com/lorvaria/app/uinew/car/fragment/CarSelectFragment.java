/*
 * Builds the car-selection home screen: an indexed brand list under a header that holds hot
 * brands, selection conditions, hot series and recently viewed series. Loading runs as a chain
 * through onData. initData, or the retry button, calls getHotSeriesList, and the handlers for
 * codes 36, 38 and 35 each store a list in a field and request the next one. Code 39 then delivers
 * the brand page, adds the header and fills the index. The header reads those fields only when it
 * is bound. Event 1010 refreshes the history row from the local LitePal table, and code 183 shows
 * the retry state.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.NewsHotBrandAdapter;
import com.lorvaria.app.ui.adapter.NewsHotSeriesAdapter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.car.CarBuyCalculationActivity;
import com.lorvaria.app.uinew.car.CarSaleQueryActivity;
import com.lorvaria.app.uinew.car.CarSelectSearchActivity;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.CarSeriesListActivity;
import com.lorvaria.app.uinew.car.CarSpecificResultActivity;
import com.lorvaria.app.uinew.car.CarUseCostActivity;
import com.lorvaria.app.uinew.car.adapter.CarBrandAdapter;
import com.lorvaria.app.uinew.car.adapter.CarSelectionAdapter;
import com.lorvaria.app.ui.adapter.CarSeriesScanAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * The fragment is both view and model for its ApiPresenter, so every request's result comes back
 * through onData, keyed by an integer code.
 */
public class CarSelectFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;

    private CarBrandAdapter mCarBrandAdapter;
    private StateView mStateView;
    private ApiPresenter mPresenter;
    /**
     * Hot brands for the header's five-column grid; the code 35 handler sets this before it
     * requests the full brand list.
     */
    private List<CarBrandBean> carBrandBeanList;
    /**
     * Selection conditions for the header; when the received list is non-empty, a trailing entry
     * named "更多条件" is appended to it.
     */
    private List<SelectionBean> selectionBeanList;
    /**
     * At most ten locally stored viewed series, with the table's last rows first. It stays null
     * while the table is empty and keeps its previous value when a later reload finds no rows.
     */
    private List<CarSeries1Bean> carSeriesHistoryList;
    /**
     * Hot series for the header's four-column grid; the code 36 handler stores it.
     */
    private List<CarSeriesBean> carSeriesBeanList;

    public static CarSelectFragment newInstance(String param1) {
        Bundle args = new Bundle();
        // param1 is stored under the "tag" argument key.
        args.putString("tag", param1);
        CarSelectFragment fragment = new CarSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so that onGetMessage receives event 1010 on the main thread.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_select_home, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext.get()));
        indexableLayout.setCompareMode(0);
        // 字母顶部悬停样式
        indexableLayout.setOverlayStyle_Center();
        mCarBrandAdapter = new CarBrandAdapter(mContext.get());
        indexableLayout.setAdapter(mCarBrandAdapter);
        // Entries with a negative original position are ignored; any other tapped brand opens its
        // series list by brand id.
        mCarBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            if (originalPosition >= 0) {
                CarSeriesListActivity.start(mContext.get(), entity.getBrand_id());
            }
        });

        // The state view wraps the indexable layout and shows loading until onData reaches code 39
        // (content or empty) or code 183 (retry).
        mStateView = StateView.inject(indexableLayout);
        mStateView.showLoading();
        // Retry repeats initData's work: it reloads the viewed-series history and restarts the
        // request chain from the hot series list.
        mStateView.setOnRetryClickListener(() -> {
            List<CarSeries1Bean> list = DataSupport.findAll(CarSeries1Bean.class);
            if (!ListUtil.isNullOrEmpty(list)) {
                Collections.reverse(list);
                if (list.size() > 10) {
                    carSeriesHistoryList = list.subList(0, 10);
                } else {
                    carSeriesHistoryList = list;
                }
            }
            if (mPresenter != null) {
                mPresenter.getHotSeriesList();
            }
        });
    }

    @Override
    protected void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // Reversing puts the table's last rows first, and only the first ten are kept. For
        // example, 15 stored rows yield rows 15 down to 6 of the stored order.
        List<CarSeries1Bean> list = DataSupport.findAll(CarSeries1Bean.class);
        if (!ListUtil.isNullOrEmpty(list)) {
            Collections.reverse(list);
            if (list.size() > 10) {
                // subList returns a view of the reversed list, not a separate copy.
                carSeriesHistoryList = list.subList(0, 10);
            } else {
                carSeriesHistoryList = list;
            }
        }
        // Only this first request is made here; each later request the header needs is started
        // from onData.
        if (mPresenter != null) {
            mPresenter.getHotSeriesList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // Only code 1010 is acted on; any other event code falls through the switch unchanged.
        int eventCode = eventObj.getEventCode();
        switch (eventCode) {
            case 1010:
                // The trimming is the same as in initData: reversed, then cut to at most ten
                // entries.
                List<CarSeries1Bean> list = DataSupport.findAll(CarSeries1Bean.class);
                if (!ListUtil.isNullOrEmpty(list)) {
                    Collections.reverse(list);
                    if (list.size() > 10) {
                        carSeriesHistoryList = list.subList(0, 10);
                    } else {
                        carSeriesHistoryList = list;
                    }
                }
                // the adapter only exists once the header has been bound
                if (seriesScanAdapter != null) {
                    seriesScanAdapter.setNewData(carSeriesHistoryList);
                }
                break;
        }
    }

    /**
     * ButterKnife routes clicks on the search bar here, which opens the search screen.
     */
    @OnClick(R.id.search_layout)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.search_layout) {
            CarSelectSearchActivity.start(mContext.get());
        }
    }

    @Override
    public void onData(int code, Object o) {
        // For codes 36, 38 and 35 the handler stores a list and then requests selections, hot
        // brands or the brand list in turn. Code 39 ends the chain, and 183 reports a failure.
        switch (code) {
            case 39:
                PageResponse<CarBrandBean> pageResponse4 = (PageResponse<CarBrandBean>) o;
                // A null page or an empty page shows the empty state and adds no header.
                if (pageResponse4 != null && !ListUtil.isNullOrEmpty(pageResponse4.getData())) {
                    mStateView.showContent();
                    List<CarBrandBean> list = pageResponse4.getData();
                    List<String> dataIds = new ArrayList<>();
                    // A single placeholder id gives the header exactly one content row, indexed
                    // under "选".
                    dataIds.add("");
                    CarBrandHeaderAdapter headerAdapter = new CarBrandHeaderAdapter("选", null, dataIds);
                    // The header is added only here, after the earlier cases have stored the
                    // brand, selection and series lists that its bind reads.
                    indexableLayout.addHeaderAdapter(headerAdapter);
                    mCarBrandAdapter.setDatas(list);
                } else {
                    mStateView.showEmpty();
                }
                break;
            case 36:
                // Stores the hot series, then asks for the selection conditions.
                carSeriesBeanList = (List<CarSeriesBean>) o;
                if (mPresenter != null) {
                    mPresenter.getSelectionList();
                }
                break;
            case 35:
                // Stores the hot brands, then asks for the brand list, which ends the chain.
                carBrandBeanList = (List<CarBrandBean>) o;
                if (mPresenter != null) {
                    mPresenter.getBrandList();
                }
                break;
            case 38:
                selectionBeanList = (List<SelectionBean>) o;
                // The appended "更多条件" entry is recognised by name in the header's click handler. A
                // null or empty list gets no extra entry.
                if (!ListUtil.isNullOrEmpty(selectionBeanList)) {
                    SelectionBean selectionBean = new SelectionBean();
                    selectionBean.setName("更多条件");
                    selectionBeanList.add(selectionBean);
                }
                if (mPresenter != null) {
                    mPresenter.getHotBrandList();
                }
                break;
            case 183:
                // The error text is toasted only when it is non-empty; the retry view is shown
                // either way.
                String error_msg = (String) o;
                if (!TextUtils.isEmpty(error_msg)) {
                    ToastUtils.showCustomToast(error_msg);
                }
                mStateView.showRetry();
                break;
        }
    }

    /**
     * The history adapter is created in the header's bind, and event 1010 pushes fresh history
     * into it.
     */
    private CarSeriesScanAdapter seriesScanAdapter;

    /**
     * 品牌标题
     */
    class CarBrandHeaderAdapter extends IndexableHeaderAdapter {
        /**
         * View type that getItemViewType reports for this header row.
         */
        private static final int TYPE = 1;

        CarBrandHeaderAdapter(String index, String indexName, List<String> list) {
            super(index, indexName, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // Inflates the header layout; VH finds and configures its four lists.
            return new VH(LayoutInflater.from(mContext.get()).inflate(R.layout.fragment_car_select_header, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
            VH vh = (VH) holder;
            // Each bind builds new adapters for all four lists from the fragment's current fields
            // and replaces seriesScanAdapter. A rebind therefore shows whatever those fields hold
            // at that moment.
            NewsHotBrandAdapter newsHotBrandAdapter = new NewsHotBrandAdapter(carBrandBeanList);
            newsHotBrandAdapter.setOnItemClickListener((adapter, view, position) -> {
                CarBrandBean carBrandBean = (CarBrandBean) adapter.getItem(position);
                if (carBrandBean != null) {
                    CarSeriesListActivity.start(mContext.get(), carBrandBean.getBrand_id());
                }
            });
            vh.mRecyclerViewBrand.setAdapter(newsHotBrandAdapter);
            CarSelectionAdapter selectionAdapter = new CarSelectionAdapter(selectionBeanList);
            selectionAdapter.setOnItemClickListener((adapter, view, position) -> {
                SelectionBean selectionBean = (SelectionBean) adapter.getItem(position);
                if (selectionBean != null) {
                    // This local list shadows the field. Tapping a normal condition passes a
                    // one-item list holding it, while the "更多条件" entry passes an empty list.
                    List<SelectionBean> selectionBeanList = new ArrayList<>();
                    if (!TextUtils.equals(selectionBean.getName(), "更多条件")) {
                        selectionBeanList.add(selectionBean);
                    }
                    CarSpecificResultActivity.start(mContext.get(), selectionBeanList);
                }
            });
            vh.mRecyclerViewSelection.setAdapter(selectionAdapter);
            NewsHotSeriesAdapter newsHotSeriesAdapter = new NewsHotSeriesAdapter(carSeriesBeanList);
            newsHotSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
                CarSeriesBean carSeriesBean = (CarSeriesBean) adapter.getItem(position);
                if (carSeriesBean != null) {
                    CarSeriesDetailActivity.start(mContext.get(), carSeriesBean.getSeries_id());
                }
            });
            vh.mRecyclerViewSeries.setAdapter(newsHotSeriesAdapter);
            // History items are CarSeries1Bean, so the detail screen is opened with getSeriesId
            // rather than getSeries_id.
            seriesScanAdapter = new CarSeriesScanAdapter(carSeriesHistoryList);
            seriesScanAdapter.setOnItemClickListener((adapter, view, position) -> {
                CarSeries1Bean carSeriesBean = (CarSeries1Bean) adapter.getItem(position);
                if (carSeriesBean != null) {
                    CarSeriesDetailActivity.start(mContext.get(), carSeriesBean.getSeriesId());
                }
            });
            vh.mRecyclerViewHistory.setAdapter(seriesScanAdapter);
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }

        private class VH extends RecyclerView.ViewHolder {
            private final RecyclerView mRecyclerViewBrand;
            private final RecyclerView mRecyclerViewSelection;
            private final RecyclerView mRecyclerViewSeries;
            private final RecyclerView mRecyclerViewHistory;

            VH(View itemView) {
                super(itemView);
                mRecyclerViewBrand = itemView.findViewById(R.id.recycler_view_brand);
                // Nested scrolling is turned off on all four lists, so the outer indexable list
                // does the scrolling; change animations are also disabled on each list.
                mRecyclerViewBrand.setNestedScrollingEnabled(false);
                // Brands are shown in five columns with 15dp white spacing in both directions.
                mRecyclerViewBrand.setLayoutManager(new GridLayoutManager(mContext.get(), 5));
                mRecyclerViewBrand.addItemDecoration(new RecycleViewDivider(mContext.get(), GridLayoutManager.HORIZONTAL,
                        DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
                mRecyclerViewBrand.addItemDecoration(new RecycleViewDivider(mContext.get(), GridLayoutManager.VERTICAL,
                        DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewBrand.getItemAnimator())).setSupportsChangeAnimations(false);
                mRecyclerViewSelection = itemView.findViewById(R.id.recycler_view_selection);
                mRecyclerViewSelection.setNestedScrollingEnabled(false);
                // Conditions are shown in five columns with 10dp white spacing in both directions.
                mRecyclerViewSelection.setLayoutManager(new GridLayoutManager(mContext.get(), 5));
                mRecyclerViewSelection.addItemDecoration(new RecycleViewDivider(mContext.get(), GridLayoutManager.HORIZONTAL,
                        DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
                mRecyclerViewSelection.addItemDecoration(new RecycleViewDivider(mContext.get(), GridLayoutManager.VERTICAL,
                        DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewSelection.getItemAnimator())).setSupportsChangeAnimations(false);
                mRecyclerViewSeries = itemView.findViewById(R.id.recycler_view_series);
                mRecyclerViewSeries.setNestedScrollingEnabled(false);
                // Hot series are shown in four columns with no divider.
                mRecyclerViewSeries.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewSeries.getItemAnimator())).setSupportsChangeAnimations(false);
                mRecyclerViewHistory = itemView.findViewById(R.id.recycler_view_history);
                mRecyclerViewHistory.setNestedScrollingEnabled(false);
                // History is a single horizontal row with 10dp white gaps between items.
                mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(mContext.get(), RecyclerView.HORIZONTAL, false));
                mRecyclerViewHistory.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.HORIZONTAL,
                        DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewHistory.getItemAnimator())).setSupportsChangeAnimations(false);
                // The two rank labels open web pages in WebActivity; the other three labels start
                // native tool screens.
                itemView.findViewById(R.id.tv_xlb).setOnClickListener(v -> WebActivity.start(mContext.get(), "https://www2.carsite.example/rank/car/index.html#/sale"));
                itemView.findViewById(R.id.tv_bzb).setOnClickListener(v -> WebActivity.start(mContext.get(), "https://www2.carsite.example/rank/car/index.html#/keep"));
                itemView.findViewById(R.id.tv_xlcx).setOnClickListener(v -> CarSaleQueryActivity.start(mContext.get()));
                itemView.findViewById(R.id.tv_gcjs).setOnClickListener(v -> CarBuyCalculationActivity.start(mContext.get()));
                itemView.findViewById(R.id.tv_sycb).setOnClickListener(v -> CarUseCostActivity.start(mContext.get()));
            }
        }
    }
}
