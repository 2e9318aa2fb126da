/*
 * Builds a three-tab pager of circle lists and passes the same flag to every tab fragment, which
 * decides what a tap does. The titles list and the fragments list are matched by index, so their
 * order must stay the same.
 */
package com.lorvaria.app.uinew.rim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.rim.fragment.CarRimBrandFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimInterestFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimJoinFragment;
import com.lorvaria.app.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The circles in three tabs: the ones the user joined, the series circles by brand, the interest
 * circles. flag 0 browses them (a tap opens the circle); flag 1 picks one for a post (the tab
 * posts event 1024 with the circle and this screen closes). The views are bound by the given
 * CarRimSelectActivity_ViewBinding.
 */
public class CarRimSelectActivity extends BaseActivity {

    TitleBarView mTitleBarView;
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;

    private Unbinder unbinder;

    /**
     * @param flag 0: browse the circles; 1: pick a circle for a post
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, CarRimSelectActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_select);
        unbinder = ButterKnife.bind(this);
        // A missing flag counts as 0, the browsing mode; only 1 switches the heading to the
        // picking title.
        int flag = getIntent().getIntExtra("flag", 0);
        mTitleBarView.setTitle(flag == 1 ? "选择圈子" : "全部圈子");

        List<String> titles = Arrays.asList("已加入", "车系圈", "兴趣圈");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CarRimJoinFragment.newInstance(flag));
        fragments.add(CarRimBrandFragment.newInstance(flag));
        fragments.add(CarRimInterestFragment.newInstance(flag));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With a limit equal to the tab count, all three tabs stay alive once created, so
        // switching tabs does not rebuild their lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields; the null check makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
