/*
 * Lists a series' models group by group and lets the user compare them or open their parameters.
 * initData sends two separate requests, so the model list and the deal prices can arrive in either
 * order. The basket lives in CarModelHelper rather than in this fragment. Its ids are read again
 * on resume and after each add, so the adapter can mark models already added.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.CarModelParamActivity;
import com.lorvaria.app.uinew.car.adapter.CarSeriesModelAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.bean.CarModelData;
import com.lorvaria.app.uinew.car.bean.CarTransactionPriceBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 车型 tab of a series' detail screen: the series' models (getModelList) by sale group (在售, then
 * each model year), each with its guide and deal price (getSeriesCJJList); "+对比" puts a model in
 * the compare basket (CarModelHelper flag 1, event 1009), "参数" opens its parameters.
 */
public class CarSeriesModelFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private ApiPresenter mPresenter;
    private String seriesId;
    private CarSeriesModelAdapter mAdapter;
    /**
     * groups holds the classify groups of the latest model list. The radio button ids are their
     * indices.
     */
    private List<CarModelData.CarModelGroup> groups;
    /**
     * Copied into basket rows; it stays null if a model is added before the model list response
     * has set it.
     */
    private String seriesName;

    /**
     * As in the review tab, the series id travels in the arguments Bundle so it survives
     * recreation.
     */
    public static CarSeriesModelFragment newInstance(String seriesId) {
        Bundle args = new Bundle();
        args.putString("seriesId", seriesId);
        CarSeriesModelFragment fragment = new CarSeriesModelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_series_model, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mAdapter = new CarSeriesModelAdapter(null);
        // Only the parameter and compare views of a row react; a click on any other child view
        // does nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CarModelBean bean = adapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (view.getId() == R.id.tv_param) {
                CarModelParamActivity.start(mContext.get(), bean.getModel_id(), 1);
            } else if (view.getId() == R.id.tv_contrast) {
                addToBasket(bean);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mAdapter);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showGroup(checkedId));
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        if (mPresenter != null && !TextUtils.isEmpty(seriesId)) {
            mPresenter.getModelList(seriesId);
            // Without user details, uid "0" is sent.
            String uid = mUserDetail != null ? mUserDetail.getUid() : "0";
            mPresenter.getSeriesCJJList(uid, seriesId, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The basket is stored outside this fragment, so its ids are read again each time the tab
        // resumes. The null check covers a resume before initEvents has created the adapter.
        if (mAdapter != null) {
            mAdapter.setBasketIds(basketIds());
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The ids of the models in the compare basket. */
    private Set<String> basketIds() {
        Set<String> ids = new HashSet<>();
        // findAll(1) reads the rows stored with flag 1, the flag addToBasket writes.
        List<CarModelBean> basket = CarModelHelper.findAll(1);
        if (basket != null) {
            for (CarModelBean b : basket) {
                ids.add(b.getModel_id());
            }
        }
        return ids;
    }

    /** Stores the model in the compare basket, selected while fewer than 5 are selected. */
    private void addToBasket(CarModelBean bean) {
        // A model already in the basket is not stored twice; the user sees the same toast as for a
        // new add.
        if (basketIds().contains(bean.getModel_id())) {
            ToastUtils.showCustomToast("已加入对比");
            return;
        }
        // The basket holds at most 20 models: with 20 stored, a 21st is refused.
        if (CarModelHelper.findAll(1).size() >= 20) {
            ToastUtils.showCustomToast("最多添加20款车型");
            return;
        }
        // A fresh row is built rather than saving the list bean, so the stored copy carries this
        // series' id and name, its own flag and its insert time.
        CarModelBean row = new CarModelBean();
        row.setModel_id(bean.getModel_id());
        row.setModel_name(bean.getModel_name());
        row.setGuide_price(bean.getGuide_price());
        row.setImg(bean.getImg());
        row.setSeries_id(seriesId);
        row.setSeries_name(seriesName);
        // findIsSelect(1) counts the selected rows: with 4 selected the new row becomes the 5th,
        // and with 5 it is saved unselected.
        row.setSelect(CarModelHelper.findIsSelect(1).size() < 5);
        row.setInsertDate(System.currentTimeMillis());
        row.setFlag(1);
        // The row is saved before the toast and the 1009 event are posted, and the saved row
        // itself travels with the event.
        row.save();
        ToastUtils.showCustomToast("已加入对比");
        // Refreshing the ids lets the adapter mark the new model at once, without waiting for
        // onResume.
        mAdapter.setBasketIds(basketIds());
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventObj<>(1009, row));
    }

    /**
     * Rebuilds the list for one group. Each non-empty engine block adds its models in order, and
     * its name is registered against the id of its first model. For example, engine A with models
     * m1 and m2 and engine B with m3 give the list m1, m2, m3, with titles keyed at m1 and m3.
     */
    private void showGroup(int index) {
        // An index outside the groups, or no groups yet, leaves the current list as it is.
        if (groups == null || index < 0 || index >= groups.size()) {
            return;
        }
        List<CarModelBean> models = new ArrayList<>();
        // Old titles are cleared first, or model ids from a previously shown group would keep
        // their titles.
        mAdapter.clearEngineTitles();
        List<CarModelData.CarModelChild> engines = groups.get(index).getEngine();
        if (engines != null) {
            for (CarModelData.CarModelChild engine : engines) {
                if (engine == null || ListUtil.isNullOrEmpty(engine.getModel_list())) {
                    continue;
                }
                mAdapter.putEngineTitle(engine.getModel_list().get(0).getModel_id(), engine.getName());
                models.addAll(engine.getModel_list());
            }
        }
        mAdapter.setBasketIds(basketIds());
        mAdapter.setNewData(models);
        mRecyclerView.setVisibility(models.isEmpty() ? View.GONE : View.VISIBLE);
        mNoDataView.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 45:
                CarModelData carModelData = (CarModelData) data;
                // The groups and tabs are reset first, so an empty response leaves no stale tabs
                // behind.
                groups = null;
                radioGroup.removeAllViews();
                // Only the first data entry is used; its series name and classify groups feed the
                // basket rows and the tabs.
                if (carModelData != null && !ListUtil.isNullOrEmpty(carModelData.getData())
                        && carModelData.getData().get(0) != null) {
                    seriesName = carModelData.getData().get(0).getSeries_name();
                    groups = carModelData.getData().get(0).getClassify_group();
                }
                if (ListUtil.isNullOrEmpty(groups)) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < groups.size(); i++) {
                    RadioButton button = (RadioButton) LayoutInflater.from(mContext.get())
                            .inflate(R.layout.item_tab_radiobutton1, radioGroup, false);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DisplayUtil.dipToPx(10), 0);
                    button.setLayoutParams(params);
                    // Each button id is its loop index, so the checked-change listener passes
                    // checkedId straight to showGroup as a list index. Three groups give ids 0, 1
                    // and 2.
                    button.setId(i);
                    button.setText(groups.get(i).getClassify());
                    radioGroup.addView(button);
                }
                // Checking 0 marks the first tab, but RadioGroup skips its listener when 0 is
                // already the checked id from an earlier response. For that reason showGroup(0) is
                // also called directly.
                radioGroup.check(0);
                showGroup(0);
                break;
            case 46:
                // Code 46 hides the list and shows the empty view, leaving the tabs as they are.
                mRecyclerView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            case 85:
                CarTransactionPriceBean priceBean = (CarTransactionPriceBean) data;
                // Each deal price is handed to the adapter under its model id, then one
                // notifyDataSetChanged redraws the rows already listed.
                if (priceBean != null && priceBean.getData() != null) {
                    for (CarTransactionPriceBean.Item item : priceBean.getData()) {
                        mAdapter.putDealPrice(item.getModel_id(), item.getTransaction_price());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
