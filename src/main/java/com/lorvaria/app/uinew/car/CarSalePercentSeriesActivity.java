/*
 * Final step of the car selection chain. It lists the series of a chosen group, and a single tap
 * records the series in the CarContrastEvent with flag 3. The same tap posts the event with code
 * 1006 and closes the brand screen, the group screen and this screen. There is no submit button,
 * so a tap completes the selection. If the intent carried no event, taps are ignored.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarSalePercentSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.utils.AppManager;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarSalePercentSeriesActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    private Unbinder unbinder;

    private CarContrastEvent mCarContrastEvent;

    /**
     * The carContrastEvent and seriesList extras must both be serializable; the keys match those
     * read in onCreate.
     */
    public static void start(Context context, List<CarSalePercentConfigBean.Series> seriesList, CarContrastEvent carContrastEvent) {
        Intent intent = new Intent(context, CarSalePercentSeriesActivity.class);
        intent.putExtra("carContrastEvent", carContrastEvent);
        intent.putExtra("seriesList", (Serializable) seriesList);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids unbinding when bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query_series);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();
        // This event carries the brand and group chosen earlier and is the only thing the click
        // handler updates.
        mCarContrastEvent = (CarContrastEvent) getIntent().getSerializableExtra("carContrastEvent");
        if (mCarContrastEvent != null) {
            tvSelect.setText(String.format("当前厂商：%s", mCarContrastEvent.getGroupName()));
        }
        List<CarSalePercentConfigBean.Series> seriesList = (List<CarSalePercentConfigBean.Series>) getIntent().getSerializableExtra("seriesList");
        // The adapter is only held locally because nothing else in the screen touches it after
        // setup.
        CarSalePercentSeriesAdapter mCarSaleAdapter = new CarSalePercentSeriesAdapter(seriesList);
        mCarSaleAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSalePercentConfigBean.Series series = (CarSalePercentConfigBean.Series) adapter.getItem(position);
            if (series != null) {
                if (mCarContrastEvent != null) {
                    // Flag 3 marks a series-level choice, the deepest level, on an event that
                    // already holds brand and group fields.
                    mCarContrastEvent.setFlag(3);
                    mCarContrastEvent.setSeriesId(series.getSeries_id());
                    mCarContrastEvent.setSeriesName(series.getSeries_name());
                    // Posting comes before the finish calls, so the subscriber gets the event
                    // while the earlier screens are being closed.
                    EventBus.getDefault().post(new EventObj<>(1006, mCarContrastEvent));
                    // Both earlier screens are finished through AppManager, returning the user to
                    // the screen that opened the brand list.
                    AppManager.getInstance().finishActivity(CarSalePercentBrandActivity.class);
                    AppManager.getInstance().finishActivity(CarSalePercentGroupActivity.class);
                    finish();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCarSaleAdapter);
    }
}
