/*
 * Shows one brand's car series. The brand id comes in as an intent extra, and once the presenter
 * loader finishes, the activity asks for the brand's series data (request 43) and its story list
 * (request 195); both replies come back through onData. The series reply becomes one
 * CarSeriesModel per category, kept in mCarSeriesModels, plus one radio button per non-empty
 * category whose id is its index in that list. Choosing a button swaps that category's groups into
 * the sticky grouped adapter and scrolls the tab strip, and tapping a series opens its detail
 * screen. The story list is only stored, for the title bar's right view.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.brand.BrandChannelMainActivity;
import com.lorvaria.app.uinew.brand.BrandChannelStoryActivity;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import com.lorvaria.app.uinew.car.adapter.CarSeriesListAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeries1Data;
import com.lorvaria.app.uinew.car.model.CarSeriesModel;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.TitleBarView;
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own IApiView, so presenter results come back through onData on this same
 * instance.
 */
public class CarSeriesListActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.iv_brand_img)
    ImageView ivBrandImg;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.scroll_view1)
    HorizontalScrollView mScrollView1;
    @BindView(R.id.radio_group1)
    RadioGroup radioGroup1;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyHeaderLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; it is null only if onCreate
     * never reached the bind call.
     */
    private Unbinder unbinder;
    private CarSeriesListAdapter mCarSeriesListAdapter;
    /**
     * Filled by request 195 and null until that reply arrives; while it is null or empty, the
     * title bar's right click does nothing.
     */
    private List<BrandStoryBean> mStoryBeanList;
    /**
     * Read from the intent in onCreate and passed to both requests and to every screen opened from
     * here; null if the activity was started without the extra.
     */
    private String brandId;
    /**
     * One entry per category in reply order, including categories that have no groups, so a radio
     * button id used as an index here finds its own category.
     */
    private List<CarSeriesModel> mCarSeriesModels;

    /**
     * The "brandId" key must match the one read in onCreate.
     */
    public static void start(Context context, String brandId) {
        Intent intent = new Intent(context, CarSeriesListActivity.class);
        intent.putExtra("brandId", brandId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding's unbind clears the view fields and throws if it is called a second time, so
        // it runs once per bind.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_list);
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        brandId = getIntent().getStringExtra("brandId");
        mTitleBarView.setOnRightViewClick(() -> {
            // Opens only the first story in the list from request 195.
            if (!ListUtil.isNullOrEmpty(mStoryBeanList))
                BrandChannelStoryActivity.start(this, mStoryBeanList.get(0).getId(), brandId);
        });


        mCarSeriesListAdapter = new CarSeriesListAdapter(this, null, true);
        // Positions are looked up in the adapter's current group list, not in mCarSeriesModels, so
        // they match whichever category tab is showing; the non-empty check only confirms that a
        // series reply has been processed.
        mCarSeriesListAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
            if (!ListUtil.isNullOrEmpty(mCarSeriesModels)) {
                List<CarSeriesModel.CarSeriesGroup> carSeriesGroupList = mCarSeriesListAdapter.getGroupList();
                CarSeriesBean carSeriesBean = carSeriesGroupList.get(groupPosition).getSeries().get(childPosition);
                if (carSeriesBean != null) {
                    CarSeriesDetailActivity.start(this, carSeriesBean.getSeries_id());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 10dp spacings are converted to pixels for the current screen density before they
        // reach the grouped decoration.
        mRecyclerView.addItemDecoration(new GroupedLinearItemDecoration(mCarSeriesListAdapter, DisplayUtil.dipToPx(10), null, 0, null, DisplayUtil.dipToPx(10), null));
        mRecyclerView.setAdapter(mCarSeriesListAdapter);

        // Keeps the header of the current group pinned at the top while its series scroll.
        stickyHeaderLayout.setSticky(true);
    }

    @Override
    public androidx.loader.content.Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The factory builds the presenter with this activity as its view and a new ApiModel.
        return new PresenterLoader<>(CarSeriesListActivity.this, () -> new ApiPresenter(CarSeriesListActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Set once both requests have been sent, so later loaderFinish calls do not fetch again; it
     * stays false while mPresenter is null, which lets a later call retry.
     */
    private boolean loadFinished;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            if (mPresenter != null) {
                mPresenter.getSeries1List(brandId);
                // Guests send uid "0", the same fallback the analytics event uses.
                if (mUserDetail != null)
                    mPresenter.getBrandStoryList(mUserDetail.getUid(), brandId);
                else
                    mPresenter.getBrandStoryList("0", brandId);
                loadFinished = true;
            }
        }
    }

    @OnClick({R.id.tv_brand_channel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_brand_channel:
                // Opens the brand channel for the same brand id; the switch handles only this one
                // view id.
                BrandChannelMainActivity.start(this, brandId);
                break;
        }
    }

    @Override
    public void onData(int requestCode, Object data) {
        switch (requestCode) {
            // series list of the brand
            case 43:
                // Request 43 carries the brand header and the category and series lists; a null
                // reply leaves the screen untouched.
                CarSeries1Data carSeries1Data = (CarSeries1Data) data;
                if (carSeries1Data != null) {
                    CarSeries1Data.BrandInfo brandInfo = carSeries1Data.getBrand_info();
                    if (brandInfo != null) {
                        Map<String, Object> map = new HashMap<>();
                        // The "series_list_count" event is sent with the uid (or "0"), brand id
                        // and brand name each time a reply with brand info arrives.
                        map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                        map.put("brand_id", brandInfo.getBrand_id());
                        map.put("brand_name", brandInfo.getBrand_name());
                        MobclickAgent.onEventObject(this, "series_list_count", map);

                        GlideUtils.loadImageView(this, brandInfo.getBrand_icon(), ivBrandImg, R.drawable.icon_default_brand);
                        // Shows the brand name followed by a fixed suffix.
                        tvBrandName.setText(String.format("%s品牌频道", brandInfo.getBrand_name()));
                    }
                    List<CarSeries1Data.CategoryList> categoryList = carSeries1Data.getCategory_list();
                    if (!ListUtil.isNullOrEmpty(categoryList)) {
                        // Rebuilt from scratch on each reply. Only the first category carries full
                        // series entries; the later categories refer back to them by id.
                        mCarSeriesModels = new ArrayList<>();

                        CarSeries1Data.CategoryList categoryList2 = categoryList.get(0);
                        CarSeriesModel carSeriesModel = new CarSeriesModel();
                        carSeriesModel.setSeries_category_name(categoryList2.getCategory_name());
                        List<CarSeries1Data.SeriesList> seriesList = categoryList2.getSeries_list();
                        if (!ListUtil.isNullOrEmpty(seriesList)) {
                            List<CarSeriesModel.CarSeriesGroup> carSeriesGroups = new ArrayList<>();
                            CarSeriesModel.CarSeriesGroup carSeriesGroup = null;
                            List<CarSeriesBean> carSeries = null;
                            // Type 0 entries are headers that start a new group, and other entries
                            // join the open group. For example, [header A, S1, S2, header B, S3]
                            // gives A:[S1, S2] and B:[S3].
                            for (int k = 0; k < seriesList.size(); k++) {
                                CarSeries1Data.SeriesList seriesList2 = seriesList.get(k);
                                if (seriesList2.getType() == 0) {
                                    // At k == 0 there is no earlier group, so the first header
                                    // only opens a group.
                                    if (k != 0 && carSeriesGroup != null) {
                                        carSeriesGroup.setSeries(carSeries);
                                        carSeriesGroups.add(carSeriesGroup);
                                    }
                                    carSeriesGroup = new CarSeriesModel.CarSeriesGroup();
                                    carSeriesGroup.setSeries_group_name(seriesList2.getData().getText());
                                    carSeries = new ArrayList<>();
                                } else {
                                    // Series listed before the first header have no group to join
                                    // and are dropped.
                                    if (carSeries != null)
                                        carSeries.add(seriesList2.getData());
                                }
                            }
                            // Closes the last open group, which no later header would add.
                            if (carSeriesGroup != null) {
                                carSeriesGroup.setSeries(carSeries);
                                carSeriesGroups.add(carSeriesGroup);
                            }
                            carSeriesModel.setGroups(carSeriesGroups);
                        }
                        mCarSeriesModels.add(carSeriesModel);

                        if (categoryList.size() > 1) {
                            for (int j = 1; j < categoryList.size(); j++) {
                                categoryList2 = categoryList.get(j);

                                carSeriesModel = new CarSeriesModel();
                                carSeriesModel.setSeries_category_name(categoryList2.getCategory_name());
                                List<Integer> series_id_list = categoryList2.getSeries_id_list();
                                // A category with no id list gets a model without groups; it later
                                // gets no radio button but still keeps its index.
                                if (!ListUtil.isNullOrEmpty(seriesList) && !ListUtil.isNullOrEmpty(series_id_list)) {
                                    List<CarSeriesBean> carSeries = new ArrayList<>();
                                    // The result follows the order of the first category's list,
                                    // not the id list. For example, ids [7, 3] against a list
                                    // holding S3 and then S7 give [S3, S7]. Ids are compared as
                                    // strings, and an id repeated in the id list adds that series
                                    // again.
                                    for (int i = 0; i < seriesList.size(); i++) {
                                        for (int k = 0; k < series_id_list.size(); k++) {
                                            if (seriesList.get(i).getType() == 1 && TextUtils.equals(seriesList.get(i).getData().getSeries_id(), series_id_list.get(k) + "")) {
                                                carSeries.add(seriesList.get(i).getData());
                                            }
                                        }
                                    }
                                    // Each later category becomes a single group named after the
                                    // category itself.
                                    CarSeriesModel.CarSeriesGroup carSeriesGroup = new CarSeriesModel.CarSeriesGroup();
                                    carSeriesGroup.setSeries_group_name(categoryList2.getCategory_name());
                                    carSeriesGroup.setSeries(carSeries);
                                    List<CarSeriesModel.CarSeriesGroup> carSeriesGroups = new ArrayList<>();
                                    carSeriesGroups.add(carSeriesGroup);
                                    carSeriesModel.setGroups(carSeriesGroups);
                                }
                                mCarSeriesModels.add(carSeriesModel);
                            }
                        }

                        //分类
                        if (!ListUtil.isNullOrEmpty(mCarSeriesModels)) {
                            for (int i = 0; i < mCarSeriesModels.size(); i++) {
                                CarSeriesModel carSeriesModel2 = mCarSeriesModels.get(i);
                                // Categories without groups get no button, but i still counts
                                // them, so button ids stay equal to list indexes and can have
                                // gaps.
                                if (carSeriesModel2 != null && !ListUtil
                                        .isNullOrEmpty(carSeriesModel2.getGroups())) {
                                    RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
                                            .inflate(R.layout.item_tab_radiobutton1,
                                                    null);
                                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                            RadioGroup.LayoutParams.WRAP_CONTENT,
                                            RadioGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, 0, DisplayUtil.dipToPx(10), 0);
                                    radioButton.setLayoutParams(layoutParams);
                                    // This id is also the index into mCarSeriesModels read by the
                                    // change listener and by scrollToFocus.
                                    radioButton.setId(i);
                                    radioButton.setText(carSeriesModel2.getSeries_category_name());
                                    // The first button is checked before addView, so the group
                                    // records it as checked without a callback; the listener is
                                    // attached only afterwards.
                                    radioButton.setChecked(i == 0);
                                    radioGroup1.addView(radioButton);
                                }
                            }

                            // The first category is loaded directly because the initial check
                            // fires no callback; the second argument is true only for the first
                            // category.
                            mCarSeriesListAdapter.setGroupList(mCarSeriesModels.get(0).getGroups(), true);

                            radioGroup1.setOnCheckedChangeListener((group, checkedId) -> {
                                if (!ListUtil.isNullOrEmpty(mCarSeriesModels)) {
                                    // checkedId is used directly as the index, which relies on the
                                    // ids set above.
                                    mCarSeriesListAdapter.setGroupList(mCarSeriesModels.get(checkedId).getGroups(), checkedId == 0);
                                    scrollToFocus(mScrollView1, radioGroup1, checkedId);
                                    scrollToFocus(mScrollView1, radioGroup1, checkedId);
                                }
                            });
                        }
                    }
                }
                break;
            // brand story list
            case 195:
                // Only the page's list is kept.
                PageResponse<BrandStoryBean> pageResponse = (PageResponse<BrandStoryBean>) data;
                if (pageResponse != null) {
                    mStoryBeanList = pageResponse.getList();
                }
                break;
        }
    }

    /**
     * Scrolls the tab strip to the button with the given id. If the button's right edge already
     * lies within StaticFeild.width, the strip goes back to 0; otherwise it scrolls to the
     * button's left edge. With a width of 1080, a button at x 900 and 150 wide ends at 1050 and
     * gives 0, while one at x 1000 ends at 1150 and scrolls to 1000.
     */
    private void scrollToFocus(HorizontalScrollView scrollView, RadioGroup radioGroup, int position) {
        RadioButton focusView = radioGroup.findViewById(position);
        int x = (int) focusView.getX();
        if (focusView.getWidth() + x < StaticFeild.width) {
            x = 0;
        }
        final int finalX = x;
        int finalY = (int) focusView.getY();
        scrollView.smoothScrollTo(finalX, finalY);
        // When this is called from the change listener the button is already checked, so setting
        // it again changes nothing and fires no new event.
        focusView.setChecked(true);
    }
}
