/*
 * Shows one month's sales share of a picked brand, maker or series. Once the presenter is ready,
 * loaderFinish asks for the sales months and the picker config. Code 49 sets the month to the
 * latest on record, and code 84 keeps the config. Tapping the car name opens the brand picker on
 * the config's brands, and its 1006 event sets mCar. requestData needs both mCar and the month, so
 * whichever arrives last sends the share request, and the code-59 answer fills the list or shows
 * the no-data view.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.event.CarContrastEvent;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarSaleContrastAdapter;
import com.lorvaria.app.uinew.car.bean.CarSalePercentBean;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.widget.NoDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 销量占比: the share of a brand, maker or series (picked in the sales pickers, event 1006) in the
 * sales of its peers in the latest month on record, with each peer's sales and share.
 */
public class CarSalePercentActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Keeps the first requests in loaderFinish to one run, however often loaderFinish is called.
     */
    private boolean loadFinished;
    /**
     * True only between opening the picker from here and its first 1006 event, so picks made for
     * other screens are ignored.
     */
    private boolean picking;
    /**
     * The latest month on record, from the end date of code 49. It stays empty until then, which
     * holds back requestData.
     */
    private String month;
    /**
     * Picker config from code 84. While it is null, or has no brands, tapping the car name only
     * shows a toast.
     */
    private CarSalePercentConfigBean mConfigBean;
    private CarContrastEvent mCar;
    private PercentAdapter mPercentAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarSalePercentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sale_percent);
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPercentAdapter = new PercentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPercentAdapter);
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
            mPresenter.getCarSaleTimeCondition();
            // The config is asked for once, with every argument empty. Its brand list feeds the
            // picker.
            mPresenter.getCarSalePercentConfig("", "", "", "", "", "");
            loadFinished = true;
        }
    }

    @OnClick(R.id.tv_car)
    public void onViewClicked(View view) {
        if (mConfigBean == null || ListUtil.isNullOrEmpty(mConfigBean.getBrand())) {
            ToastUtils.showCustomToast("暂无可选车型");
            return;
        }
        picking = true;
        // Opens the picker on the config's brands, with 0 and true as its further arguments. The
        // pick comes back through onGetMessage.
        CarSalePercentBrandActivity.start(this, mConfigBean.getBrand(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Only a CarContrastEvent posted with code 1006 while this screen's pick is pending is
        // taken. The flag is cleared at once, so a later event does not replace the car.
        if (event.getEventCode() == 1006 && picking && event.getO() instanceof CarContrastEvent) {
            picking = false;
            mCar = (CarContrastEvent) event.getO();
            tvCar.setText(CarSaleContrastAdapter.nameOf(mCar));
            requestData();
        }
    }

    private void requestData() {
        // Returns quietly until the presenter, a picked car and the month are all known. Both
        // onData(49) and the pick call this, so the later of the two sends the request.
        if (mPresenter == null || mCar == null || TextUtils.isEmpty(month)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("brandGroup", mCar.getBrandId());
        // Deeper picks add their groups: flag 1 sends brandGroup only, flag 2 adds vendorGroup,
        // and flag 3 adds seriesGroup as well.
        if (mCar.getFlag() >= 2) {
            params.put("vendorGroup", mCar.getGroupId());
        }
        if (mCar.getFlag() == 3) {
            params.put("seriesGroup", mCar.getSeriesId());
        }
        // Start and end are the same month, so the share covers that single month.
        mPresenter.getCarSalePercent(month, month, params);
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 49:
                CarSaleTimeBean time = (CarSaleTimeBean) obj;
                // A null time bean leaves month empty, so no share request can be sent.
                if (time != null) {
                    month = time.getEnd_date();
                    tvTime.setText(String.format("统计月份：%s", month));
                    requestData();
                }
                break;
            case 84:
                mConfigBean = (CarSalePercentConfigBean) obj;
                break;
            case 59:
                CarSalePercentBean percent = (CarSalePercentBean) obj;
                // An empty or missing list clears the adapter and swaps the list for the no-data
                // view, so an old result is not left showing.
                if (percent != null && !ListUtil.isNullOrEmpty(percent.getData())) {
                    mNoDataView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mPercentAdapter.setNewData(percent.getData());
                } else {
                    mPercentAdapter.setNewData(null);
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /** A peer: name, sales, share in per cent and a bar as long as the share. */
    static class PercentAdapter extends BaseQuickAdapter<CarSalePercentBean.Item, BaseViewHolder> {
        PercentAdapter() {
            super(R.layout.item_car_sale_percent, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarSalePercentBean.Item item) {
            helper.setText(R.id.tv_name, item.getName());
            // Shows sales as a whole number of cars and the share text with a literal per-cent
            // sign. For example, 1200 and "12.5" give "1200辆  12.5%".
            helper.setText(R.id.tv_value, String.format("%d辆  %s%%", item.getSales(), item.getPercent()));
            // The bar takes the share as an int: the text from MathUtil.round with 0 places is
            // parsed and rounded, so the bar moves in whole per cents.
            helper.setProgress(R.id.progress_bar, (int) Math.round(Double.parseDouble(MathUtil.round(item.getPercent(), 0))));
        }
    }
}
