/*
 * Hosts two video lists as pages of a ViewPager driven by a sliding tab strip, and stops playback
 * whenever the visible list can change. Each way of leaving the current page calls the static Jzvd
 * release: tapping a tab, swiping to another page, or the host pausing. That way a player from the
 * previous list does not keep running behind the new one. The search button opens the video search
 * screen.
 */
package com.lorvaria.app.uinew.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.video.NewsVideoSearchActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * des: 视频
 */
public class NewsVideoFragment extends BaseFragment {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Puts the tag into the arguments bundle so it is still there when the framework recreates the
     * fragment.
     */
    public static NewsVideoFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        NewsVideoFragment fragment = new NewsVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Jzvd keeps its current player in static state, so releasing here also stops a video that
        // was started inside either child list.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video, container, false);
    }


    @Override
    protected void initEvents() {
        super.initEvents();

        // Titles and fragments pair up by index, so tab 0 shows the land list and tab 1 the por
        // grid; the two lists must keep the same length and order.
        List<String> mTitles = Arrays.asList("视频", "小视频");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsVideoLandFragment.newInstance(""));
        fragments.add(NewsVideoPorFragment.newInstance(""));

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, both child fragments stay alive off screen, so
        // switching back does not rebuild either list.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab releases playback here, while swiping is handled by the page
                // listener below; both paths end in the same release.
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                //搜索
                NewsVideoSearchActivity.start(mContext.get());
                break;
            default:
                break;
        }
    }
}
