/*
 * Shows the detail page for one car series, chosen by the "seriesId" extra that start puts on the
 * Intent. onCreate binds the views, builds a three-tab pager (only when an id is present) and sets
 * up three horizontal lists. It also adds a scroll listener that fades the title bar in and shows
 * a pinned copy of the tab strip. Once the presenter is ready, loaderFinish sends six presenter
 * requests a single time, and each result comes back to onData under an integer code that picks
 * which section to fill. EventBus messages and onResume keep the city label and the local
 * model-count badge current, and contrastBean with isHigh lets the low/high buttons swap lists
 * without a new request.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.CitySelectActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.car.adapter.CarSeriesDetailContrastAdapter;
import com.lorvaria.app.uinew.car.adapter.CarSeriesNCAPVideoAdapter;
import com.lorvaria.app.uinew.car.adapter.CarSeriesRecommendAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesGalleyBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPVideoBean;
import com.lorvaria.app.uinew.car.fragment.CarSeriesKouBeiFragment;
import com.lorvaria.app.uinew.car.fragment.CarSeriesModelFragment;
import com.lorvaria.app.uinew.car.fragment.CarSeriesSaleFragment;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.utils.statusbar.StatusBarUtil;
import com.lorvaria.app.widget.MyViewPager;
import com.lorvaria.app.widget.Star;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.wihaohao.PageGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Acts as the ApiConstact.IApiView for its own ApiPresenter. Every network result for this screen
 * arrives through onData.
 */
public class CarSeriesDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_car_series_focus)
    TextView tvCarSeriesFocus;
    @BindView(R.id.tv_car_series_follow)
    TextView tvCarSeriesFollow;
    @BindView(R.id.tv_model_num)
    TextView tvModelNum;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_no_gird)
    TextView tvNoGrid;
    @BindView(R.id.ll_car_series)
    LinearLayout llCarSeries;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.vp_grid_view)
    PageGridView<CarSeriesConfigBean> pageGridView;
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_level)
    TextView tvCarLevel;
    @BindView(R.id.tv_car_driver)
    TextView tvCarDriver;
    @BindView(R.id.tv_car_liter)
    TextView tvCarLiter;
    @BindView(R.id.tv_car_maker)
    TextView tvCarMaker;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.slidingTabLayout1)
    SlidingTabLayout slidingTabLayout1;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.recycler_view1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_low_config)
    TextView tvLowConfig;
    @BindView(R.id.tv_high_config)
    TextView tvHighConfig;
    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.rating_star)
    Star ratingStar;
    @BindView(R.id.tv_c_ncap)
    TextView tvNCAP;

    /**
     * Holds one dot view per banner image, in page order. initIndicator rebuilds it, and the
     * banner listener reads it by page position modulo the image count.
     */
    private final List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * Holds the raw banner position that was last marked selected, so the next page change can
     * reset that dot. The value can pass the list size while the banner loops, which is why it is
     * reduced modulo the size before use.
     */
    private int lastPosition = 0;
    private final int mIndicatorSelectedResId = R.drawable.indicator_current;
    private final int mIndicatorUnselectedResId = R.drawable.indicator_normal;
    private CarSeriesRecommendAdapter mRecommendAdapter;
    private CarSeriesDetailContrastAdapter mContrastAdapter;
    private CarSeriesNCAPVideoAdapter mNCAPVideoAdapter;
    /**
     * Holds the latest contrast result from code 78, so the low/high buttons can switch lists
     * locally. It stays null until that result arrives, and the buttons do nothing before then.
     */
    private CarSeriesContrastBean contrastBean;
    /**
     * Records which contrast list the adapter shows. It starts true because code 78 first fills
     * the adapter with the top list.
     */
    private boolean isHigh = true;

    private String seriesId;
    /**
     * Makes sure loaderFinish sends its requests only once, even if the loader is delivered again.
     */
    private boolean loadFinished;

    /**
     * Launches the page for one series id, passed as a String extra. onCreate reads it back with
     * getSerializableExtra, and the cast works because String is Serializable. The recommend list
     * also calls this to open another series on top of the current one.
     */
    public static void start(Context context, String seriesId) {
        Intent intent = new Intent(context, CarSeriesDetailActivity.class);
        intent.putExtra("seriesId", seriesId);
        context.startActivity(intent);
    }

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate reached ButterKnife.bind.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts the locally saved models each time the page returns to the foreground, so the
        // badge reflects changes made while another screen was on top.
        initCarModelNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks up each
        // @BindView id in the inflated layout.
        setContentView(R.layout.activity_car_series_detail);
        unbinder = ButterKnife.bind(this);

        // Registers rlTitle as the title bar with ImmersionBar and asks for dark status bar icons.
        ImmersionBar.with(this)
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();

        // Reads the city from the MMKV key "city" and falls back to a fixed default name when
        // nothing is stored. onGetMessage writes the same key.
        tvCity.setText(MMKVUtils.getInstance().decodeString("city", "北京"));

        seriesId = (String) getIntent().getSerializableExtra("seriesId");

        // When seriesId is empty, no tabs or fragments are created, loaderFinish sends no
        // requests, and the lists stay empty.
        if (!TextUtils.isEmpty(seriesId)) {
            List<String> titles = new ArrayList<>();
            titles.add("车型");
            titles.add("销量");
            titles.add("口碑");

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(CarSeriesModelFragment.newInstance(seriesId));
            fragments.add(CarSeriesSaleFragment.newInstance(seriesId));
            fragments.add(CarSeriesKouBeiFragment.newInstance(seriesId));

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

            viewPager.setAdapter(adapter);
            // Setting the limit to the fragment count (3) keeps every tab page alive, so switching
            // tabs does not recreate them.
            viewPager.setOffscreenPageLimit(fragments.size());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Passes the newly selected index to MyViewPager.resetHeight. This runs on
                    // swipes and also on tab taps from either strip.
                    viewPager.resetHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Both strips follow the same pager, so they always show the same selection.
            // slidingTabLayout1 is the pinned copy that the scroll listener shows and hides.
            slidingTabLayout.setViewPager(viewPager);
            slidingTabLayout1.setViewPager(viewPager);
            // Only the inline strip scrolls the page on a tap; taps on the pinned copy just change
            // the tab.
            slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // post defers the scroll until the tab change has been laid out. The target is
                    // the strip's top minus the 50dp title bar minus the status bar, which puts
                    // the strip just under the title. For example, a top of 1200px, a 50dp bar of
                    // 150px at 3x density and a 72px status bar give a scroll to 978.
                    mScrollView.post(() -> {
                        mScrollView.smoothScrollTo(0, slidingTabLayout.getTop() - DisplayUtil.dipToPx(50) - StatusBarUtil.getStatusBarHeight(activity));
                    });
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }


        // Starts with no data, and code 79 fills it later. A tap opens the video screen with the
        // adapter's full list, the tapped bean and its index.
        mNCAPVideoAdapter = new CarSeriesNCAPVideoAdapter(null, false);
        mNCAPVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesNCAPVideoBean bean = (CarSeriesNCAPVideoBean) adapter.getItem(position);
            if (bean != null) {
                CarSeriesNCAPVideoActivity.start(activity, mNCAPVideoAdapter.getData(), bean, position);
            }
        });

        // Nested scrolling is turned off on each horizontal list inside the NestedScrollView, so
        // vertical drags go to the outer scroll view.
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView2.setAdapter(mNCAPVideoAdapter);

        // Code 78 fills this adapter, and the low/high buttons swap its list afterwards.
        mContrastAdapter = new CarSeriesDetailContrastAdapter(null);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView1.setAdapter(mContrastAdapter);

        mRecommendAdapter = new CarSeriesRecommendAdapter(null);
        // A tap on a recommended series opens a new instance of this activity for that series.
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = (CarSeriesBean) adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(activity, bean.getSeries_id());
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Puts a 15dp white divider between recommended cards.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(mRecommendAdapter);


        // View.setOnScrollChangeListener only exists from API 23. On older devices the title bar
        // keeps its first look and the pinned strip never appears.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // show the pinned tab bar once the inline one scrolls under the title bar
                int scrollDistance = DisplayUtil.dipToPx(50) + scrollY + StatusBarUtil.getStatusBarHeight(activity);
                // For example, with a 150px bar, a 72px status bar and the strip's top at 1200,
                // the pinned copy appears once scrollY reaches 978.
                if (scrollDistance >= slidingTabLayout.getTop()) {
                    slidingTabLayout1.setVisibility(View.VISIBLE);
                } else {
                    slidingTabLayout1.setVisibility(View.GONE);
                }

                // Holds a whole ARGB colour, not an alpha byte. A value of 0 is fully transparent.
                int alpha = 0;
                // Sets the fade distance in pixels: the bar goes from transparent to opaque white
                // over the first 300px of scroll.
                int scrollAlpha = 300;

                // At the top, the bar is transparent, the back arrow and city are white, and the
                // title is hidden.
                if (scrollY <= 0) {
                    alpha = 0;
                    ivBack.setImageResource(R.drawable.arrow_left_white_bold);
                    tvCity.setTextColor(getColor(R.color.white));
                    tvTitleName.setVisibility(View.GONE);
                } else if (scrollY >= scrollAlpha) {
                    alpha = Color.WHITE;
                    ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                    tvCity.setTextColor(getColor(R.color.color_243356));
                    tvTitleName.setVisibility(View.VISIBLE);
                } else {
                    // In between, the ratio scales the colour, so scrollY 150 gives 0.5 passed to
                    // ColorUtils.changeAlpha with white. The arrow, city colour and title keep
                    // whatever the last threshold branch set.
                    float scrollRatio = ((float) scrollY / (float) scrollAlpha);
                    alpha = ColorUtils.changeAlpha(Color.WHITE, scrollRatio);
                }
                rlTitle.setBackgroundColor(alpha);
            });
        }
    }

    @NonNull
    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, @Nullable Bundle args) {
        return new PresenterLoader<>(CarSeriesDetailActivity.this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    /**
     * Uses mPresenter, so it must run only after the presenter has been delivered. It sends the
     * series info, gallery, config, contrast, NCAP and recommend requests, and each result arrives
     * in onData.
     */
    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && !TextUtils.isEmpty(seriesId)) {

            // The uid comes from the logged-in user, with "0" sent when there is no user detail.
            // That lets the series info report the follow state.
            if (mUserDetail != null) {
                mPresenter.getCarSeriesInfo(mUserDetail.getUid(), seriesId);
            } else {
                mPresenter.getCarSeriesInfo("0", seriesId);
            }

            mPresenter.getCarSeriesGallery(seriesId);
            mPresenter.getCarSeriesConfig(seriesId);
            mPresenter.getSeriesContrastM(seriesId);
            mPresenter.getSeriesNCAP(seriesId);
            mPresenter.getSeriesRecommendBySeriesIdM(seriesId);
            // The flag is set after the requests go out, so any later call skips them.
            loadFinished = true;
        }
    }

    /**
     * One handler covers all nine clickable ids, and the view id chooses the action.
     */
    @OnClick({R.id.iv_back, R.id.tv_car_param, R.id.tv_car_series_focus, R.id.tv_car_series_follow, R.id.tv_city, R.id.tv_bug_calculation, R.id.tv_add_model, R.id.tv_low_config, R.id.tv_high_config})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_model:
                CarModelAddActivity.start(this);
                break;
            case R.id.tv_bug_calculation:
                CarBuyCalculationActivity.start(this);
                break;
            case R.id.tv_car_param:
                if (!TextUtils.isEmpty(seriesId)) {
                    CarModelParamActivity.start(this, seriesId, 0);
                }
                break;
            case R.id.tv_car_series_focus:
            case R.id.tv_car_series_follow:
                // Stops here when isLogin(true) reports no login, so no follow request is sent.
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                if (!TextUtils.isEmpty(seriesId) && mUserDetail != null) {
                    // Both follow buttons send the same request with type "1". The new state comes
                    // back as code 70.
                    mPresenter.createFollow(mUserDetail, "1", seriesId);
                }
                break;
            case R.id.tv_city:
                // Opens city selection. The chosen city returns as EventBus code 1008, which
                // onGetMessage handles.
                CitySelectActivity.start(this, false);
                break;
            case R.id.tv_low_config:
                // The switch only happens when contrast data has loaded and the standard list is
                // non-empty; otherwise the click does nothing and the colours stay as they were.
                // isHigh is passed to the adapter before setNewData, so the new list is drawn in
                // the matching mode.
                if (null != contrastBean && !ListUtil.isNullOrEmpty(contrastBean.getStandard())) {
                    isHigh = false;
                    tvHighConfig.setTextColor(getResources().getColor(R.color.color_243356));
                    tvLowConfig.setTextColor(getResources().getColor(R.color.color_E80000));
                    if (null != mContrastAdapter) {
                        mContrastAdapter.setHigh(isHigh);
                        mContrastAdapter.setNewData(contrastBean.getStandard());
                    }
                }
                break;
            case R.id.tv_high_config:
                // This mirrors the low button, using the top list and the opposite colours.
                if (null != contrastBean && !ListUtil.isNullOrEmpty(contrastBean.getTop())) {
                    isHigh = true;
                    tvHighConfig.setTextColor(getResources().getColor(R.color.color_E80000));
                    tvLowConfig.setTextColor(getResources().getColor(R.color.color_243356));
                    if (null != mContrastAdapter) {
                        mContrastAdapter.setHigh(isHigh);
                        mContrastAdapter.setNewData(contrastBean.getTop());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the views can be touched directly. Code 1008
     * carries a CityBean that is shown and saved to MMKV, and code 1009 triggers a recount of the
     * model badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        int eventType = eventObj.getEventCode();
        switch (eventType) {
            case 1008:
                CityBean cityBean = (CityBean) eventObj.getO();
                if (cityBean != null) {
                    tvCity.setText(cityBean.getName());
                    MMKVUtils.getInstance().encode("city", cityBean.getName());
                }
                break;
            case 1009:
                initCarModelNum();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the CarModelHelper.findAll(1) results. The badge shows that count, and it is hidden
     * when the list is null or empty.
     */
    private void initCarModelNum() {
        List<CarModelBean> modelBeanList = CarModelHelper.findAll(1);
        if (!ListUtil.isNullOrEmpty(modelBeanList)) {
            tvModelNum.setVisibility(View.VISIBLE);
            tvModelNum.setText(String.format("%d", modelBeanList.size()));
        } else {
            tvModelNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onData(int code, Object data) {
        // Each case casts data to the type its request returns. A null result changes nothing in
        // that section.
        switch (code) {
            case 72:
                CarSeries1Bean carSeriesBean = (CarSeries1Bean) data;
                if (carSeriesBean != null) {
                    //友盟
                    Map<String, Object> params = new HashMap<>();
                    // Sends an analytics event with the uid, using "0" when logged out, plus the
                    // series id and name.
                    params.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    params.put("series_id", carSeriesBean.getSeriesId());
                    params.put("series_name", carSeriesBean.getSeriesName());
                    MobclickAgent.onEventObject(this, "series_count", params);
                    tvTitleName.setText(carSeriesBean.getSeriesName());
                    tvCarName.setText(carSeriesBean.getSeriesName());
                    // When both prices round to "0.00" at two places, the upcoming-launch text is
                    // shown. Otherwise the raw strings are joined, so a min of "12.5" and a max of
                    // "20" give "12.5-20万".
                    if (TextUtils.equals("0.00", MathUtil.round(carSeriesBean.getMinPrice(), 2)) && TextUtils.equals("0.00", MathUtil.round(carSeriesBean.getMaxPrice(), 2))) {
                        tvCarPrice.setText("即将上市");
                    } else {
                        tvCarPrice.setText(String.format("%s-%s万", carSeriesBean.getMinPrice(), carSeriesBean.getMaxPrice()));
                    }
                    // Each tag becomes visible only when its text is non-empty, and nothing here
                    // hides a tag again.
                    if (!TextUtils.isEmpty(carSeriesBean.getLevelName())) {
                        tvCarLevel.setVisibility(View.VISIBLE);
                        tvCarLevel.setText(carSeriesBean.getLevelName());
                    }
                    if (!TextUtils.isEmpty(carSeriesBean.getDrive_name())) {
                        tvCarDriver.setVisibility(View.VISIBLE);
                        tvCarDriver.setText(carSeriesBean.getDrive_name());
                    }
                    if (!TextUtils.isEmpty(carSeriesBean.getLiter())) {
                        tvCarLiter.setVisibility(View.VISIBLE);
                        tvCarLiter.setText(carSeriesBean.getLiter());
                    }
                    if (!TextUtils.isEmpty(carSeriesBean.getMakerType())) {
                        tvCarMaker.setVisibility(View.VISIBLE);
                        tvCarMaker.setText(carSeriesBean.getMakerType());
                    }
                    // Sets the follow icons and text from the series info. Unlike code 70, it
                    // leaves the text colours unchanged.
                    if (carSeriesBean.isFollow()) {
                        tvCarSeriesFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_full, 0, 0);
                        tvCarSeriesFollow.setText("已关注");

                        tvCarSeriesFocus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_full, 0, 0);
                        tvCarSeriesFocus.setText("已关注");
                    } else {
                        tvCarSeriesFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_empty, 0, 0);
                        tvCarSeriesFollow.setText("关注车系");

                        tvCarSeriesFocus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_empty, 0, 0);
                        tvCarSeriesFocus.setText("关注");
                    }
                    // Deletes every locally stored CarSeries1Bean with the same seriesId before
                    // saving this one, so the series is stored once, as its newest copy. Code 1010
                    // is then posted for any listeners.
                    List<CarSeries1Bean> carSeries1BeanList = DataSupport.findAll(CarSeries1Bean.class);
                    if (!ListUtil.isNullOrEmpty(carSeries1BeanList)) {
                        for (int i = 0; i < carSeries1BeanList.size(); i++) {
                            if (TextUtils.equals(carSeriesBean.getSeriesId(), carSeries1BeanList.get(i).getSeriesId())) {
                                carSeries1BeanList.get(i).delete();
                            }
                        }
                    }
                    carSeriesBean.save();
                    EventBus.getDefault().post(new EventObj<>(1010, ""));
                }
                break;
            case 70:
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    // A true status means the series is now followed. Both buttons change icon,
                    // colour and text together.
                    if (followData.isStatus()) {
                        tvCarSeriesFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_full, 0, 0);
                        tvCarSeriesFollow.setTextColor(getResources().getColor(R.color.color_FF3535));
                        tvCarSeriesFollow.setText("已关注");

                        tvCarSeriesFocus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_full, 0, 0);
                        tvCarSeriesFocus.setTextColor(getResources().getColor(R.color.color_FF3535));
                        tvCarSeriesFocus.setText("已关注");
                    } else {
                        tvCarSeriesFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_empty, 0, 0);
                        tvCarSeriesFollow.setTextColor(getResources().getColor(R.color.color_243356));
                        tvCarSeriesFollow.setText("关注车系");

                        tvCarSeriesFocus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_car_series_empty, 0, 0);
                        tvCarSeriesFocus.setTextColor(getResources().getColor(R.color.color_243356));
                        tvCarSeriesFocus.setText("关注");
                    }
                    // Tags the result with this series id before posting it as code 1031, so
                    // receivers know which series changed.
                    followData.setId(seriesId);
                    EventBus.getDefault().post(new EventObj<>(1031, followData));
                }
                break;
            case 74:
                CarSeriesGalleyBean carSeriesGalleyBean = (CarSeriesGalleyBean) data;
                if (null != carSeriesGalleyBean) {
                    List<CarSeriesGalleyBean.CarSeriesGalleyPic> mList = carSeriesGalleyBean.getData();
                    // Builds the banner from the gallery image list.
                    initBanner(mList);
                }
                break;
            case 75:
                PageResponse<CarSeriesConfigBean> pageResponse = (PageResponse<CarSeriesConfigBean>) data;
                if (null != pageResponse) {
                    List<CarSeriesConfigBean> carSeriesConfigBeanList = pageResponse.getData();
                    if (!ListUtil.isNullOrEmpty(carSeriesConfigBeanList)) {

                        // Keeps only entries whose isStandard is true. If none remain, or the
                        // response list is empty, the grid is hidden and the placeholder text
                        // shows.
                        List<CarSeriesConfigBean> mList = new ArrayList<>();
                        for (CarSeriesConfigBean bean : carSeriesConfigBeanList) {
                            if (bean.isStandard()) {
                                mList.add(bean);
                            }
                        }

                        if (!ListUtil.isNullOrEmpty(mList)) {
                            tvNoGrid.setVisibility(View.GONE);
                            pageGridView.setVisibility(View.VISIBLE);
                            pageGridView.setData(mList);
                        } else {
                            tvNoGrid.setVisibility(View.VISIBLE);
                            pageGridView.setVisibility(View.GONE);
                        }
                    } else {
                        tvNoGrid.setVisibility(View.VISIBLE);
                        pageGridView.setVisibility(View.GONE);
                    }
                }
                break;
            case 78:
                CarSeriesContrastBean carSeriesContrastBean = (CarSeriesContrastBean) data;
                // The result is stored even when its top list is empty, but the adapter is filled
                // only when the top list has items. The adapter gets the whole bean through
                // setContrastBean, plus the top list as its rows.
                contrastBean = carSeriesContrastBean;
                if (null != contrastBean && !ListUtil.isNullOrEmpty(contrastBean.getTop())) {
                    if (null != mContrastAdapter) {
                        mContrastAdapter.setHigh(isHigh);
                        mContrastAdapter.setContrastBean(contrastBean);
                        mContrastAdapter.setNewData(carSeriesContrastBean.getTop());
                    }
                }
                break;
            case 79:
                List<CarSeriesNCAPBean> carSeriesNCAPBeanList = (List<CarSeriesNCAPBean>) data;
                if (!ListUtil.isNullOrEmpty(carSeriesNCAPBeanList)) {
                    // Uses only the first NCAP entry. An empty result, or one that rounds to
                    // "0.00", shows the no-data text; otherwise the raw result follows the prefix.
                    if (TextUtils.isEmpty(carSeriesNCAPBeanList.get(0).getResult())) {
                        tvNCAP.setText("评分：暂无评测数据");
                    } else {
                        if (TextUtils.equals("0.00", MathUtil.round(carSeriesNCAPBeanList.get(0).getResult(), 2))) {
                            tvNCAP.setText("评分：暂无评测数据");
                        } else {
                            tvNCAP.setText(String.format("评分：%s", carSeriesNCAPBeanList.get(0).getResult()));
                        }
                    }
                    // The star mark is parsed from getStart only when that text is non-empty.
                    if (!TextUtils.isEmpty(carSeriesNCAPBeanList.get(0).getStart())) {
                        ratingStar.setMark(Float.parseFloat(carSeriesNCAPBeanList.get(0).getStart()));
                    }
                    mNCAPVideoAdapter.setNewData(carSeriesNCAPBeanList.get(0).getVideos());
                }
                break;
            case 80:
                List<CarSeriesBean> carSeriesBeanList = (List<CarSeriesBean>) data;
                // The whole recommend section is hidden when the list is null or empty.
                if (!ListUtil.isNullOrEmpty(carSeriesBeanList)) {
                    llCarSeries.setVisibility(View.VISIBLE);
                    mRecommendAdapter.setNewData(carSeriesBeanList);
                } else {
                    llCarSeries.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void initBanner(List<CarSeriesGalleyBean.CarSeriesGalleyPic> bannerList) {
        // Builds the dots first, then starts the looping banner with autoplay every 4000 ms and
        // ImageHolder views.
        initIndicator(bannerList);
        mBanner.setBannerStyle(0).setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(4000).setPages(bannerList, new ImageHolder())
                .start();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the looping banner position to a dot index. With 3 images, position 4
                // gives (4+3)%3 = 1. The old dot is reset first, then the new one is set.
                indicatorImages.get((lastPosition + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorUnselectedResId);
                indicatorImages.get((position + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorSelectedResId);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initIndicator(List<CarSeriesGalleyBean.CarSeriesGalleyPic> mList) {
        // With a null or empty list, the previous dots and indicatorImages stay as they were.
        if (!ListUtil.isNullOrEmpty(mList)) {
            indicatorImages.clear();
            indicator.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                params.leftMargin = 3;
                params.rightMargin = 3;
                // Marks the first dot as current, matching the banner's first page.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.indicator_current);
                } else {
                    imageView.setBackgroundResource(R.drawable.indicator_normal);
                }
                indicatorImages.add(imageView);
                indicator.addView(imageView, params);
            }
        }
    }


    /**
     * Creates one full-size, centre-cropped ImageView for each banner page. A tap on any image
     * opens the picture screen for this series. Glide loads each path with the default brand icon
     * as placeholder and error image, and DiskCacheStrategy.ALL caches both the source and the
     * transformed result.
     */
    class ImageHolder implements BannerViewHolder<CarSeriesGalleyBean.CarSeriesGalleyPic> {

        @Override
        public View createView(Context context, int position, CarSeriesGalleyBean.CarSeriesGalleyPic data) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(v -> {
                CarSeriesPictureActivity.start(CarSeriesDetailActivity.this, seriesId);
            });
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.icon_default_brand).error(R.drawable.icon_default_brand).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(data.getPath()).apply(options).into(imageView);
            return imageView;
        }
    }

}
