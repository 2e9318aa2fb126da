/*
 * Shows the car models of one series and records the one the user picks. It requests the model
 * list once the presenter loader finishes, flattens the nested series, group, engine and model
 * data into one list, and shows it or the empty view. A click stores the model through its save
 * method with a flag and a timestamp, posts it on event code 1007, and closes the series and brand
 * screens along with this one, so the whole picking chain returns to the caller.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarAgentModelAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.bean.CarModelData;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.widget.NoDataView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarCommonModelActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private Unbinder unbinder;
    private boolean loadFinished;
    /**
     * Created with null data; rows arrive only through setNewData in onData.
     */
    private CarAgentModelAdapter mCarSelectModelAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * flag decides how the picked model is stored: 1 and 2 save it, and any other value only posts
     * it.
     */
    public static void start(Context context, String seriesId, int flag) {
        Intent intent = new Intent(context, CarCommonModelActivity.class);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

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
        setContentView(R.layout.activity_car_common_model);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Read once here and captured by the click listener.
        int flag = getIntent().getIntExtra("flag", 0);
        mCarSelectModelAdapter = new CarAgentModelAdapter(null);
        mCarSelectModelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item makes the click do nothing.
            CarModelBean sonBean = mCarSelectModelAdapter.getItem(position);
            if (sonBean != null) {
                if (flag == 1) {
                    // Counts the models already marked selected under flag 1, to cap that
                    // selection.
                    List<CarModelBean> carModels = CarModelHelper.findIsSelect(1);
                    // 已选中不足5个时才选中
                    if (!ListUtil.isNullOrEmpty(carModels)) {
                        // With 4 already selected the new one is selected; with 5 or more it is
                        // saved unselected but still recorded with flag 1 and posted.
                        if (carModels.size() < 5) {
                            sonBean.setSelect(true);
                        } else {
                            sonBean.setSelect(false);
                        }
                    } else {
                        sonBean.setSelect(true);
                    }
                    // The timestamp is refreshed on every pick, even when the model is saved
                    // unselected.
                    sonBean.setInsertDate(System.currentTimeMillis());
                    sonBean.setFlag(1);
                    sonBean.save();
                } else if (flag == 2) {
                    // Flag 2 has no cap, so the model is always saved as selected.
                    sonBean.setInsertDate(System.currentTimeMillis());
                    sonBean.setSelect(true);
                    sonBean.setFlag(2);
                    sonBean.save();
                }
                // Posted for every flag value, including values that saved nothing.
                EventBus.getDefault().post(new EventObj<>(1007, sonBean));
                // Finishing the earlier screens before this one closes the whole chain in one
                // step.
                AppManager.getInstance().finishActivity(CarCommonSeriesActivity.class);
                AppManager.getInstance().finishActivity(CarCommonBrandActivity.class);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_fff2)));
        mRecyclerView.setAdapter(mCarSelectModelAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // A missing seriesId extra is passed on as null.
            mPresenter.getModelList(getIntent().getStringExtra("seriesId"));
            loadFinished = true;
        }
    }

    @Override
    public void onData(int what, Object data) {
        // Code 45 carries the model data and 46 a failure; other codes are ignored.
        switch (what) {
            case 45:
                CarModelData carModelData = (CarModelData) data;
                // A null or empty response returns without touching visibility, so the screen
                // keeps whatever it showed before.
                if (carModelData == null) {
                    return;
                }
                if (ListUtil.isNullOrEmpty(carModelData.getData())) {
                    return;
                }
                // Example: a series with one kept group holding two engines of 3 and 2 models
                // gives 5 rows.
                List<CarModelBean> carModelBeans = new ArrayList<>();
                for (int i = 0; i < carModelData.getData().size(); i++) {
                    CarModelData.CarModelSeries series = carModelData.getData().get(i);
                    if (series == null) {
                        continue;
                    }
                    if (ListUtil.isNullOrEmpty(series.getClassify_group())) {
                        continue;
                    }
                    for (int j = 0; j < series.getClassify_group().size(); j++) {
                        CarModelData.CarModelGroup modelGroup = series.getClassify_group().get(j);
                        if (modelGroup == null) {
                            continue;
                        }
                        // Groups whose classify text equals this literal are skipped, along with
                        // all their engines and models.
                        if (TextUtils.equals("在售", modelGroup.getClassify())) {
                            continue;
                        }
                        if (ListUtil.isNullOrEmpty(modelGroup.getEngine())) {
                            continue;
                        }
                        for (int k = 0; k < modelGroup.getEngine().size(); k++) {
                            CarModelData.CarModelChild modelChild = modelGroup.getEngine().get(k);
                            if (modelChild == null) {
                                continue;
                            }
                            if (ListUtil.isNullOrEmpty(modelChild.getModel_list())) {
                                continue;
                            }
                            // Every model is stamped with the id and name of its outer series, so
                            // each row carries them when it is picked and saved.
                            for (CarModelBean carModelBean : modelChild.getModel_list()) {
                                carModelBean.setSeries_id(series.getSeries_id());
                                carModelBean.setSeries_name(series.getSeries_name());
                                carModelBeans.add(carModelBean);
                            }
                        }
                    }
                }
                // Even when the response has data, the empty view is shown if every group was
                // filtered out.
                if (!ListUtil.isNullOrEmpty(carModelBeans)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    mCarSelectModelAdapter.setNewData(carModelBeans);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            case 46:
                mRecyclerView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
