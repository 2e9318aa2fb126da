/*
 * Manages the car models queued for comparison, reloaded from CarModelHelper.findAll(1) on every
 * resume so models added on the brand screens appear on return. Tapping a row flips its selection
 * flag and saves it with the model_id condition. Swiping a row open offers a delete item that
 * deletes the bean, removes it from the list and posts it on EventBus. The add button opens the
 * brand picker while fewer than 20 rows are listed. The compare button opens the parameter
 * comparison only when one to five stored models are selected.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarModelAddAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:选择对比车型
 */
public class CarModelAddActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarModelAddActivity.class);
        context.startActivity(intent);
    }

    private Unbinder unbinder;
    private CarModelAddAdapter mCarModelAddAdapter;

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
        setContentView(R.layout.activity_car_model_add);
        unbinder = ButterKnife.bind(this);

        mCarModelAddAdapter = new CarModelAddAdapter(null);
        // The flag is saved before the redraw because the compare button reads selections from
        // storage, not from the adapter. notifyDataSetChanged runs even when the item is null.
        mCarModelAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarModelBean bean = (CarModelBean) adapter.getItem(position);
            if (bean != null) {
                bean.setSelect(!bean.isSelect());
                bean.saveOrUpdate("model_id=?", bean.getModel_id());
            }
            mCarModelAddAdapter.notifyDataSetChanged();
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F4F4F4)));
        //左右滑动
        mRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem swipeMenuItem = new SwipeMenuItem(activity);
            swipeMenuItem.setBackgroundColorResource(R.color.color_ff0000)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(DisplayUtil.dipToPx(80));
            rightMenu.addMenuItem(swipeMenuItem);
        });
        // Closes the menu, then deletes the bean, drops it from the adapter at the same position
        // and posts it with event code 1005 to EventBus subscribers.
        mRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            if (mCarModelAddAdapter != null) {
                CarModelBean bean = mCarModelAddAdapter.getItem(position);
                if (bean != null) {
                    bean.delete();
                    mCarModelAddAdapter.remove(position);
                    EventBus.getDefault().post(new EventObj<CarModelBean>(1005, bean));
                }
            }
        });
        mRecyclerView.setAdapter(mCarModelAddAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the whole list on every resume, including the first one after onCreate.
        mCarModelAddAdapter.setNewData(CarModelHelper.findAll(1));
    }

    @OnClick({R.id.tv_add_car, R.id.tv_car_contrast})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_car:
                // The cap counts rows in the adapter, meaning the list loaded at the last resume;
                // at 20 or more the toast shows and the brand screen is not opened.
                if (mCarModelAddAdapter != null && mCarModelAddAdapter.getData().size() >= 20) {
                    ToastUtils.showCustomToast("最多添加20款车型");
                    return;
                }
                CarCommonBrandActivity.start(this, 1);
                break;
            case R.id.tv_car_contrast:
                // Selection is read from storage: no selection, or more than five selected, stops
                // with a toast, so only one to five models reach the comparison screen. Example:
                // six selected gives the five-model toast.
                List<CarModelBean> list = CarModelHelper.findIsSelect(1);
                if (ListUtil.isNullOrEmpty(list)) {
                    ToastUtils.showCustomToast("请添加对比车型");
                    return;
                }
                if (list.size() > 5) {
                    ToastUtils.showCustomToast("最多添加5款车型");
                    return;
                }

                CarModelParamContrastActivity.start(this);
                break;
        }
    }
}
