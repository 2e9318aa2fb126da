/*
 * Loads every brand once the presenter is ready and shows them in an IndexableLayout grouped by
 * index letter. The code 39 reply replaces the adapter's brands, or shows the no-data view when
 * its data is null or empty. The code 183 reply carries an error message, which is passed to
 * showError, and it also shows the no-data view. Tapping a brand opens the series list for that
 * brand id.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarBrandAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * 按品牌选车 ("-native-selectCar"): every brand by index letter; a brand opens its series list.
 */
public class CarModelCollectActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Guards the brand request so that it is sent only on the first loaderFinish.
     */
    private boolean loadFinished;
    private CarBrandAdapter mCarBrandAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarModelCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_collect);
        unbinder = ButterKnife.bind(this);
        mCarBrandAdapter = new CarBrandAdapter(this);
        mCarBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, brand) -> {
            // Only taps with a non-negative original position and a brand object open the series
            // list; all other taps are ignored.
            if (originalPosition >= 0 && brand != null) {
                CarSeriesListActivity.start(this, brand.getBrand_id());
            }
        });
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(mCarBrandAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // mPresenter is only present after the loader delivers it, so the brand list is requested
        // here rather than in onCreate.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getBrandList();
            loadFinished = true;
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 39:
                PageResponse<CarBrandBean> page = (PageResponse<CarBrandBean>) obj;
                // The no-data view is hidden only for a non-empty reply; an empty reply shows it
                // without clearing brands already set.
                if (page != null && !ListUtil.isNullOrEmpty(page.getData())) {
                    mNoDataView.setVisibility(View.GONE);
                    mCarBrandAdapter.setDatas(page.getData());
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            case 183:
                // Error code 0 is passed along with the message carried in the reply.
                showError(0, (String) obj);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
