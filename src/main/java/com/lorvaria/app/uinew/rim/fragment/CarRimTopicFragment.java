/*
 * Shows a two-column grid of top-10 hot topics above a two-tab pager of topic content lists, with
 * taps leading to a topic's detail screen or to the full topic list. onCreate creates an
 * ApiPresenter that both sends requests and delivers results back through onData. initView
 * prepares the grid with an empty adapter. initLazyLoad then builds the pager and requests the
 * top-10 list, whose result fills the grid. The HeaderViewPager is kept pointed at the selected
 * tab's fragment, and the presenter is detached and dropped in onDestroy.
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
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.rim.adapter.CarRimHotTopicAdapter;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements both the view and model contracts, so it passes itself twice to ApiPresenter.
 */
public class CarRimTopicFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    private CarRimHotTopicAdapter mRimHotTopicAdapter;
    private ApiPresenter mPresenter;

    /**
     * Stores the tag in the arguments bundle, which Android keeps across fragment recreation; this
     * class does not read it back.
     */
    public static CarRimTopicFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        CarRimTopicFragment fragment = new CarRimTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes requestData a no-op if it is reached after destruction.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initView(View mRootView) {
        // Starts with no data; rows arrive only through setNewData in onData.
        mRimHotTopicAdapter = new CarRimHotTopicAdapter(null);
        mRimHotTopicAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsTopicBean item = (NewsTopicBean) adapter.getItem(position);
            // getItem may return null for a position outside the data, so the click is ignored in
            // that case.
            if (item != null) {
                NewsTopicDetailActivity.start(mContext.get(), item.getId());
            }
        });
        // Nested scrolling is turned off for this grid, so it does not take part in the enclosing
        // layout's nested scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 2));
        // Puts a white gap of 10 dp, converted to pixels, between the grid cells.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mRimHotTopicAdapter);
    }

    private void initViewPagerFragment() {
        // Tab titles must stay in the same order as the fragments below, since
        // ViewPagerAdapter pairs them by index.
        final List<String> list = Arrays.asList("最新", "热度");
        final List fragments = new ArrayList<>();
        // Both tabs share the same display flags (rim and follow shown, more hidden) and differ
        // only in the orderBy value, "0" for the first tab and "1" for the second.
        fragments.add(CarRimTopicNewsListFragment.newInstance(true, true, false,"0"));
        fragments.add(CarRimTopicNewsListFragment.newInstance(true, true, false,"1"));
        ViewPagerAdapter headerViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, list);
        viewPager.setAdapter(headerViewPagerAdapter);
        // With the limit equal to the page count, every tab fragment stays alive off screen, so
        // the instances in the fragments list stay the ones the header pager scrolls.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // ViewPager opens on page 0 and onPageSelected is not fired for that first page, so the
        // first container has to be set by hand.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });
    }

    @Override
    protected void initLazyLoad() {
        // The pager is built before the request, so the tabs exist whatever the top-10 call
        // returns.
        initViewPagerFragment();
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            mPresenter.getTopicListByTop10();
        }
    }

    @OnClick({R.id.tv_topic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_topic:
                // Opens the full topic list, passing 0.
                NewsTopicListActivity.start(mContext.get(),0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int type, Object obj) {
        // 132: top-10 hot topic list loaded
        if (type == 132) {
            List<NewsTopicBean> data = (List<NewsTopicBean>) obj;
            // On a null or empty list the grid stays empty and llTop keeps its layout visibility,
            // since only this branch makes it visible.
            if (!ListUtil.isNullOrEmpty(data)) {
                llTop.setVisibility(View.VISIBLE);
                mRimHotTopicAdapter.setNewData(data);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_rim_topic;
    }
}
