/*
 * Adds nothing to ViewPagerAdapter: the constructor passes the fragment manager, the fragments and
 * the titles straight through, so pages and titles behave exactly as in the parent class.
 */
package com.lorvaria.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvaria.app.ui.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * The name the header-pager screens (author home, creative center, car circles) use for
 * ViewPagerAdapter: the same fragment pages with their titles.
 */
public class HeaderViewPagerAdapter extends ViewPagerAdapter {

    public HeaderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
