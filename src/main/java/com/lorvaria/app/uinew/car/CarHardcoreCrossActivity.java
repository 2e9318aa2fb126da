/*
 * Shows car series filtered by five conditions: price, brand, level, displacement and country.
 * Each condition is picked in a drop-down popup opened by its checkbox in the top bar. When the
 * presenter loader first finishes, the screen fetches the condition definitions (tag 57) and an
 * initial list (tag 58), and onData stores each definition by name or fills the list. Submitting a
 * popup saves the choice in the price string or in one of the pipe-joined builders, then calls
 * requestData, which sends every non-empty choice. The title bar's right view clears every choice
 * and requests again, and checking one box unchecks the other four.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarHardcodeCrossAdapter;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;
import com.lorvaria.app.uinew.car.bean.CarHardcoreCrossBean;
import com.lorvaria.app.uinew.car.popup.CarHardcoreMultiplePopup;
import com.lorvaria.app.uinew.car.popup.CarHardcorePricePopup;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;

/**
 * desc:硬核对比
 */
public class CarHardcoreCrossActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    /**
     * The generated binding fills these views during ButterKnife.bind in onCreate and nulls them
     * on unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.cb_price)
    CheckBox cbPrice;
    @BindView(R.id.cb_brand)
    CheckBox cbBrand;
    @BindView(R.id.cb_level)
    CheckBox cbLevel;
    @BindView(R.id.cb_output)
    CheckBox cbOutput;
    @BindView(R.id.cb_country)
    CheckBox cbCountry;
    /**
     * Anchor row for every popup; each popup drops down beneath it.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Overlay made visible when a popup opens and hidden again by that popup's dismiss listener.
     */
    @BindView(R.id.rl_canvers)
    RelativeLayout rlCanvers;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarHardcoreCrossActivity.class);
        context.startActivity(intent);
    }

    private Unbinder unbinder;
    private CarHardcodeCrossAdapter mHardcodeCrossAdapter;
    /**
     * Latest popup per condition; a new one is built each time its checkbox is checked, after
     * hidePopupWindow has dismissed the old one.
     */
    private CarHardcoreMultiplePopup mCarHardcoreBrandPopup;
    private CarHardcorePricePopup mCarHardcorePricePopup;
    private CarHardcoreMultiplePopup mCarHardcoreLevelPopup;
    private CarHardcoreMultiplePopup mCarHardcoreOutputPopup;
    private CarHardcoreMultiplePopup mCarHardcoreCountryPopup;
    /**
     * Set by the first loaderFinish so the initial fetches happen only once.
     */
    private boolean loadFinished;
    /**
     * Price choice, sent under the key price on every request; "0" is both its start value and
     * what the reset puts back.
     */
    private String price = "0";
    /**
     * Selected values joined with "|" (values A and B give "A|B"); null until the first submit,
     * and requestData leaves a condition out while its builder is null or empty.
     */
    private StringBuilder brand, level, output, country;
    /**
     * Condition definitions taken from the tag 57 response; null until it arrives, and each is
     * handed to its popup's constructor.
     */
    private CarHardcoreConditionBean brandBean, levelBean, priceBean, outputBean, countryBean;
    /**
     * Items last submitted for each multiple-choice condition, passed back to the popup when it is
     * rebuilt.
     */
    private List<CarHardcoreConditionBean.CarHardcoreConditionValue> brandList, levelList, outputList, countryList;

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before bind has run.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_hardcore_cross);
        // Must run before the listener setup below, which uses the bound views.
        unbinder = ButterKnife.bind(this);

        // Reset puts price back to "0", empties each builder with setLength(0), clears each saved
        // list in place, then requests with price alone. TextUtils.isEmpty is true for null, so a
        // condition that was never chosen is skipped and no null builder is touched.
        mTitleBarView.setOnRightViewClick(() -> {
            price = "0";
            if (!TextUtils.isEmpty(brand))
                brand.setLength(0);
            if (!TextUtils.isEmpty(level))
                level.setLength(0);
            if (!TextUtils.isEmpty(output))
                output.setLength(0);
            if (!TextUtils.isEmpty(country))
                country.setLength(0);

            if (!ListUtil.isNullOrEmpty(brandList))
                brandList.clear();
            if (!ListUtil.isNullOrEmpty(levelList))
                levelList.clear();
            if (!ListUtil.isNullOrEmpty(outputList))
                outputList.clear();
            if (!ListUtil.isNullOrEmpty(countryList))
                countryList.clear();
            requestData();
        });
        mHardcodeCrossAdapter = new CarHardcodeCrossAdapter(null);
        // A tap opens the detail screen for the tapped row's series_id; a null item is ignored.
        mHardcodeCrossAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarHardcoreCrossBean bean = (CarHardcoreCrossBean) adapter.getItem(position);
            if (bean != null)
                CarSeriesDetailActivity.start(activity, bean.getSeries_id());
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 15dp white gap between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(mHardcodeCrossAdapter);

        setCheckListener();

    }


    /**
     * Wires all five checkboxes the same way. Any change first dismisses that box's current popup,
     * and checking a box unchecks the other four, whose listeners then dismiss their own popups. A
     * checked box builds a fresh popup from the current definition and choice, shows it under
     * llTop and shows the overlay. Each popup's dismiss listener unchecks its box and hides the
     * overlay, so every way of closing a popup leaves the bar unchecked.
     */
    private void setCheckListener() {
        //价格
        cbPrice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidePopupWindow(mCarHardcorePricePopup);
            if (isChecked) {
                cbBrand.setChecked(false);
                cbOutput.setChecked(false);
                cbLevel.setChecked(false);
                cbCountry.setChecked(false);
                mCarHardcorePricePopup = new CarHardcorePricePopup(activity, priceBean, price);
                // Runs on every dismissal, including the one triggered by submit. Unchecking here
                // fires this box's listener again with isChecked false, and that listener only
                // calls hidePopupWindow.
                mCarHardcorePricePopup.setOnDismissListener(() -> {
                    cbPrice.setChecked(false);
                    rlCanvers.setVisibility(View.GONE);
                });
                // Dismiss first, then store the price and refetch. The lambda parameter shadows
                // the field, which is why this.price is used.
                mCarHardcorePricePopup.setOnSubmitInterface(price -> {
                    hidePopupWindow(mCarHardcorePricePopup);
                    this.price = price;
                    requestData();
                });
                mCarHardcorePricePopup.showAsDropDown(llTop);
                mCarHardcorePricePopup.update();
                rlCanvers.setVisibility(View.VISIBLE);
            }
        });
        //品牌
        cbBrand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidePopupWindow(mCarHardcoreBrandPopup);
            if (isChecked) {
                cbPrice.setChecked(false);
                cbOutput.setChecked(false);
                cbLevel.setChecked(false);
                cbCountry.setChecked(false);
                mCarHardcoreBrandPopup = new CarHardcoreMultiplePopup(activity, brandBean, brandList);
                mCarHardcoreBrandPopup.setOnDismissListener(() -> {
                    cbBrand.setChecked(false);
                    rlCanvers.setVisibility(View.GONE);
                });
                // A null or empty selection changes nothing and sends no request, so any earlier
                // brand choice stays in force. Otherwise the list is kept for the next popup and
                // its values are joined into a new builder: A, B, C gives "A|B|C".
                mCarHardcoreBrandPopup.setOnSubmitInterface((name, list) -> {
                    hidePopupWindow(mCarHardcoreBrandPopup);
                    if (!ListUtil.isNullOrEmpty(list)) {
                        this.brandList = list;
                        for (int i = 0; i < list.size(); i++) {
                            CarHardcoreConditionBean.CarHardcoreConditionValue bean = list.get(i);
                            // Index 0 starts a new builder instead of appending, so text from an
                            // earlier selection never carries into the new string.
                            if (i == 0)
                                brand = new StringBuilder(bean.getValue());
                            else
                                brand.append("|").append(bean.getValue());
                        }
                        requestData();
                    }
                });
                mCarHardcoreBrandPopup.showAsDropDown(llTop);
                mCarHardcoreBrandPopup.update();
                rlCanvers.setVisibility(View.VISIBLE);
            }
        });
        //级别
        cbLevel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidePopupWindow(mCarHardcoreLevelPopup);
            if (isChecked) {
                cbPrice.setChecked(false);
                cbOutput.setChecked(false);
                cbBrand.setChecked(false);
                cbCountry.setChecked(false);
                mCarHardcoreLevelPopup = new CarHardcoreMultiplePopup(activity, levelBean, levelList);
                mCarHardcoreLevelPopup.setOnDismissListener(() -> {
                    cbLevel.setChecked(false);
                    rlCanvers.setVisibility(View.GONE);
                });
                // Same as the brand submit: an empty selection is ignored, otherwise the values
                // are joined into a new level builder, later sent as level_name.
                mCarHardcoreLevelPopup.setOnSubmitInterface((name, list) -> {
                    hidePopupWindow(mCarHardcoreLevelPopup);
                    if (!ListUtil.isNullOrEmpty(list)) {
                        this.levelList = list;
                        for (int i = 0; i < list.size(); i++) {
                            CarHardcoreConditionBean.CarHardcoreConditionValue bean = list.get(i);
                            if (i == 0)
                                level = new StringBuilder(bean.getValue());
                            else
                                level.append("|").append(bean.getValue());
                        }
                        requestData();
                    }
                });
                mCarHardcoreLevelPopup.showAsDropDown(llTop);
                mCarHardcoreLevelPopup.update();
                rlCanvers.setVisibility(View.VISIBLE);
            }
        });
        //排量
        cbOutput.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidePopupWindow(mCarHardcoreOutputPopup);
            if (isChecked) {
                cbPrice.setChecked(false);
                cbLevel.setChecked(false);
                cbBrand.setChecked(false);
                cbCountry.setChecked(false);
                mCarHardcoreOutputPopup = new CarHardcoreMultiplePopup(activity, outputBean, outputList);
                mCarHardcoreOutputPopup.setOnDismissListener(() -> {
                    cbOutput.setChecked(false);
                    rlCanvers.setVisibility(View.GONE);
                });
                // Same pattern; the joined values go to output, later sent as pailiang.
                mCarHardcoreOutputPopup.setOnSubmitInterface((name, list) -> {
                    hidePopupWindow(mCarHardcoreOutputPopup);
                    if (!ListUtil.isNullOrEmpty(list)) {
                        this.outputList = list;
                        for (int i = 0; i < list.size(); i++) {
                            CarHardcoreConditionBean.CarHardcoreConditionValue bean = list.get(i);
                            if (i == 0)
                                output = new StringBuilder(bean.getValue());
                            else
                                output.append("|").append(bean.getValue());
                        }
                        requestData();
                    }
                });
                mCarHardcoreOutputPopup.showAsDropDown(llTop);
                mCarHardcoreOutputPopup.update();
                rlCanvers.setVisibility(View.VISIBLE);
            }
        });
        //国别
        cbCountry.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidePopupWindow(mCarHardcoreCountryPopup);
            if (isChecked) {
                cbPrice.setChecked(false);
                cbLevel.setChecked(false);
                cbBrand.setChecked(false);
                cbOutput.setChecked(false);
                mCarHardcoreCountryPopup = new CarHardcoreMultiplePopup(activity, countryBean, countryList);
                mCarHardcoreCountryPopup.setOnDismissListener(() -> {
                    cbCountry.setChecked(false);
                    rlCanvers.setVisibility(View.GONE);
                });
                // Same pattern; the joined values go to country, later sent as country.
                mCarHardcoreCountryPopup.setOnSubmitInterface((name, list) -> {
                    hidePopupWindow(mCarHardcoreCountryPopup);
                    if (!ListUtil.isNullOrEmpty(list)) {
                        this.countryList = list;
                        for (int i = 0; i < list.size(); i++) {
                            CarHardcoreConditionBean.CarHardcoreConditionValue bean = list.get(i);
                            if (i == 0)
                                country = new StringBuilder(bean.getValue());
                            else
                                country.append("|").append(bean.getValue());
                        }
                        requestData();
                    }
                });
                mCarHardcoreCountryPopup.showAsDropDown(llTop);
                mCarHardcoreCountryPopup.update();
                rlCanvers.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Dismisses only a popup that exists and is showing, so it does nothing before the first open
     * or after a dismissal. A dismissal here runs that popup's dismiss listener.
     */
    private void hidePopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // Gives PresenterLoader a factory that creates the presenter with this view and a new
        // ApiModel; loaderFinish runs once the presenter is ready.
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarHardcoreCrossActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // Only the first call fetches the definitions and the initial list; later calls skip both.
        if (!loadFinished) {
            mPresenter.getCarHardcoreCondition();
            requestData();
            loadFinished = true;
        }
    }

    /**
     * Builds the query from current state and asks the presenter for matching series; the reply
     * comes back to onData as tag 58. Without a presenter nothing is sent. Other conditions are
     * added only when their builder is non-empty, with the StringBuilder object itself as the
     * value. Example: brand "A|B" and nothing else gives price "0" and brand_initial "A|B".
     */
    private void requestData() {
        if (mPresenter != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("price", price);
            if (!TextUtils.isEmpty(country))
                map.put("country", country);
            if (!TextUtils.isEmpty(brand))
                map.put("brand_initial", brand);
            if (!TextUtils.isEmpty(level))
                map.put("level_name", level);
            if (!TextUtils.isEmpty(output))
                map.put("pailiang", output);
            ((ApiPresenter) mPresenter).getCarHardcoreCross(map);
        }
    }

    @Override
    public void onData(int tag, Object data) {
        // Results are dispatched by tag, and data is cast without a check, so each tag must carry
        // the list type used here.
        switch (tag) {
            // filter conditions
            case 57:
                List<CarHardcoreConditionBean> list1 = (List<CarHardcoreConditionBean>) data;
                if (!ListUtil.isNullOrEmpty(list1)) {
                    for (int i = 0; i < list1.size(); i++) {
                        // Matches each definition by its name label to the brand, level, price,
                        // displacement or country field. An unknown name is ignored, and a
                        // repeated name keeps the last match.
                        switch (list1.get(i).getName()) {
                            case "品牌":
                                brandBean = list1.get(i);
                                break;
                            case "级别":
                                levelBean = list1.get(i);
                                break;
                            case "价格":
                                priceBean = list1.get(i);
                                break;
                            case "排量":
                                outputBean = list1.get(i);
                                break;
                            case "国别":
                                countryBean = list1.get(i);
                                break;
                        }
                    }
                }
                break;
            // filtered car series
            case 58:
                List<CarHardcoreCrossBean> list2 = (List<CarHardcoreCrossBean>) data;
                // A null or empty result hides the list and shows the no-data view; the adapter
                // keeps its previous rows behind it.
                if (ListUtil.isNullOrEmpty(list2)) {
                    mNoDataView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    mHardcodeCrossAdapter.setNewData(list2);
                }
                break;
        }
    }
}
