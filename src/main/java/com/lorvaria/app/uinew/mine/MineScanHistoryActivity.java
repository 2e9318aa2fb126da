/*
 * Shows browsing history as six pages in a ViewPager tied to a SlidingTabLayout, with one
 * MineScanHistoryFragment per tab. A single checkMode flag is toggled from the title bar and
 * handed to the fragment at checkedTab through updateFragmentState, which also switches the right
 * button's text. Both tab taps and swipes set checkedTab first and then reset the mode, so the
 * flag and the title follow the page on screen.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.mine.fragment.MineScanHistoryFragment;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browsing history (mine tab, JumpPageUtil -native-historyList): the same six tabs as the collection, each a
 * MineScanHistoryFragment; the title's right button switches the shown tab into selecting and deleting.
 */
public class MineScanHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * True while the title bar is in selection mode; it is pushed only to the current tab's
     * fragment.
     */
    private boolean checkMode;

    /**
     * Held so onDestroy can unbind the views bound in onCreate.
     */
    private Unbinder unbinder;

    /**
     * Position i holds the page for the title at position i; updateFragmentState casts entries to
     * MineScanHistoryFragment, so only that type may be added.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Index into fragments; it must stay within the six pages added in onCreate.
     */
    private int checkedTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineScanHistoryActivity.class));
    }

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
        setContentView(R.layout.activity_mine_scan_history);
        unbinder = ButterKnife.bind(this);
        // The status bar is white with dark icons, and the content fits the system windows so the
        // title bar is not drawn under it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        mTitleBarView.setTitle("浏览历史");
        // The right title button toggles selection mode for the visible tab.
        mTitleBarView.setOnRightViewClick(() -> {
            // The value is flipped first and then pushed; updateFragmentState stores it back, so
            // repeated taps alternate between 管理 and 取消.
            checkMode = !checkMode;
            updateFragmentState(checkMode);
        });
        // Titles and fragments pair up by position. The type numbers passed are not in title order
        // (3 before 2), so the mapping must be kept when tabs are reordered.
        List<String> titles = Arrays.asList("全部", "图文", "视频", "动态", "图集", "问答");
        fragments.add(MineScanHistoryFragment.newInstance(0));
        fragments.add(MineScanHistoryFragment.newInstance(1));
        fragments.add(MineScanHistoryFragment.newInstance(3));
        fragments.add(MineScanHistoryFragment.newInstance(2));
        fragments.add(MineScanHistoryFragment.newInstance(7));
        fragments.add(MineScanHistoryFragment.newInstance(8));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // All pages stay alive, so each fragment keeps its selection state and data when the user
        // swipes away.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tab strip is linked only after the adapter is set, so it can read the six titles
        // from the pager.
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                checkedTab = position;
                // Switching tabs leaves selection mode; the call sets checkMode false on the newly
                // selected fragment only.
                updateFragmentState(false);
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab keeps the current mode.
                checkedTab = position;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach here without a tab tap; a tab tap can reach both this and
                // onTabSelect, and each path writes the same index and false.
                checkedTab = position;
                updateFragmentState(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Updates the title text and the current fragment; other fragments keep whatever mode they
     * last had.
     */
    public void updateFragmentState(boolean checkMode) {
        // Storing the argument keeps the field matching what the listeners pass: in selection mode
        // a swipe calls this with false, so the next right-button tap flips false to true and
        // enters selection on the new page instead of leaving it.
        this.checkMode = checkMode;
        if (checkMode) {
            mTitleBarView.setRightText("取消");
        } else {
            mTitleBarView.setRightText("管理");
        }
        ((MineScanHistoryFragment) fragments.get(checkedTab)).setCheckMode(checkMode);
    }
}
