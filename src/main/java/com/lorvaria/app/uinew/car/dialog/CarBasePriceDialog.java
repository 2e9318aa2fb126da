/*
 * Collects a price inquiry for one car series in a bottom dialog. initData asks the presenter for
 * the starting model, lowest price and dealers, and onData fills the labels from each reply.
 * Picking another model or dealers happens in separate activities, whose results come back as
 * EventBus events handled by onGetMessage, and a newly picked model triggers fresh price and
 * dealer requests. dealerId and mCarModelBean are the state that onClick reads on submit, once
 * model, name, phone and SMS code are all filled in. A submit reply that carries a price opens the
 * success screen and closes the dialog.
 */
package com.lorvaria.app.uinew.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.CarAgentConsultSuccessActivity;
import com.lorvaria.app.uinew.car.CarAgentModelActivity;
import com.lorvaria.app.uinew.car.CarAgentSelectActivity;
import com.lorvaria.app.uinew.car.bean.CarDealer1Bean;
import com.lorvaria.app.uinew.car.bean.CarDealerBean;
import com.lorvaria.app.uinew.car.bean.CarDealerPriceBean;
import com.lorvaria.app.uinew.car.bean.CarLowerPriceBean;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.model.CarAgentModel;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.SimpleTextWatcher;
import com.lorvaria.app.widget.TimeCountTimer1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-sheet dialog for asking a dealer's price. It loads the current model, lowest price and
 * dealer list, then submits name, phone and SMS code. It also registers on EventBus in onCreate,
 * unregisters in onStop and registers again in onStart when shown anew.
 */
public class CarBasePriceDialog extends Dialog implements View.OnClickListener, ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * Used to start the picker and success activities, the SMS countdown timer and the login
     * screen.
     */
    private final Context mContext;
    /**
     * Sent with the first request and passed on to the success screen.
     */
    private String seriesId;
    private String modelId;
    /**
     * Preset dealer; when non-null its name is shown and its id replaces the default dealerId of
     * "0".
     */
    private final CarDealerBean mCarDealerBean;
    private ApiPresenter mPresenter;
    /**
     * Last code-66 reply; tapping the car row does nothing until it arrives, because the model
     * list comes from it.
     */
    private CarDealerPriceBean mCarDealerPriceBean;
    /**
     * Filled by the code-66 or code-105 reply; the dealer picker opens only while this list is
     * non-empty.
     */
    private List<CarDealer1Bean> mCarDealer1List;

    private View vLine;
    private LinearLayout llSmsCode;

    private TextView tvCarName;
    private TextView tvCarPrice;
    private TextView tvSelectAgent;
    private TextView tvAgent;
    private TextView tvLowerCity;
    private TextView tvLowerPrice;

    private EditText etName;
    private EditText etPhone;
    private EditText etSmsCode;
    private TextView tvSendSms;
    private TextView tvSubmit;

    /**
     * Dealers chosen in the picker, received as event 1018; when set, its getIds() replaces
     * dealerId at submit time.
     */
    private CarAgentModel mCarAgentModel;
    /**
     * Sent as "0" when there is neither a preset dealer nor a picker selection.
     */
    private String dealerId = "0";
    /**
     * The model that is submitted, set from the code-66 reply or from event 1003; submit refuses
     * to run while it is null.
     */
    private CarModelBean mCarModelBean;

    public CarBasePriceDialog(@NonNull Context context, String seriesId, String modelId, CarDealerBean carDealerBean) {
        super(context, R.style.transcuteMiddstyle);
        mContext = context;
        this.seriesId = seriesId;
        this.modelId = modelId;
        mCarDealerBean = carDealerBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_base_price);
        // Registering here means that on first show onStart finds the subscriber already
        // registered and skips it, since EventBus throws if one subscriber registers twice.
        EventBus.getDefault().register(this);
        // The dialog serves as both the view and the model the presenter reports to, so every
        // reply lands in onData or showError.
        mPresenter = new ApiPresenter(this, this);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Combined with bottom gravity, this makes the dialog a sheet as wide as
            // StaticFeild.width.
            params.width = StaticFeild.width;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // initView must run first: initData writes to tvSelectAgent and tvAgent, which stay null
        // until findViewById assigns them.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop has unregistered, showing the dialog again re-registers it here so picker
        // events reach it once more.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While hidden the dialog gets no events, so picks made then are lost, but fields set
        // earlier are kept for the next show.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_agent).setOnClickListener(this);
        findViewById(R.id.rl_car).setOnClickListener(this);

        vLine = findViewById(R.id.v_line);
        llSmsCode = findViewById(R.id.ll_sms_code);

        tvCarName = findViewById(R.id.tv_car_name);
        tvCarPrice = findViewById(R.id.tv_car_price);

        tvSelectAgent = findViewById(R.id.tv_select_agent);
        tvAgent = findViewById(R.id.tv_agent);

        tvLowerCity = findViewById(R.id.tv_lower_city);
        tvLowerPrice = findViewById(R.id.tv_lower_price);

        tvSendSms = findViewById(R.id.tv_send_sms);
        tvSendSms.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        etName = findViewById(R.id.et_name);
        etSmsCode = findViewById(R.id.et_sms_code);
        etPhone = findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The SMS row and its divider appear only at exactly 11 characters: 10 digits keep
                // them hidden, the 11th shows them, and a 12th hides them again.
                llSmsCode.setVisibility(TextUtils.isEmpty(s) || s.length() != 11 ? View.GONE : View.VISIBLE);
                vLine.setVisibility(TextUtils.isEmpty(s) || s.length() != 11 ? View.GONE : View.VISIBLE);
            }
        });
        CheckBox checkbox = findViewById(R.id.checkbox);
        // The submit button is enabled, with the blue background, only while the checkbox is
        // checked.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvSubmit.setBackgroundResource(com.lorvaria.app.R.drawable.shape_3663fd_corner_3);
                tvSubmit.setEnabled(true);
            } else {
                tvSubmit.setBackgroundResource(com.lorvaria.app.R.drawable.shape_c3d1ff_corner_3);
                tvSubmit.setEnabled(false);
            }
        });
    }

    private void initData() {
        if (mCarDealerBean != null) {
            tvSelectAgent.setVisibility(View.VISIBLE);
            tvSelectAgent.setText(mCarDealerBean.getDealer_name());
            dealerId = mCarDealerBean.getDealer_id();
        } else {
            tvAgent.setVisibility(View.VISIBLE);
        }

        if (mPresenter != null) {
            // The first request uses dealerId ("0" or the preset id) and the city stored under the
            // MMKV key "city".
            mPresenter.getDealerXunParamInfo(dealerId, seriesId, modelId, MMKVUtils.getInstance().decodeString("city"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_car://选择车型
                if (mCarDealerPriceBean != null) {
                    CarAgentModelActivity.start(mContext, mCarDealerPriceBean.getModel_list());
                }
                break;
            case R.id.tv_agent://选择经销商
                if (!ListUtil.isNullOrEmpty(mCarDealer1List)) {
                    CarAgentSelectActivity.start(mContext, mCarDealer1List);
                }
                break;
            case R.id.tv_send_sms:
                // The phone must be exactly 11 characters before a code is requested; the code-19
                // reply then starts the countdown on tvSendSms.
                String phone = CommonUtils.getText(etPhone);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                } else if (phone.length() != 11) {
                    ToastUtils.showCustomToast("请输入正确的手机号");
                    return;
                }
                if (mPresenter != null && !TextUtils.isEmpty(phone)) {
                    mPresenter.getDealerCode(phone);
                }
                break;
            case R.id.tv_submit:
                // The checks run in order (model, name, phone, code), and the first empty one
                // shows a toast and stops; phone length is not checked again here.
                if (mCarModelBean == null) {
                    ToastUtils.showCustomToast("请选择车型");
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getText(etName))) {
                    ToastUtils.showCustomToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getText(etPhone))) {
                    ToastUtils.showCustomToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getText(etSmsCode))) {
                    ToastUtils.showCustomToast("请输入验证码");
                    return;
                }
                // A picker selection overrides both the preset dealer id and the default "0".
                if (mCarAgentModel != null) {
                    dealerId = mCarAgentModel.getIds();
                }
                if (mPresenter != null) {
                    // A logged-in user sends their uid and session id; otherwise "0" and an empty
                    // session are sent, with the same inquiry fields.
                    if (BaseApplication.mUserDetail != null) {
                        mPresenter.createXunJia(BaseApplication.mUserDetail.getUid(),
                                BaseApplication.mUserDetail.getSessionID(),
                                mCarModelBean.getModel_id(),
                                mCarModelBean.getModel_name(), CommonUtils.getText(etName),
                                CommonUtils.getText(etPhone),
                                CommonUtils.getText(etSmsCode), dealerId, MMKVUtils.getInstance().decodeString("pName"), MMKVUtils.getInstance().decodeString("pCode"), MMKVUtils.getInstance().decodeString("city"), MMKVUtils.getInstance().decodeString("cityCode"));
                    } else {
                        mPresenter.createXunJia("0", "",
                                mCarModelBean.getModel_id(),
                                mCarModelBean.getModel_name(), CommonUtils.getText(etName),
                                CommonUtils.getText(etPhone),
                                CommonUtils.getText(etSmsCode), dealerId, MMKVUtils.getInstance().decodeString("pName"), MMKVUtils.getInstance().decodeString("pCode"), MMKVUtils.getInstance().decodeString("city"), MMKVUtils.getInstance().decodeString("cityCode"));
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        if (event.getEventCode() == 1018) {
            // Event 1018 carries the picker's CarAgentModel; the dealer label then shows how many
            // dealers were picked.
            mCarAgentModel = (CarAgentModel) event.getO();
            if (mCarAgentModel != null) {
                tvAgent.setText(String.format("已选择%d家经销商", mCarAgentModel.getNum()));
            }
        } else if (event.getEventCode() == 1003) {
            // Event 1003 carries the newly picked model, which replaces the one from the first
            // reply.
            mCarModelBean = (CarModelBean) event.getO();
            if (mCarModelBean != null) {
                tvCarName.setText(mCarModelBean.getModel_name());
                // The guide price is passed to MathUtil.div with "10000" and 2 and shown followed
                // by 万.
                tvCarPrice.setText(String.format("%s万", MathUtil.div(mCarModelBean.getGuide_price(), "10000", 2)));
                // isShowing keeps a dialog that is not showing from firing requests.
                if (mPresenter != null && isShowing()) {
                    mPresenter.getLowerPrice(mCarModelBean.getModel_id(), MMKVUtils.getInstance().decodeString("city"));
                    mPresenter.getDealerPriceList(mCarModelBean.getModel_id(), MMKVUtils.getInstance().decodeString("city"));
                }
            }
        }
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 66:
                // Code 66 answers the first request and carries the model, the lowest price and
                // the dealer list all at once.
                mCarDealerPriceBean = (CarDealerPriceBean) data;
                if (mCarDealerPriceBean != null) {
                    mCarModelBean = mCarDealerPriceBean.getModel();
                    if (mCarModelBean != null) {
                        tvCarName.setText(mCarModelBean.getModel_name());
                        tvCarPrice.setText(String.format("%s万", MathUtil.div(mCarModelBean.getGuide_price(), "10000", 2)));
                    }
                    CarLowerPriceBean carLowerPriceBean = mCarDealerPriceBean.getPrice();
                    if (carLowerPriceBean != null) {
                        tvLowerCity.setText(String.format("提交后查看：%s最低成交价", carLowerPriceBean.getCityName()));
                        tvLowerPrice.setText(carLowerPriceBean.getPrice());
                    }
                    mCarDealer1List = mCarDealerPriceBean.getDealer_list();
                    // An empty dealer list changes the hint and removes the click listener, so
                    // tapping the label does nothing.
                    if (!ListUtil.isNullOrEmpty(mCarDealer1List)) {
                        tvAgent.setHint("请选择经销商");
                        tvAgent.setOnClickListener(this);
                    } else {
                        tvAgent.setHint("暂无经销商");
                        tvAgent.setOnClickListener(null);
                    }
                }
                break;
            case 65:
                CarLowerPriceBean carLowerPriceBean = (CarLowerPriceBean) data;
                if (carLowerPriceBean != null) {
                    // Code 65 answers the submit; the success screen is started before the dialog
                    // is dismissed, and null data leaves the dialog open.
                    CarAgentConsultSuccessActivity.start(mContext, seriesId, carLowerPriceBean);
                    dismiss();
                }
                break;
            case 105://经销商列表
                // An unchecked cast: the code-105 data is trusted to be a dealer list.
                mCarDealer1List = (List<CarDealer1Bean>) data;
                if (!ListUtil.isNullOrEmpty(mCarDealer1List)) {
                    tvAgent.setHint("请选择经销商");
                    tvAgent.setOnClickListener(this);
                } else {
                    tvAgent.setHint("暂无经销商");
                    tvAgent.setOnClickListener(null);
                }
                break;
            case 19:
                // Each code-19 reply starts a new countdown timer on the send-SMS label.
                new TimeCountTimer1(mContext, tvSendSms).start();
                break;
            case 64:
                // Code 64 updates the same lowest-price labels as the code-66 branch.
                CarLowerPriceBean carLowerPriceBean1 = (CarLowerPriceBean) data;
                if (carLowerPriceBean1 != null) {
                    tvLowerCity.setText(String.format("提交后查看：%s最低成交价", carLowerPriceBean1.getCityName()));
                    tvLowerPrice.setText(carLowerPriceBean1.getPrice());
                }
                break;
        }
    }

    /**
     * Left empty, so no loading indicator is shown while requests run.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String tip) {
    }

    @Override
    public void showError(int code, String message) {
        // Any request error is shown only as a toast with the server message.
        ToastUtils.showCustomToast(message);
    }

    @Override
    public void tokenInValid() {
        // An invalid token sends the user to the login screen while the dialog stays as it is.
        IntentUtils.goLogin(mContext);
    }
}
