/*
 * Hosts six tabbed news pages for one brand. The brand id arrives as the "brandId" extra, and each
 * tab gets its own BrandChannelNewsFragment built from a type code and that id. The tab strip is
 * driven by the ViewPager.
 */
package com.lorvaria.app.uinew.brand;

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
import com.lorvaria.app.uinew.brand.fragment.BrandChannelNewsFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 品牌频道新闻
 */
public class BrandChannelNewsActivity extends BaseActivity {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;

    public static void start(Context context, String brandId) {
        final Intent intent = new Intent(context, BrandChannelNewsActivity.class);
        // onCreate reads this back under the same key; a missing extra gives every fragment a null
        // brand id.
        intent.putExtra("brandId", brandId);
        context.startActivity(intent);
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
        setContentView(R.layout.activity_brand_channel_news);
        unbinder = ButterKnife.bind(this);
        // White status bar with dark icons; the content fits system windows so it sits below the
        // bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        String brandId = getIntent().getStringExtra("brandId");
        List<String> tabNames = Arrays.asList("全部", "图文", "视频", "动态", "图集", "问答");
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added in tabNames order with type codes 0, 1, 3, 2, 7, 8, so the third tab
        // gets 3 and the fourth gets 2. Moving a tab means moving both its name and its fragment.
        fragments.add(BrandChannelNewsFragment.newInstance(0, brandId));
        fragments.add(BrandChannelNewsFragment.newInstance(1, brandId));
        fragments.add(BrandChannelNewsFragment.newInstance(3, brandId));
        fragments.add(BrandChannelNewsFragment.newInstance(2, brandId));
        fragments.add(BrandChannelNewsFragment.newInstance(7, brandId));
        fragments.add(BrandChannelNewsFragment.newInstance(8, brandId));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabNames));
        // The limit equals the page count of 6, so each page is kept alive once created instead of
        // being destroyed off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        slidingTabLayout.setViewPager(viewPager);
    }
}
