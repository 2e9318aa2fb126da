/*
 * Lets the user pick a brand, and through a second step a maker or series. loaderFinish asks for
 * the sales brand list (code 54), which is copied into CarSalePercentConfigBean.Brand items for
 * the indexed list. Tapping a brand makes it the pending brand-level pick. Its select button also
 * asks for that brand's series list, and code 55 turns the list into groups and opens the next
 * picker. Submit posts the brand-level pick, and any 1006 event closes this screen.
 */
package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarSalePercentBrandAdapter;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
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
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * Picks a car for the sales query and comparison: a brand from the sales brand list, then (through
 * "厂商") a maker and a series of that brand from its sales series list, in the sales pickers
 * (CarSalePercentGroup/SeriesActivity). The pick is posted as a CarContrastEvent (event 1006):
 * flag 1 brand, 2 maker, 3 series. flag holds the picker at one level (0: any).
 */
public class CarSaleQueryBrandActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private Unbinder unbinder;
    /**
     * Keeps the brand list request in loaderFinish to one run.
     */
    private boolean loadFinished;
    /**
     * The level the picker is held at, read from the start intent (0 when absent). It is passed to
     * the adapter and to the next picker.
     */
    private int flag;
    private CarSalePercentBrandAdapter mBrandAdapter;
    /**
     * The current brand-level pick. It stays null until a brand is tapped, and while it is null
     * submit only shows a toast.
     */
    private CarContrastEvent mCarContrastEvent;
    /** The brand whose makers were asked for, until its series list arrives. */
    private CarSalePercentConfigBean.Brand openBrand;

    public static void start(Activity activity, int flag) {
        Intent intent = new Intent(activity, CarSaleQueryBrandActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query_brand);
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        flag = getIntent().getIntExtra("flag", 0);
        // a brand alone can be added unless the comparison is held at the maker or series level
        tvSubmit.setVisibility(flag == 0 || flag == 1 ? View.VISIBLE : View.GONE);
        mBrandAdapter = new CarSalePercentBrandAdapter(this, flag);
        mBrandAdapter.setOnSelectClick(brand -> {
            // openBrand is stored first so the series answer (code 55) can tell that it was asked
            // for from here.
            openBrand = brand;
            // choose runs before the request, so mCarContrastEvent is set by the time code 55
            // arrives and can be handed to the next picker.
            choose(brand);
            if (mPresenter != null) {
                mPresenter.getCarSaleSeriesList(brand.getBrand_id());
            }
        });
        mBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, brand) -> {
            // Only rows with a non-negative original position count as a brand pick.
            if (originalPosition >= 0) {
                choose(brand);
            }
        });
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(mBrandAdapter);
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
            mPresenter.getCarSaleBrandList();
            loadFinished = true;
        }
    }

    private void choose(CarSalePercentConfigBean.Brand brand) {
        // A new event is made on every pick, so fields of an earlier pick do not carry over. Flag
        // 1 marks it as a brand-level pick.
        mCarContrastEvent = new CarContrastEvent();
        mCarContrastEvent.setFlag(1);
        mCarContrastEvent.setBrandId(brand.getBrand_id());
        mCarContrastEvent.setBrandName(brand.getBrand_name());
        mCarContrastEvent.setBrandCountry(brand.getBrand_country());
        tvSubmit.setText(String.format("添加%s", brand.getBrand_name()));
        mBrandAdapter.setBrandId(brand.getBrand_id());
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        if (mCarContrastEvent == null) {
            ToastUtils.showCustomToast("请选择汽车品牌");
            return;
        }
        // The brand-level event goes to every 1006 subscriber. Each screen that opens this picker
        // checks its own picking flag before taking it.
        EventBus.getDefault().post(new EventObj<>(1006, mCarContrastEvent));
        finish();
    }

    /** A maker or series picked in the later steps ends this picker too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // isFinishing prevents calling finish again when this screen is already closing.
        if (event.getEventCode() == 1006 && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 54:
                // Brands are copied field by field into the Brand type the adapter uses. A null or
                // empty page gives an empty list, which still replaces the adapter data.
                PageResponse<CarBrandBean> page = (PageResponse<CarBrandBean>) obj;
                List<CarSalePercentConfigBean.Brand> brands = new ArrayList<>();
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    for (CarBrandBean b : page.getList()) {
                        CarSalePercentConfigBean.Brand brand = new CarSalePercentConfigBean.Brand();
                        brand.setBrand_id(b.getBrand_id());
                        brand.setBrand_name(b.getBrand_name());
                        brand.setBrand_icon(b.getIcon());
                        brands.add(brand);
                    }
                }
                mBrandAdapter.setDatas(brands);
                break;
            case 55:
                CarSeriesData seriesData = (CarSeriesData) obj;
                // A series list that was not asked for from this screen, or one that arrives with
                // no brand pick, is ignored.
                if (openBrand == null || mCarContrastEvent == null) {
                    break;
                }
                List<CarSalePercentConfigBean.Group> groups = new ArrayList<>();
                if (seriesData != null && !ListUtil.isNullOrEmpty(seriesData.getData())) {
                    // Series brands are flattened: every group of every entry becomes one Group
                    // with its series as the subset. Entries without groups are skipped. For
                    // example, entries with 2 and 3 groups give 5 Groups.
                    for (CarSeriesData.CarSeriesBrand seriesBrand : seriesData.getData()) {
                        if (seriesBrand.getSeries_group() == null) {
                            continue;
                        }
                        for (CarSeriesData.CarSeriesGroup g : seriesBrand.getSeries_group()) {
                            CarSalePercentConfigBean.Group group = new CarSalePercentConfigBean.Group();
                            group.setSeries_group_id(g.getSeries_group_id());
                            group.setSeries_group_name(g.getSeries_group_name());
                            List<CarSalePercentConfigBean.Series> seriesList = new ArrayList<>();
                            // A group without series still gets an empty subset rather than null.
                            if (g.getSeries() != null) {
                                for (CarSeriesBean s : g.getSeries()) {
                                    CarSalePercentConfigBean.Series series = new CarSalePercentConfigBean.Series();
                                    series.setSeries_id(s.getSeries_id());
                                    series.setSeries_name(s.getSeries_name());
                                    seriesList.add(series);
                                }
                            }
                            group.setSubset(seriesList);
                            groups.add(group);
                        }
                    }
                }
                // Cleared before the next picker opens, so a later code 55 that was not asked for
                // is ignored.
                openBrand = null;
                // The next picker gets the groups, the brand-level event and the level flag, even
                // when groups is empty.
                CarSalePercentGroupActivity.start(this, groups, mCarContrastEvent, flag);
                break;
        }
    }
}
