/*
 * Lets the user pick a car brand from an alphabetically indexed list, then either hands the choice
 * back over the event bus or moves on to the series screen. The brand list is requested once,
 * after the presenter loader finishes, and onData shows either the list or the empty view
 * depending on the result code. The launch extras set the mode: isBrand makes a click post the
 * brand and close, isShow adds an all-brands entry, and flag is passed unchanged down to the
 * series and model screens.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarBrandAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.gyf.immersionbar.ImmersionBar;

import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

public class CarCommonBrandActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    /**
     * Guards loaderFinish so the brand request is sent only the first time the loader completes,
     * not again if the callback repeats.
     */
    private boolean loadFinished;
    /**
     * When true, a brand click ends the flow here; when false, it opens the series screen for that
     * brand.
     */
    private boolean isBrand;
    private Unbinder unbinder;
    private CarBrandAdapter mCarBrandAdapter;
    private boolean isShow;

    @BindView(R.id.tv_all_brand)
    TextView tvAllBrand;
    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * Launches in the mode chosen by isBrand; isShow true also reveals the all-brands entry.
     */
    public static void start(Context context, boolean isBrand, boolean isShow) {
        Intent intent = new Intent(context, CarCommonBrandActivity.class);
        intent.putExtra("isBrand", isBrand);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isBrand) {
        Intent intent = new Intent(context, CarCommonBrandActivity.class);
        intent.putExtra("isBrand", isBrand);
        context.startActivity(intent);
    }

    /**
     * This overload sets no isBrand extra, so it reads as false and clicks go on to the series
     * screen carrying this flag.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, CarCommonBrandActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if the activity is destroyed before onCreate has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_common_brand);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        isBrand = getIntent().getBooleanExtra("isBrand", false);
        isShow = getIntent().getBooleanExtra("isShow", false);
        if (isShow) {
            tvAllBrand.setVisibility(View.VISIBLE);
            // Posts a brand with an empty name on code 1015, the same code a normal brand pick
            // uses, so listeners tell "no particular brand" apart by the empty name.
            tvAllBrand.setOnClickListener(v -> {
                CarBrandBean carBrandBean = new CarBrandBean();
                carBrandBean.setBrand_name("");
                EventBus.getDefault().post(new EventObj<>(1015, carBrandBean));
                finish();
            });
        }
        mCarBrandAdapter = new CarBrandAdapter(this);
        mCarBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            // A negative originalPosition is ignored, so only entries with a position in the
            // adapter's source data react to a click.
            if (originalPosition >= 0) {
                if (isBrand) {
                    EventBus.getDefault().post(new EventObj<>(1015, entity));
                    finish();
                } else {
                    // flag reads as 0 when the activity was started without one.
                    CarCommonSeriesActivity.start(activity, entity.getBrand_id(), getIntent().getIntExtra("flag", 0));
                }
            }
        });
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(mCarBrandAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        // The loader builds the presenter lazily, so mPresenter is only used from loaderFinish
        // onward.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            mPresenter.getBrandList();
            loadFinished = true;
        }
    }

    @Override
    public void onData(int what, Object data) {
        // Code 39 carries the brand page and 183 an error message; any other code is ignored.
        switch (what) {
            case 39:
                PageResponse<CarBrandBean> carBrandsResponse = (PageResponse<CarBrandBean>) data;
                // A null response or an empty list shows the empty view and leaves the adapter
                // data as it was.
                if (carBrandsResponse == null || ListUtil.isNullOrEmpty(carBrandsResponse.getData())) {
                    indexableLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    return;
                }
                indexableLayout.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                mCarBrandAdapter.setDatas(carBrandsResponse.getData());
                break;
            case 183:
                String message = (String) data;
                // An empty or null message shows no toast, but the empty view still replaces the
                // list.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCustomToast(message);
                }
                indexableLayout.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
