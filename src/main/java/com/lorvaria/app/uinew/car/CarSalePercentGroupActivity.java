/*
 * Lists the series groups of a brand chosen on the brand screen and adds a group to the
 * CarContrastEvent received through the intent. Tapping a row's child view records the group with
 * flag 2 and opens CarSalePercentSeriesActivity with its series. Tapping the row itself only
 * records the group and updates the submit label. Submit posts the event with code 1006, closes
 * the brand screen through AppManager, then closes itself. If the intent carried no event, taps
 * change nothing and submit only shows a toast.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarSalePercentGroupAdapter;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.utils.AppManager;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarSalePercentGroupActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private int flag;

    private Unbinder unbinder;

    private CarSalePercentGroupAdapter mCarSaleGroupAdapter;
    private CarContrastEvent mCarContrastEvent;

    private boolean loadFinished;

    /**
     * The event is stored as a Serializable extra, so the caller's object must be serializable.
     * The keys must match those read in onCreate.
     */
    public static void start(Context context, List<CarSalePercentConfigBean.Group> groupList, CarContrastEvent carContrastEvent, int flag) {
        Intent intent = new Intent(context, CarSalePercentGroupActivity.class);
        intent.putExtra("groupList", (Serializable) groupList);
        intent.putExtra("carContrastEvent", carContrastEvent);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unbinding when bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query_group);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();
        // Read for the adapter only; it is not forwarded to the series screen.
        flag = getIntent().getIntExtra("flag", 0);
        // Without this event the header stays unset and both click handlers do nothing, because
        // they only extend an existing event.
        mCarContrastEvent = (CarContrastEvent) getIntent().getSerializableExtra("carContrastEvent");
        if (mCarContrastEvent != null) {
            tvSelect.setText(String.format("当前品牌：%s", mCarContrastEvent.getBrandName()));
        }
        List<CarSalePercentConfigBean.Group> groupList = (List<CarSalePercentConfigBean.Group>) getIntent().getSerializableExtra("groupList");
        mCarSaleGroupAdapter = new CarSalePercentGroupAdapter(groupList, flag);
        // The child view acts as the drill-down control. It records the group, highlights the row
        // by position, then opens the series screen with the updated event.
        mCarSaleGroupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CarSalePercentConfigBean.Group group = (CarSalePercentConfigBean.Group) adapter.getItem(position);
            if (group != null) {
                if (mCarContrastEvent != null) {
                    // Flag 2 marks the event as carrying a group on top of the brand fields set
                    // earlier.
                    mCarContrastEvent.setFlag(2);
                    mCarContrastEvent.setGroupId(group.getSeries_group_id());
                    mCarContrastEvent.setGroupName(group.getSeries_group_name());
                    tvSubmit.setText(String.format("添加%s", group.getSeries_group_name()));
                    mCarSaleGroupAdapter.setSelectPosition(position);
                    CarSalePercentSeriesActivity.start(activity, group.getSubset(), mCarContrastEvent);
                }
            }
        });
        // A plain row tap selects without navigating, so the user can submit at group level.
        mCarSaleGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSalePercentConfigBean.Group group = (CarSalePercentConfigBean.Group) adapter.getItem(position);
            if (group != null) {
                if (mCarContrastEvent != null) {
                    mCarContrastEvent.setFlag(2);
                    mCarContrastEvent.setGroupId(group.getSeries_group_id());
                    mCarContrastEvent.setGroupName(group.getSeries_group_name());
                    tvSubmit.setText(String.format("添加%s", group.getSeries_group_name()));
                    mCarSaleGroupAdapter.setSelectPosition(position);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCarSaleGroupAdapter);
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Null here means no event arrived from the brand screen, not that no group was
                // tapped. With an event present but no group tapped, submit posts the brand-level
                // event unchanged.
                if (mCarContrastEvent == null) {
                    ToastUtils.showCustomToast("请选择厂商");
                    return;
                }
                EventBus.getDefault().post(new EventObj<>(1006, mCarContrastEvent));
                // The brand screen is closed as well, so the user returns past the whole selection
                // chain.
                AppManager.getInstance().finishActivity(CarSalePercentBrandActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
