/*
 * Shows a grid of recommended items above two tabbed list pages, all inside a HeaderViewPager that
 * scrolls the header and the current page's list together. The presenter is created in onCreate
 * and detached in onDestroy. Views are set up in initView, but the tab pages and the recommend
 * request wait for initLazyLoad. A type 146 result in onData fills the four-column grid and
 * reveals llTop when there are items. The header layout is told which page's list can scroll, and
 * this is updated on every page change.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.CarRimSelectActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimRecommendAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both view and model for its own ApiPresenter; request results come back into onData
 * with an integer type code.
 */
public class CarRimSquareFragment extends BaseLazyFragment implements ApiConstact.IApiView,
        ApiConstact.IApiModel {

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_top)
    LinearLayout llTop;

    private ApiPresenter mPresenter;

    private CarRimRecommendAdapter mRecommendAdapter;

    /**
     * Passes the tag through setArguments, so the value is kept when the system re-creates the
     * fragment.
     */
    public static CarRimSquareFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        CarRimSquareFragment contentListFragment = new CarRimSquareFragment();
        contentListFragment.setArguments(bundle);
        return contentListFragment;
    }

    /**
     * Releasing the presenter makes requestData's null check skip any later request after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it already exists when initView and initLazyLoad run on the
        // fragment's view.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View view) {
        // Starts with no data; onData replaces the list when the recommend response arrives. A tap
        // opens the detail screen for the tapped item's id, and a null item at that position is
        // ignored.
        mRecommendAdapter = new CarRimRecommendAdapter(null);
        mRecommendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CarRimBean carRimBean = (CarRimBean) adapter.getItem(position);
            if(carRimBean != null){
                CarRimDetailActivity.start(mContext.get(), carRimBean.getId());
            }
        });
        // Keeps the grid from handling nested scroll events, so scrolling goes to the enclosing
        // scrollable layout instead.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mRecommendAdapter);
    }

    /**
     * Both pages get the same three flags and differ only in the orderBy value that each sends
     * with its list request. Titles and fragments are matched by index, so the two lists must keep
     * the same length and order.
     */
    private void initViewPagerFragment(){
        final List fragments = new ArrayList<>();

        List<String> mTitle = Arrays.asList("最新", "热度");

        fragments.add(CarRimSquareNewsListFragment.newInstance(true, true, false, "0"));
        fragments.add(CarRimSquareNewsListFragment.newInstance(true, true, false, "1"));

        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, mTitle));
        // The limit equals the page count (2), so both pages stay alive and each keeps its loaded
        // list when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);

        //设置可滚动的View
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));

        //标签切换listener
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The header layout has to follow the visible page's list, or header collapse
                // would keep tracking the first page. The cast requires every page to implement
                // ScrollableContainer.
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });

    }

    @Override
    protected void initLazyLoad() {
        // Child fragments and the network request are set up here instead of in initView, so
        // neither happens until lazy loading fires.
        initViewPagerFragment();
        requestData();

    }

    /**
     * Sends the user's uid when mUserDetail is set and "0" otherwise. Nothing is requested once
     * onDestroy has cleared the presenter.
     */
    private void requestData() {
        if (mPresenter != null) {
            if(mUserDetail != null){
                mPresenter.getRecommendCommunityList(mUserDetail.getUid());
            }else {
                mPresenter.getRecommendCommunityList("0");
            }
        }
    }

    @OnClick({R.id.tv_rim})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_rim) {
            CarRimSelectActivity.start(mContext.get(), 0);
        }
    }

    /**
     * Only type 146 is handled. A non-null page replaces the grid contents, and llTop is shown
     * only when its list has items. Nothing here hides llTop again, so it stays visible after an
     * empty response.
     */
    @Override
    public void onData(int type, Object o) {
        switch (type){
            case 146:
                PageResponse<CarRimBean> pageResponse = (PageResponse) o;
                if(pageResponse != null){
                    mRecommendAdapter.setNewData(pageResponse.getList());
                    if(!ListUtil.isNullOrEmpty(pageResponse.getList())){
                        llTop.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_rim_square;
    }
}
