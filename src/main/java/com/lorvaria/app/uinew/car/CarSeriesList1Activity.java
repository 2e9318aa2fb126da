/*
 * Shows a brand's car series in two swipeable tabs, on sale and stopped, using the brand id passed
 * in the launching Intent. When the presenter loader finishes, loaderFinish requests the series
 * list once. The presenter delivers the result through onData, which splits each series group by
 * its stop-sale flag into two group lists. Each list goes to its own CarSeriesFragment inside a
 * ViewPager, and the SlidingTabLayout follows that pager, opening on the second tab when nothing
 * is on sale.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.uinew.car.fragment.CarSeriesFragment;
import com.lorvaria.app.utils.ListUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesList1Activity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {


    private Unbinder unbinder;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String brandId;//品牌id
    /**
     * Guards loaderFinish so the series request is sent only on the first call for this activity
     * instance.
     */
    private boolean loadFinished;
    /**
     * Holds copies of groups containing only series flagged "0". It stays null until onData
     * handles a series response, and a null list reaches its fragment, which then shows the
     * no-data view.
     */
    private List<CarSeriesData.CarSeriesGroup> onCarSeriesGroupList;
    private List<CarSeriesData.CarSeriesGroup> offCarSeriesGroupList;

    /**
     * The id goes under the "brandId" extra that onCreate reads back, so the two key strings must
     * match.
     */
    public static void start(Context context, String brandId) {
        Intent starter = new Intent(context, CarSeriesList1Activity.class);
        starter.putExtra("brandId", brandId);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_list);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();


        // loaderFinish sends this field with its request, so a missing extra means the series list
        // is requested with null.
        brandId = getIntent().getStringExtra("brandId");
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            mPresenter.getSeriesList(brandId);
            loadFinished = true;
        }
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left://退出
                finish();
                break;
        }
    }

    @Override
    public void onData(int code, Object o) {
        // Only this code carries a CarSeriesData. For any other code the split is skipped, but the
        // tabs below are still rebuilt from whatever the two list fields hold at that moment.
        if (code == 43) {
            CarSeriesData carBrandListData = (CarSeriesData) o;
            if (carBrandListData != null && !ListUtil.isNullOrEmpty(carBrandListData.getData())) {
                // Only the first brand entry of the response is read; any further entries are
                // ignored.
                CarSeriesData.CarSeriesBrand carBrandData = carBrandListData.getData().get(0);
                if (carBrandData != null && !ListUtil.isNullOrEmpty(carBrandData.getSeries_group())) {
                    onCarSeriesGroupList = new ArrayList<>();
                    offCarSeriesGroupList = new ArrayList<>();
                    // Each source group is copied, not changed. For a group whose series have
                    // stop-sale values "0", "1", "0", the on-sale copy gets two series and the
                    // stopped copy gets one, and both keep the original group id and name.
                    for (CarSeriesData.CarSeriesGroup series_group : carBrandData.getSeries_group()) {
                        if (series_group != null && !ListUtil.isNullOrEmpty(series_group.getSeries())) {
                            List<CarSeriesBean> onCarSeriesGroup = new ArrayList<>();
                            List<CarSeriesBean> offCarSeriesGroup = new ArrayList<>();
                            for (CarSeriesBean series : series_group.getSeries()) {
                                // Values other than "0" and "1", including null, put the series in
                                // neither tab.
                                if (TextUtils.equals("0", series.getStop_sale())) {  //0 在售，1停售
                                    onCarSeriesGroup.add(series);
                                } else if (TextUtils.equals("1", series.getStop_sale())) {
                                    offCarSeriesGroup.add(series);
                                }
                            }
                            // A copy is added only when it has at least one series, so a group
                            // that is wholly on sale adds nothing to the stopped tab.
                            if (!ListUtil.isNullOrEmpty(onCarSeriesGroup)) {
                                CarSeriesData.CarSeriesGroup carSeriesGroup = new CarSeriesData.CarSeriesGroup();
                                carSeriesGroup.setSeries(onCarSeriesGroup);
                                carSeriesGroup.setSeries_group_id(series_group.getSeries_group_id());
                                carSeriesGroup.setSeries_group_name(series_group.getSeries_group_name());
                                onCarSeriesGroupList.add(carSeriesGroup);
                            }
                            if (!ListUtil.isNullOrEmpty(offCarSeriesGroup)) {
                                CarSeriesData.CarSeriesGroup carSeriesGroup = new CarSeriesData.CarSeriesGroup();
                                carSeriesGroup.setSeries(offCarSeriesGroup);
                                carSeriesGroup.setSeries_group_id(series_group.getSeries_group_id());
                                carSeriesGroup.setSeries_group_name(series_group.getSeries_group_name());
                                offCarSeriesGroupList.add(carSeriesGroup);
                            }
                        }
                    }
                }
            }

        }

        // Title order must match the fragment order below: index 0 is the on-sale tab and index 1
        // the stopped tab.
        List<String> titleList = new ArrayList<>();
        titleList.add("在售");
        titleList.add("停售");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CarSeriesFragment.newInstance(brandId, onCarSeriesGroupList));
        fragmentList.add(CarSeriesFragment.newInstance(brandId, offCarSeriesGroupList));


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        // With no on-sale groups, whether the list is null or empty, the pager opens on the
        // stopped tab instead of an empty first page.
        if (ListUtil.isNullOrEmpty(onCarSeriesGroupList))
            slidingTabLayout.setCurrentTab(1);
    }
}
