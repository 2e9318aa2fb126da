/*
 * Gives a ViewPager a fixed list of fragments and a list of titles, matched by index. The pager
 * asks getItem for a page's fragment the first time that page is needed. Both lists are held as
 * given rather than copied, so later changes to them show through.
 */
package com.lorvaria.app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tab pages of a screen: one fragment per page, each titled by the string at the same index
 * (the tab layouts read getPageTitle). Only the page on screen is resumed, so a tab loads its data
 * when it is first shown.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds pages off screen in STARTED, so only the
        // shown page reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Needs a non-null list and a position below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title list gives an empty title instead of an exception.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
