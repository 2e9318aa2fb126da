/*
 * Lets the user pick an area, a mileage and up to two stored car models, then returns them to the
 * caller as an activity result. The model list comes from CarModelHelper.findAll(2). Tapping a row
 * toggles its selected flag and writes it back to storage. Swiping a row shows a delete button
 * that removes the model from storage and from the list. The area, mileage and model pickers are
 * other screens; their results arrive as EventBus events in onGetMessage, which fills the labels
 * or reloads the list, while submit reads the selection back from storage rather than from the
 * adapter.
 */
package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.CitySelectActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarModelAddAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CarUseCostConfigActivity extends BaseActivity {

    /**
     * Launches this screen for a result with request code 111; the caller gets the extras set in
     * the submit branch of onViewClicked.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CarUseCostConfigActivity.class);
        activity.startActivityForResult(intent, 111);
    }

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    private CarModelAddAdapter mCarModelAddAdapter;
    private Unbinder unbinder;

    /**
     * Unbinds the ButterKnife views after the superclass teardown; the null check covers the case
     * where onCreate never reached ButterKnife.bind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_use_cost_config);
        unbinder = ButterKnife.bind(this);

        // The list starts from all stored models for argument 2, the same argument later passed to
        // findIsSelect and CarCommonBrandActivity.start.
        mCarModelAddAdapter = new CarModelAddAdapter(CarModelHelper.findAll(2));
        mCarModelAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarModelBean carModelBean = (CarModelBean) adapter.getItem(position);
            if (carModelBean != null) {
                // Flips the selection and saves it at once, matching the stored row by model_id,
                // so the findIsSelect query on submit sees the change.
                carModelBean.setSelect(!carModelBean.isSelect());
                carModelBean.saveOrUpdate("model_id=?", carModelBean.getModel_id());
            }
            mCarModelAddAdapter.notifyDataSetChanged();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F4F4F4)));
        // Each row gets one right-side delete item: red, full row height and 80 dp wide.
        mRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackgroundColorResource(R.color.color_ff0000)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(DisplayUtil.dipToPx(80));
            rightMenu.addMenuItem(deleteItem);
        });
        mRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            // Closes the open menu, then deletes the model from storage and removes it from the
            // adapter at that position, so a later reload on event 1007 does not bring it back.
            menuBridge.closeMenu();
            if (mCarModelAddAdapter != null) {
                CarModelBean carModelBean = mCarModelAddAdapter.getItem(position);
                if (carModelBean != null) {
                    carModelBean.delete();
                    mCarModelAddAdapter.remove(position);
                }
            }
        });
        mRecyclerView.setAdapter(mCarModelAddAdapter);
    }

    @OnClick({R.id.tv_area, R.id.tv_mileage, R.id.tv_car_model, R.id.tv_submit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_area:
                CitySelectActivity.start(this, false);
                break;
            case R.id.tv_mileage:
                CarMileageSelectActivity.start(this);
                break;
            case R.id.tv_car_model:
                CarCommonBrandActivity.start(this, 2);
                break;
            case R.id.tv_submit:
                //判断对比的车型
                List<CarModelBean> carModelBeanList = CarModelHelper.findIsSelect(2);
                // Submit goes through only with one or two selected models; zero, or more than
                // two, shows a toast and keeps the screen open.
                if (ListUtil.isNullOrEmpty(carModelBeanList)) {
                    ToastUtils.showCustomToast("请添加对比车型");
                    return;
                }
                if (!ListUtil.isNullOrEmpty(carModelBeanList) && carModelBeanList.size() > 2) {
                    ToastUtils.showCustomToast("最多添加两款车型");
                    return;
                }
                String carModelIdString = null;
                if (!ListUtil.isNullOrEmpty(carModelBeanList)) {
                    // Joins the model IDs with commas in query order: IDs "12" and "34" give
                    // "12,34", and a single ID gives just "12".
                    for (int i = 0; i < carModelBeanList.size(); i++) {
                        CarModelBean carModelBean = carModelBeanList.get(i);
                        if (i == 0) {
                            carModelIdString = carModelBean.getModel_id();
                        } else {
                            carModelIdString = carModelIdString + "," + carModelBean.getModel_id();
                        }
                    }
                }
                intent = new Intent();
                // Area and mileage are sent as whatever text the labels currently show, as read by
                // CommonUtils.getText.
                intent.putExtra("area", CommonUtils.getText(tvArea));
                intent.putExtra("mileage", CommonUtils.getText(tvMileage));
                intent.putExtra("modelId", carModelIdString);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * Runs on the main thread because it updates views. Code 1008 carries a CityBean whose name
     * fills the area label, 1016 carries a mileage string for the mileage label, and 1007 reloads
     * the model list from storage. A null or empty payload leaves the label unchanged, and a
     * payload of any other type fails the cast.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        if (eventObj.getEventCode() == 1008) {
            CityBean cityBean = (CityBean) eventObj.getO();
            if (cityBean != null) {
                tvArea.setText(cityBean.getName());
            }
        } else if (eventObj.getEventCode() == 1016) {
            String number = (String) eventObj.getO();
            if (!TextUtils.isEmpty(number)) {
                tvMileage.setText(number);
            }
        } else if (eventObj.getEventCode() == 1007) {
            mCarModelAddAdapter.setNewData(CarModelHelper.findAll(2));
        }
    }
}
