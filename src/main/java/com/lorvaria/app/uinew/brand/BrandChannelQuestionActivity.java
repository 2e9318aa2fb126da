/*
 * Hosts two tabbed question pages for one brand, passed in as the "brandId" extra. Each tab is a
 * BrandChannelQuestionFragment built from a string code and the brand id, and the tab strip
 * follows the ViewPager.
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
import com.lorvaria.app.uinew.brand.fragment.BrandChannelQuestionFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 品牌频道问答
 */
public class BrandChannelQuestionActivity extends BaseActivity {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;

    public static void start(Context context, String brandId) {
        final Intent intent = new Intent(context, BrandChannelQuestionActivity.class);
        // onCreate reads this back under the same key; if it is missing, both fragments get a null
        // id.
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
        setContentView(R.layout.activity_brand_channel_question);
        unbinder = ButterKnife.bind(this);

        String brandId = getIntent().getStringExtra("brandId");
        List<String> tabNames = Arrays.asList("最新", "最热");
        List<Fragment> fragments = new ArrayList<>();
        // Codes "0" and "1" go to the tabs in tabNames order, 最新 then 最热.
        fragments.add(BrandChannelQuestionFragment.newInstance("0", brandId));
        fragments.add(BrandChannelQuestionFragment.newInstance("1", brandId));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabNames));
        // Both pages stay alive once created, since the limit equals the page count.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        slidingTabLayout.setViewPager(viewPager);
    }
}
