/*
 * Shows an indexed brand list whose header holds a banner carousel, a horizontal hot brand row and
 * a row of up to ten brands from local history. When the presenter loader finishes, the history is
 * read from the local database and the banner request is sent. Each response in onData then starts
 * the next request: id 196 stores banners and requests hot brands, id 35 stores a list and
 * requests the full brand list, and id 39 fills the indexed list and adds the header. The header
 * reads mBannerList, carBrandBeanList and carBrandHistoryList when it binds, and it hands its
 * history adapter back to the activity so an event with code 1041 can reload that row. Id 183
 * shows an optional toast and the retry view, and retry repeats the first two requests.
 */
package com.lorvaria.app.uinew.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelAdapter;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelScanAdapter;
import com.lorvaria.app.uinew.brand.adapter.HotBrandChannelAdapter;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.github.nukc.stateview.StateView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 品牌频道列表
 */
public class BrandChannelListActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;

    private Unbinder unbinder;
    /**
     * Guards loaderFinish so the first history and banner requests are sent only once per activity
     * instance.
     */
    private boolean loadFinished;
    private BrandChannelAdapter mBrandChannelAdapter;
    private BrandChannelScanAdapter mBrandChannelScanAdapter;
    private StateView mStateView;
    /**
     * Most recently stored brands first, at most ten; stays null until the database returns at
     * least one row.
     */
    private List<BrandBean> carBrandHistoryList;
    /**
     * Set from the response with id 35 and given to the hot brand row when the header binds.
     */
    private List<BrandBean> carBrandBeanList;
    /**
     * One dot per banner page, rebuilt by initBanner; index i is the dot for banner page i.
     */
    private final List<ImageView> indicatorImages = new ArrayList<>();
    private final int mIndicatorSelectedResId = R.drawable.indicator_current;
    private final int mIndicatorUnselectedResId = R.drawable.indicator_normal;
    /**
     * Position selected before the current one, so onPageSelected can switch that dot back to the
     * unselected drawable.
     */
    private int lastPosition = 0;
    /**
     * Set from the response with id 196 and read only when the header binds.
     */
    private List<BannerData> mBannerList;

    public static void start(Context context) {
        final Intent intent = new Intent(context, BrandChannelListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreate never reached ButterKnife.bind, so it is checked
        // before unbinding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_list);
        unbinder = ButterKnife.bind(this);
        mBrandChannelAdapter = new BrandChannelAdapter(this);
        // Items reported with a negative original position are ignored; any other item opens that
        // brand's channel page.
        mBrandChannelAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, bean) -> {
            if (originalPosition >= 0) {
                BrandChannelMainActivity.start(this, bean.getBrand_id());
            }
        });
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(mBrandChannelAdapter);
        // The state view sits over the list and starts in loading; onData later switches it to
        // content, empty or retry.
        mStateView = StateView.inject(indexableLayout);
        mStateView.showLoading();
        // Retry repeats the two requests that loaderFinish sends first, which restarts the chain
        // of responses handled in onData.
        mStateView.setOnRetryClickListener(() -> {
            requestBrandHistory();
            requestBrandBanner();
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this,
                () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            requestBrandHistory();
            requestBrandBanner();
            loadFinished = true;
        }
    }

    private void requestBrandHistory() {
        // Reads every stored BrandBean row, reverses it so the last stored row comes first, and
        // keeps at most ten. Example: rows r1..r14 give r14 down to r5. With no rows the previous
        // history list is kept unchanged.
        List<BrandBean> carBrandBeans = DataSupport.findAll(BrandBean.class);
        if (!ListUtil.isNullOrEmpty(carBrandBeans)) {
            Collections.reverse(carBrandBeans);
            if (carBrandBeans.size() > 10) {
                carBrandHistoryList = carBrandBeans.subList(0, 10);
            } else {
                carBrandHistoryList = carBrandBeans;
            }
        }
    }

    private void requestBrandBanner() {
        // With no presenter nothing is sent, and the state view stays in its current state.
        if (null != mPresenter)
            mPresenter.getBrandHomeCarouselByRecommend();
    }

    private void requestHotBrand() {
        if (null != mPresenter) {
            // Sends the uid when user details exist, otherwise the string "0"; the page argument
            // is 1 in both cases.
            if (null != mUserDetail) {
                mPresenter.getHotBrandList(mUserDetail.getUid(), 1);
            } else {
                mPresenter.getHotBrandList("0", 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        // Reloads history from the database and pushes it into the history row created by the
        // header's last bind.
        if (eventObj.getEventCode() == 1041) {
            requestBrandHistory();
            mBrandChannelScanAdapter.setNewData(carBrandHistoryList);
        }
    }

    @Override
    public void onData(int nRequestId, Object object) {
        switch (nRequestId) {
            case 35:
                PageResponse pageResponse = (PageResponse) object;
                // A null response leaves carBrandBeanList unchanged, but the full brand list is
                // still requested.
                if (pageResponse != null) {
                    carBrandBeanList = pageResponse.getList();
                }
                if (null != mPresenter) {
                    mPresenter.getBrandList();
                }
                break;
            case 39:
                PageResponse pageResponse1 = (PageResponse) object;
                // A null response or an empty brand list shows the empty state instead of the
                // list.
                if (null != pageResponse1 && !ListUtil.isNullOrEmpty(pageResponse1.getData())) {
                    mStateView.showContent();
                    List<CarBrandBean> list = pageResponse1.getData();

                    // 添加头布局
                    List<String> heardList = new ArrayList<>();
                    // A single empty entry gives the header one content row, which holds the
                    // banner and both horizontal rows; "选" is its index label and the title is
                    // null.
                    heardList.add("");
                    CarBrandHeaderAdapter headerAdapter = new CarBrandHeaderAdapter("选", null, heardList);
                    indexableLayout.addHeaderAdapter(headerAdapter);
                    mBrandChannelAdapter.setDatas(list);
                } else {
                    mStateView.showEmpty();
                }
                break;
            case 196:
                // Banners are only stored here; they are drawn when the header binds after the
                // response with id 39.
                mBannerList = (List<BannerData>) object;
                requestHotBrand();
                break;
            case 183:
                // The message may be empty, and the retry view is shown either way.
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                mStateView.showRetry();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list header from the activity's fields at bind time, so it shows whatever banner,
     * hot brand and history data were stored before it was bound.
     */
    class CarBrandHeaderAdapter extends IndexableHeaderAdapter {

        private static final int TYPE = 1;

        CarBrandHeaderAdapter(String index, String title, List<String> list) {
            super(index, title, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new VH(LayoutInflater.from(activity).inflate(R.layout.activity_brand_channel_list_header, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object o) {
            VH vh = (VH) holder;
            // New adapters are made on each bind, and mBrandChannelScanAdapter is replaced so the
            // event handler refreshes the row that is on screen now.
            initBanner(mBannerList, vh);
            HotBrandChannelAdapter hotBrandAdapter = new HotBrandChannelAdapter(carBrandBeanList);
            // A null item at the tapped position is ignored; otherwise that brand's channel page
            // opens.
            hotBrandAdapter.setOnItemClickListener((adapter, view, position) -> {
                BrandBean carBrand = (BrandBean) adapter.getItem(position);
                if (null != carBrand)
                    BrandChannelMainActivity.start(activity, carBrand.getBrandId());
            });
            vh.mRecyclerViewBrand.setAdapter(hotBrandAdapter);

            mBrandChannelScanAdapter = new BrandChannelScanAdapter(carBrandHistoryList);
            mBrandChannelScanAdapter.setOnItemClickListener((adapter, view, position) -> {
                BrandBean carBrand = (BrandBean) adapter.getItem(position);
                if (null != carBrand)
                    BrandChannelMainActivity.start(activity, carBrand.getBrandId());
            });
            vh.mRecyclerViewHistory.setAdapter(mBrandChannelScanAdapter);
        }

        private void initBanner(final List<BannerData> bannerList, final VH vh) {
            // Reset to match the first dot, which is drawn selected below. An empty or null banner
            // list leaves the banner and dots untouched.
            lastPosition = 0;
            if (!ListUtil.isNullOrEmpty(bannerList)) {
                // Old dots are removed first so a repeated bind does not add a second set.
                indicatorImages.clear();
                vh.indicator.removeAllViews();
                for (int i = 0; i < bannerList.size(); i++) {
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    params.leftMargin = 3;
                    params.rightMargin = 3;
                    if (i == 0) {
                        imageView.setBackgroundResource(mIndicatorSelectedResId);
                    } else {
                        imageView.setBackgroundResource(mIndicatorUnselectedResId);
                    }
                    indicatorImages.add(imageView);
                    vh.indicator.addView(imageView, params);
                }
                vh.mBanner.setBannerStyle(0);
                vh.mBanner.setAutoPlay(true);
                vh.mBanner.setLoop(true);
                vh.mBanner.setDelayTime(4000);
                // Pages are set and the banner started before the page listener is attached.
                vh.mBanner.setPages(bannerList, new ImageHolder());
                vh.mBanner.start();
                vh.mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Both indices are wrapped into 0..size-1: with 3 banners and position 4,
                        // (4 + 3) % 3 = 1, so dot 1 is selected after the dot at the old
                        // lastPosition is cleared.
                        indicatorImages.get((lastPosition + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorUnselectedResId);
                        indicatorImages.get((position + bannerList.size()) % bannerList.size()).setBackgroundResource(mIndicatorSelectedResId);
                        lastPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }

        class ImageHolder implements BannerViewHolder<BannerData> {

            @Override
            public View createView(Context context, int position, BannerData data) {
                // Inflated with a null parent, so the root layout params from the item layout are
                // not applied.
                View view = LayoutInflater.from(context).inflate(R.layout.item_brand_channel_list_banner, null);
                ImageView ivImg = view.findViewById(R.id.iv_img);
                ImageView ivHead = view.findViewById(R.id.iv_head);
                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvContent = view.findViewById(R.id.tv_content);
                GlideUtils.loadImageView(context, data.getCover(), ivImg, R.drawable.icon_default_brand);
                // Tapping the cover jumps by the banner data, while tapping the avatar or the name
                // opens the author's home page.
                ivImg.setOnClickListener(v -> JumpPageUtil.jump1(activity, data));
                GlideUtils.loadImageView(context, data.getAvatarUrl(), ivHead, R.drawable.icon_default_head);
                tvName.setText(data.getAuthorName());
                tvContent.setText(data.getTitle());
                ivHead.setOnClickListener(v -> AuthorHomeActivity.start(context, data.getAuthorId()));
                tvName.setOnClickListener(v -> AuthorHomeActivity.start(context, data.getAuthorId()));
                return view;
            }
        }

        private class VH extends RecyclerView.ViewHolder {

            private final LinearLayout indicator;
            private final Banner mBanner;
            private final RecyclerView mRecyclerViewBrand;
            private final RecyclerView mRecyclerViewHistory;

            VH(View view) {
                super(view);
                mBanner = view.findViewById(R.id.banner);
                indicator = view.findViewById(R.id.indicator);
                mRecyclerViewBrand = view.findViewById(R.id.recycler_view_brand);
                // Both horizontal rows have nested scrolling turned off inside the outer list,
                // 10dp white dividers and no change animations. requireNonNull throws if an item
                // animator has been removed.
                mRecyclerViewBrand.setNestedScrollingEnabled(false);
                mRecyclerViewBrand.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                mRecyclerViewBrand.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL,
                        DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewBrand.getItemAnimator()))
                        .setSupportsChangeAnimations(false);

                mRecyclerViewHistory = view.findViewById(R.id.recycler_view_history);
                mRecyclerViewHistory.setNestedScrollingEnabled(false);
                mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                mRecyclerViewHistory.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL,
                        DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
                ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerViewHistory.getItemAnimator()))
                        .setSupportsChangeAnimations(false);
            }
        }
    }
}
