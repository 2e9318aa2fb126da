/*
 * Shows a tab strip over a ViewPager holding four child pages (focus, square, topic and question
 * lists) and opens on the second page. The layout is inflated in initRootView, and the pager is
 * built in initEvents from the bound views. The search text view starts the search activity.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.rim.CarRimSearchActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarRimFragment extends BaseFragment {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Puts the given tag into the arguments bundle under "tag"; this class itself never reads it
     * back.
     */
    public static CarRimFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        CarRimFragment fragment = new CarRimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The titles and the fragments are matched by position in the adapter, so both lists must
        // keep the same order and the same length (four here).
        List<String> titles = Arrays.asList("关注", "广场", "话题", "问答");
        List<Fragment> fragments =  new ArrayList<>();
        fragments.add(CarRimFocusFragment.newInstance(""));
        fragments.add(CarRimSquareFragment.newInstance(""));
        fragments.add(CarRimTopicFragment.newInstance(""));
        fragments.add(CarRimQuestionFragment.newInstance(""));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count (4) keeps every page attached, so switching
        // tabs does not destroy and rebuild a page or reload its data.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // Index 1 is the second title, "广场", so the pager opens on the square page rather than the
        // first tab.
        slidingTabLayout.setCurrentTab(1);


    }

    /**
     * The view id is checked because the handler is written to serve several ids, though only the
     * search view is bound to it.
     */
    @OnClick({R.id.tv_search})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            CarRimSearchActivity.start(mContext.get());
        }
    }
}
