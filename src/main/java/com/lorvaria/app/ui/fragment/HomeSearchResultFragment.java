/*
 * Hosts the tabbed search results. searchResult builds one lazily loading list fragment per
 * category, each tied to a fixed type string and the shared keyword, and hands them to a ViewPager
 * linked to a sliding tab bar. switchTab then selects a tab by index.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeSearchResultFragment extends BaseFragment {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static HomeSearchResultFragment newInstance() {
        HomeSearchResultFragment fragment = new HomeSearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into mRootView without attaching it to the container.
        mRootView = inflater.inflate(R.layout.fragment_news_search_result, container, false);
    }

    public void searchResult(String keywords) {
        // Titles and fragments both have ten entries in matching order, so a new tab must go into
        // both lists at the same index.
        List<String> titles = Arrays.asList("综合", "选车", "文章", "视频", "动态", "图集", "话题", "问答", "车圈", "用户");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HomeSearchListFragment.newInstance("1", keywords));
        fragmentList.add(HomeSearchSeriesFragment.newInstance("9", keywords));
        fragmentList.add(HomeSearchNewsFragment.newInstance("3", keywords));
        fragmentList.add(HomeSearchNewsFragment.newInstance("2", keywords));
        fragmentList.add(HomeSearchNewsFragment.newInstance("4", keywords));
        fragmentList.add(HomeSearchNewsFragment.newInstance("16", keywords));
        fragmentList.add(HomeSearchTopicFragment.newInstance("5", keywords));
        fragmentList.add(HomeSearchNewsFragment.newInstance("6", keywords));
        fragmentList.add(HomeSearchRimFragment.newInstance("8", keywords));
        fragmentList.add(HomeSearchUserFragment.newInstance("7", keywords));
        // Each call builds a fresh adapter and fragment set for the new keyword.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        slidingTabLayout.setViewPager(viewPager);
        // Sets the tab bar's current tab again so the newly attached pager shows it.
        slidingTabLayout.setCurrentTab(slidingTabLayout.getCurrentTab());
    }

    public void switchTab(int position) {
        // The null check skips calls made before the view is bound.
        if (slidingTabLayout != null) {
            slidingTabLayout.setCurrentTab(position);
        }
    }

}
