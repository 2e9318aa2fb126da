/*
 * Shows drafts in six tabs. Each tab holds a NewsDraftFragment built with its own type code and is
 * paged by a ViewPager tied to a SlidingTabLayout. The title bar's right button toggles check mode
 * on the fragment of the current tab. Changing tab by tap or swipe switches check mode off on the
 * newly current fragment.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.fragment.NewsDraftFragment;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreativeDraftActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    public TitleBarView mTitleBarView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Whether the current tab is in check mode; the right button flips it.
     */
    private boolean checkMode;
    /**
     * Index of the current tab and fragment. It starts at 0 until a tab or page change updates it.
     */
    private int checkedTab;

    public static void start(Context context) {
        Intent starter = new Intent(context, CreativeDraftActivity.class);
        context.startActivity(starter);
    }

    private Unbinder unbinder;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_draft);
        unbinder = ButterKnife.bind(this);

        mTitleBarView.setOnRightViewClick(() -> {
            checkMode = !checkMode;
            updateFragmentState(checkMode);
        });

        final List<String> mTitleDataList = Arrays.asList("全部", "图文", "视频", "动态", "图集", "问答");

        // Fragments pair with the titles by index. The codes are not in ascending order: the third
        // tab gets "3" and the fourth gets "2".
        fragments.add(NewsDraftFragment.newInstance("0"));
        fragments.add(NewsDraftFragment.newInstance("1"));
        fragments.add(NewsDraftFragment.newInstance("3"));
        fragments.add(NewsDraftFragment.newInstance("2"));
        fragments.add(NewsDraftFragment.newInstance("7"));
        fragments.add(NewsDraftFragment.newInstance("8"));


        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, mTitleDataList);
        viewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the page count, so no page is torn down when swiping.
        viewPager.setOffscreenPageLimit(fragments.size());

        slidingTabLayout.setViewPager(viewPager);

        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                checkedTab = position;
                // Selecting a tab records it and leaves check mode. Reselecting only records the
                // index.
                updateFragmentState(false);
            }

            @Override
            public void onTabReselect(int position) {
                checkedTab = position;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                checkedTab = i;
                updateFragmentState(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 更新当前fragment
     */
    public void updateFragmentState(boolean checkMode) {
        // Sets the right text to "取消" in check mode and "管理" otherwise, then forwards the mode to
        // the fragment at checkedTab.
        this.checkMode = checkMode;
        if (checkMode) {
            mTitleBarView.setRightText("取消");
        } else {
            mTitleBarView.setRightText("管理");
        }
        ((NewsDraftFragment) fragments.get(checkedTab)).setCheckMode(checkMode);
    }
}
