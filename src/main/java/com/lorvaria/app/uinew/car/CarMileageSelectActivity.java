/*
 * Offers a fixed list of mileages and returns the one tapped. There is no server call: MILEAGES
 * feeds a small private adapter that writes each string into its row. A tap posts the string on
 * the default EventBus as event 1016 and finishes the screen. start uses plain startActivity with
 * no result code, so the value travels only through the bus.
 */
package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.widget.TitleBarView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the mileage of a use cost comparison. The mileage tapped is posted as event 1016 (text
 * such as "100000km", the form the config screen shows and sends on) and the screen closes.
 */
public class CarMileageSelectActivity extends BaseActivity {

    /** The mileages offered, in km. */
    static final List<String> MILEAGES = Arrays.asList("20000km", "50000km", "100000km", "150000km", "200000km", "300000km");

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CarMileageSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_mileage_select);
        unbinder = ButterKnife.bind(this);
        // The title is set in code, not taken from the layout.
        mTitleBarView.setTitle("行驶里程");

        // The adapter is given the shared constant list itself. Arrays.asList is fixed-size, so
        // rows cannot be added to or removed from it.
        MileageAdapter adapter = new MileageAdapter(MILEAGES);
        adapter.setOnItemClickListener((a, view, position) -> {
            String mileage = a.getItem(position);
            // A null item neither posts an event nor closes the screen.
            if (mileage != null) {
                EventBus.getDefault().post(new EventObj<>(1016, mileage));
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 1dp vertical divider in R.color.color_F4F4F4.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F4F4F4)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity.
     */
    private static class MileageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        MileageAdapter(List<String> data) {
            super(R.layout.item_car_mileage, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The mileage is shown as it is, unit included, e.g. "100000km".
            helper.setText(R.id.tv_name, item);
        }
    }
}
