/*
 * Builds two tabs over a ViewPager, one for the newest questions and one for the most popular.
 * Each tab is a CarRimQuestionNewsListFragment, created with "0" or "1". The pager is built in
 * initLazyLoad, which the base class controls, rather than when the view is created, and initView
 * does nothing.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarRimQuestionFragment extends BaseLazyFragment {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Stores the tag under "tag" in the arguments; this class never reads it.
     */
    public static CarRimQuestionFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        CarRimQuestionFragment fragment = new CarRimQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLazyLoad() {
        // Titles and fragments are paired by position, so "最新" goes with "0" and "热度" goes with
        // "1".
        List<String> titles = Arrays.asList("最新", "热度");
        List<Fragment> fragments =  new ArrayList<>();
        fragments.add(CarRimQuestionNewsListFragment.newInstance("0"));
        fragments.add(CarRimQuestionNewsListFragment.newInstance("1"));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        // The limit is set to the page count (2), so both pages stay attached and do not reload
        // when the tabs are switched.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);


    }



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_rim_question;
    }

    @Override
    protected void initView(View rootView) {

    }
}
