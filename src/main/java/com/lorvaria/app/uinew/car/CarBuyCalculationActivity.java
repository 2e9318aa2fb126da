/*
 * Works out a car purchase cost on the device and shows a server-fetched ranking list below it.
 * Choosing a car opens the brand picker; the chosen model comes back as event 1007, and its id is
 * sent to getBuyCarCalculateParameters. The reply, code 67, is stored in mCalculationBean and fed
 * to calculate. calculate reads price, displacement and seats from that bean plus the ticks and
 * values in insureList, writes each option's price back into the beans, and refreshes every total.
 * The insurance adapter calls calculate again on each option click. The ranking list is requested
 * with the current type when loading finishes and on each tab switch, and code 101 replaces its
 * rows.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarBusinessInsureAdapter;
import com.lorvaria.app.uinew.car.adapter.CarBuyWithoutLossAdapter;
import com.lorvaria.app.uinew.car.bean.CarBuyCalculationBean;
import com.lorvaria.app.uinew.car.bean.CarBuyWithoutLossBean;
import com.lorvaria.app.uinew.car.bean.CarInsureBean;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.MathUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 购车计算: the cost of buying the model chosen (brand, series, model pickers; event 1007) from its
 * guide price, displacement and seats: purchase tax, licence, vehicle tax, compulsory insurance
 * and the commercial insurance options ticked in the list. Below, the "buy without loss" ranking
 * of models by price drop (1), drop rate (2) or value kept (3).
 */
public class CarBuyCalculationActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_select_car)
    TextView tvSelectCar;
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_purchase_tax)
    TextView tvPurchaseTax;
    @BindView(R.id.tv_license_fee)
    TextView tvLicenseFee;
    @BindView(R.id.tv_vehicle_tax)
    TextView tvVehicleTax;
    @BindView(R.id.tv_compulsory_insure)
    TextView tvCompulsoryInsure;
    @BindView(R.id.tv_business_total)
    TextView tvBusinessTotal;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_reduce_amount)
    TextView tvReduceAmount;
    @BindView(R.id.tv_reduce_range)
    TextView tvReduceRange;
    @BindView(R.id.tv_keep_value)
    TextView tvKeepValue;
    @BindView(R.id.recycler_view_loss)
    RecyclerView mRecyclerViewLoss;

    /**
     * These names are also lookup keys: the switch in calculate and the isSelected and valueOf
     * lookups all match on them.
     */
    private static final String THIRD = "第三者责任险";
    private static final String DAMAGE = "车辆损失险";
    private static final String THEFT = "全车盗抢险";
    private static final String GLASS = "玻璃单独破碎险";
    private static final String IGNITION = "自燃损失险";
    private static final String WAIVER = "不计免赔特约险";
    private static final String NO_FAULT = "无过责任险";
    private static final String PASSENGER = "车上人员责任险";
    private static final String SCRATCH = "车身划痕险";
    private static final String WADING = "涉水险";

    private Unbinder unbinder;
    /**
     * Guards the first ranking request so that it is sent only on the first loaderFinish.
     */
    private boolean loadFinished;
    private CarBusinessInsureAdapter mInsureAdapter;
    private CarBuyWithoutLossAdapter mLossAdapter;
    /**
     * Null until a code 67 reply arrives; calculate treats null as price 0, which makes every cost
     * 0.
     */
    private CarBuyCalculationBean mCalculationBean;
    /**
     * The same list object is handed to the insurance adapter, and calculate writes each option's
     * price into it before notifying the adapter.
     */
    private final List<CarInsureBean> insureList = new ArrayList<>();
    /**
     * The current ranking tab, sent as the "type" parameter and given to the loss adapter. It
     * starts at "1", matching tvReduceAmount being selected in onCreate.
     */
    private String reduction = "1";

    public static void start(Context context) {
        Intent intent = new Intent(context, CarBuyCalculationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_buy_calculation);
        unbinder = ButterKnife.bind(this);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This list order is the row order. By default third-party, damage and waiver are ticked.
        // "100万" and "2千" match no case in thirdParty or scratch, so they price at those methods'
        // defaults; "国产" gives the lower glass rate.
        insureList.add(insure(THIRD, "100万", true));
        insureList.add(insure(DAMAGE, "", true));
        insureList.add(insure(THEFT, "", false));
        insureList.add(insure(GLASS, "国产", false));
        insureList.add(insure(IGNITION, "", false));
        insureList.add(insure(WAIVER, "", true));
        insureList.add(insure(NO_FAULT, "", false));
        insureList.add(insure(PASSENGER, "", false));
        insureList.add(insure(SCRATCH, "2千", false));
        insureList.add(insure(WADING, "", false));
        mInsureAdapter = new CarBusinessInsureAdapter(insureList);
        // Every option click in the list reruns calculate, so prices and totals follow the ticks.
        mInsureAdapter.setOnClickInsureListener(this::calculate);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mInsureAdapter);

        tvReduceAmount.setSelected(true);
        mLossAdapter = new CarBuyWithoutLossAdapter(null);
        mLossAdapter.setReduction(reduction);
        mRecyclerViewLoss.setNestedScrollingEnabled(false);
        mRecyclerViewLoss.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLoss.setAdapter(mLossAdapter);
        // First run with no model: every figure shows as 0元 until a model is chosen.
        calculate();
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
            // Before the presenter exists, requestLossList does nothing, so the first ranking
            // request is made here.
            requestLossList();
            loadFinished = true;
        }
    }

    private static CarInsureBean insure(String name, String value, boolean select) {
        CarInsureBean bean = new CarInsureBean();
        bean.setInsureName(name);
        bean.setInsureValue(value);
        bean.setSelect(select);
        bean.setInsurePrice("0");
        return bean;
    }

    private void requestLossList() {
        if (mPresenter != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", reduction);
            // Always the first page of 10 rows; no further pages are requested.
            params.put("pageIndex", 1);
            params.put("pageSize", 10);
            mPresenter.getBuyingAcarIsNotLostPage(params);
        }
    }

    @OnClick({R.id.tv_select_car, R.id.tv_reduce_amount, R.id.tv_reduce_range, R.id.tv_keep_value})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_car:
                // flag 0: the model pickers only hand the model back (event 1007), nothing is stored
                CarCommonBrandActivity.start(this, 0);
                break;
            case R.id.tv_reduce_amount:
                switchReduction("1");
                break;
            case R.id.tv_reduce_range:
                switchReduction("2");
                break;
            case R.id.tv_keep_value:
                switchReduction("3");
                break;
        }
    }

    private void switchReduction(String value) {
        reduction = value;
        // Exactly one of the three tabs is marked selected, and the list is requested again for
        // it.
        tvReduceAmount.setSelected("1".equals(value));
        tvReduceRange.setSelected("2".equals(value));
        tvKeepValue.setSelected("3".equals(value));
        requestLossList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Other event codes, and 1007 events that do not carry a CarModelBean, are ignored.
        if (event.getEventCode() == 1007 && event.getO() instanceof CarModelBean) {
            CarModelBean model = (CarModelBean) event.getO();
            tvSelectCar.setText(model.getModel_name());
            if (mPresenter != null) {
                // The model name is shown at once. The costs change only when the code 67 reply
                // arrives, and that reply then replaces the name with the bean's model_name.
                mPresenter.getBuyCarCalculateParameters(model.getModel_id());
            }
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 67:
                mCalculationBean = (CarBuyCalculationBean) obj;
                if (mCalculationBean != null) {
                    tvSelectCar.setText(mCalculationBean.getModel_name());
                    calculate();
                }
                break;
            case 101:
                PageResponse<CarBuyWithoutLossBean> page = (PageResponse<CarBuyWithoutLossBean>) obj;
                // The tab current at reply time is passed with the rows, so the adapter shows them
                // for that ranking type.
                mLossAdapter.setReduction(reduction);
                // A null page clears the list.
                mLossAdapter.setNewData(page == null ? null : page.getList());
                break;
        }
    }

    /** Works out every cost from the model's guide price and shows it; without a model all are 0. */
    private void calculate() {
        // Missing or unparseable numbers become 0 through number.
        double price = mCalculationBean == null ? 0 : number(mCalculationBean.getGuide_price());
        double liter = mCalculationBean == null ? 0 : number(mCalculationBean.getLiter());
        // Seats default to 5 when there is no bean or the parsed count is not positive. The cast
        // truncates, so "5.0" gives 5.
        int seats = mCalculationBean == null ? 5 : (int) number(mCalculationBean.getSeat_num());
        if (seats <= 0) {
            seats = 5;
        }
        // For example, a guide price of 113000 gives 113000 / 1.13 * 0.1 = 10000.
        double purchaseTax = price / 1.13 * 0.1;
        double licenseFee = price > 0 ? 500 : 0;
        double vehicleTax = price > 0 ? vehicleTax(liter) : 0;
        // The licence fee, vehicle tax and compulsory insurance are charged only when there is a
        // price. Compulsory insurance is 950 for up to 6 seats and 1100 above.
        double compulsory = price > 0 ? (seats <= 6 ? 950 : 1100) : 0;

        // The third-party premium comes from that option's chosen cover, even when unticked,
        // because no-fault and waiver are priced from it.
        double third = thirdParty(valueOf(THIRD));
        // For example, a price of 200000 gives 459 + 2176 = 2635.
        double damage = 459 + price * 0.01088;
        double business = 0;
        // Every option gets a price to display, ticked or not; only ticked options add to
        // business.
        for (CarInsureBean bean : insureList) {
            double cost;
            switch (bean.getInsureName()) {
                case THIRD:
                    cost = third;
                    break;
                case DAMAGE:
                    cost = damage;
                    break;
                case THEFT:
                    cost = 120 + price * 0.0049;
                    break;
                case GLASS:
                    cost = price * ("进口".equals(bean.getInsureValue()) ? 0.0031 : 0.0019);
                    break;
                case IGNITION:
                    cost = price * 0.0015;
                    break;
                case WAIVER:
                    // Waiver is 20% of the ticked damage and third-party premiums. With 2635 and
                    // 2242 both ticked, that is 4877 * 0.2 = 975.4.
                    cost = ((isSelected(DAMAGE) ? damage : 0) + (isSelected(THIRD) ? third : 0)) * 0.2;
                    break;
                case NO_FAULT:
                    cost = third * 0.2;
                    break;
                case PASSENGER:
                    cost = 50 * seats;
                    break;
                case SCRATCH:
                    cost = scratch(bean.getInsureValue());
                    break;
                // WADING has no case of its own and lands here, at 5% of the damage premium.
                default:
                    cost = damage * 0.05;
                    break;
            }
            // With no model, every premium is 0, even the fixed ones such as passenger and
            // scratch.
            if (price <= 0) {
                cost = 0;
            }
            // business adds the rounded text parsed back, so the business total matches the sum of
            // the ticked prices as displayed.
            bean.setInsurePrice(MathUtil.round(cost, 0));
            if (bean.isSelect()) {
                business += Double.parseDouble(bean.getInsurePrice());
            }
        }
        // Redraws the rows so that the prices just written into the beans appear.
        mInsureAdapter.notifyDataSetChanged();

        double necessary = purchaseTax + licenseFee + vehicleTax + compulsory;
        tvCarPrice.setText(String.format("%s元", MathUtil.round(price, 0)));
        tvPurchaseTax.setText(String.format("%s元", MathUtil.round(purchaseTax, 0)));
        tvLicenseFee.setText(String.format("%s元", MathUtil.round(licenseFee, 0)));
        tvVehicleTax.setText(String.format("%s元", MathUtil.round(vehicleTax, 0)));
        tvCompulsoryInsure.setText(String.format("%s元", MathUtil.round(compulsory, 0)));
        tvBusinessTotal.setText(String.format("%s元", MathUtil.round(business, 0)));
        // The total is the guide price plus the four necessary costs plus the ticked commercial
        // premiums.
        tvTotalPrice.setText(String.format("%s元", MathUtil.round(price + necessary + business, 0)));
    }

    /**
     * Returns the tick of the first option with that name, and false when none matches.
     */
    private boolean isSelected(String name) {
        for (CarInsureBean bean : insureList) {
            if (TextUtils.equals(bean.getInsureName(), name)) {
                return bean.isSelect();
            }
        }
        return false;
    }

    /**
     * Returns the chosen value of the first option with that name, and "" when none matches.
     */
    private String valueOf(String name) {
        for (CarInsureBean bean : insureList) {
            if (TextUtils.equals(bean.getInsureName(), name)) {
                return bean.getInsureValue();
            }
        }
        return "";
    }

    /**
     * Null, empty or unparseable text gives 0; surrounding spaces are trimmed before parsing.
     */
    private static double number(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Yearly vehicle and vessel tax by displacement in litres (0: electric, none). */
    private static double vehicleTax(double liter) {
        // Each band includes its upper bound: 1.6 gives 360, 1.61 gives 420, and anything above
        // 4.0 gives 4500.
        if (liter <= 0) {
            return 0;
        } else if (liter <= 1.0) {
            return 180;
        } else if (liter <= 1.6) {
            return 360;
        } else if (liter <= 2.0) {
            return 420;
        } else if (liter <= 2.5) {
            return 720;
        } else if (liter <= 3.0) {
            return 1800;
        } else if (liter <= 4.0) {
            return 3000;
        }
        return 4500;
    }

    /** Third-party liability premium by cover amount (R.array.insure1). */
    private static double thirdParty(String cover) {
        // Null counts as "", and any cover not listed here gets 2242.
        switch (cover == null ? "" : cover) {
            case "5万":
                return 710;
            case "10万":
                return 1026;
            case "20万":
                return 1270;
            case "50万":
                return 1721;
            default:
                return 2242;
        }
    }

    /** Body scratch premium by cover amount (R.array.insure3). */
    private static double scratch(String cover) {
        // Null counts as "", and any cover not listed here gets 400.
        switch (cover == null ? "" : cover) {
            case "5千":
                return 570;
            case "1万":
                return 760;
            case "2万":
                return 1140;
            default:
                return 400;
        }
    }
}
