/*
 * Shows an alphabetically indexed list of car brands taken from the launching intent and records
 * the user's pick in a CarContrastEvent. Tapping a brand's select control stores the brand and
 * opens CarSalePercentGroupActivity with that brand's groups and the same event. Tapping the row
 * content only stores the brand and updates the submit label. Submit posts the event on the
 * default EventBus wrapped in an EventObj with code 1006, then closes this screen.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarSalePercentBrandAdapter;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

public class CarSalePercentBrandActivity extends BaseActivity {

    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private int flag;

    private Unbinder unbinder;
    private CarContrastEvent mCarContrastEvent;
    private CarSalePercentBrandAdapter mCarBrandAdapter;

    /**
     * Launch entry point; the extra keys here must match those read in onCreate. The cast throws
     * ClassCastException if the caller passes a List implementation that is not Serializable.
     */
    public static void start(Context context, List<CarSalePercentConfigBean.Brand> brandList, int flag, boolean showSubmit) {
        Intent intent = new Intent(context, CarSalePercentBrandActivity.class);
        intent.putExtra("brandList", (Serializable) brandList);
        intent.putExtra("flag", flag);
        intent.putExtra("isShowSubmit", showSubmit);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings; the null check covers a destroy that happens before
        // bind ran.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_query_brand);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();
        // Defaults to 0 when absent. This value is handed to the adapter and to the group screen
        // and is never written into the event.
        flag = getIntent().getIntExtra("flag", 0);
        // The default of true keeps the submit button visible when a caller leaves the extra out.
        if (getIntent().getBooleanExtra("isShowSubmit", true)) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
        }
        // Unchecked cast; a missing extra yields null, which goes straight to setDatas.
        List<CarSalePercentConfigBean.Brand> brandList = (List<CarSalePercentConfigBean.Brand>) getIntent().getSerializableExtra("brandList");
        mCarBrandAdapter = new CarSalePercentBrandAdapter(this, flag);
        // The event is created once and then reused, so later picks overwrite its brand fields.
        // Flag 1 marks a brand-level choice. Marking the adapter before navigating keeps the
        // highlighted row in step with the event.
        mCarBrandAdapter.setOnSelectClick(brand -> {
            if (mCarContrastEvent == null) {
                mCarContrastEvent = new CarContrastEvent();
            }
            mCarContrastEvent.setFlag(1);
            mCarContrastEvent.setBrandId(brand.getBrand_id());
            mCarContrastEvent.setBrandName(brand.getBrand_name());
            mCarContrastEvent.setBrandCountry(brand.getBrand_country());
            tvSubmit.setText(String.format("添加%s", brand.getBrand_name()));
            mCarBrandAdapter.setBrandId(brand.getBrand_id());
            CarSalePercentGroupActivity.start(activity, brand.getSubset(), mCarContrastEvent, flag);
        });
        mCarBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, brand) -> {
            // Rows with a negative original position are ignored. Otherwise this does the same
            // recording as the select callback but stays on this screen.
            if (originalPosition >= 0) {
                if (mCarContrastEvent == null) {
                    mCarContrastEvent = new CarContrastEvent();
                }
                mCarContrastEvent.setFlag(1);
                mCarContrastEvent.setBrandId(brand.getBrand_id());
                mCarContrastEvent.setBrandName(brand.getBrand_name());
                mCarContrastEvent.setBrandCountry(brand.getBrand_country());
                tvSubmit.setText(String.format("添加%s", brand.getBrand_name()));
                mCarBrandAdapter.setBrandId(brand.getBrand_id());
            }
        });
        // The layout is configured and the adapter attached before the data is supplied last.
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(mCarBrandAdapter);
        mCarBrandAdapter.setDatas(brandList);
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The event is null until a brand has been tapped, so submitting with nothing
                // chosen shows a toast and stays open.
                if (mCarContrastEvent == null) {
                    ToastUtils.showCustomToast("请选择汽车品牌");
                    return;
                }
                // All three screens post code 1006. A subscriber tells the levels apart by the
                // event's flag: 1 for brand, 2 for group, 3 for series.
                EventBus.getDefault().post(new EventObj<>(1006, mCarContrastEvent));
                finish();
                break;
            default:
                break;
        }
    }
}
