/*
 * Builds a brand's circle page from three parts: a header with the brand's logo and name, an
 * embedded BrandChannelRimFragment, and two tabs of BrandChannelRimNewsFragment lists for the same
 * brand. The tabs differ only in the last argument: "0" for 最新 and "1" for 最热. A HeaderViewPager
 * scrolls the header away against whichever tab is showing, so the activity keeps it pointed at
 * the current page's fragment.
 */
package com.lorvaria.app.uinew.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.fragment.BrandChannelRimFragment;
import com.lorvaria.app.uinew.brand.fragment.BrandChannelRimNewsFragment;
import com.lorvaria.app.utils.GlideUtils;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 车圈 of a brand channel: the brand's car circles, then the posts in them, newest or hottest.
 */
public class BrandChannelRimActivity extends BaseActivity {

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.iv_brand_img)
    ImageView ivBrandImg;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;

    public static void start(Activity activity, BrandBean brandBean) {
        Intent intent = new Intent(activity, BrandChannelRimActivity.class);
        intent.putExtra("brandBean", brandBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_rim);
        unbinder = ButterKnife.bind(this);
        BrandBean brandBean = (BrandBean) getIntent().getSerializableExtra("brandBean");
        // A missing extra yields an empty brandId, which is still passed to every fragment.
        String brandId = brandBean == null ? "" : brandBean.getBrandId();
        if (brandBean != null) {
            GlideUtils.loadImageView(this, brandBean.getBrandPic(), ivBrandImg, R.drawable.icon_default_brand);
            tvBrandName.setText(String.format("%s车圈", brandBean.getBrandName()));
        }
        // After recreation, the FragmentManager restores the fragment in fl_rim itself; replacing
        // it again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_rim, BrandChannelRimFragment.newInstance(3, brandId))
                    .commit();
        }
        List<String> titles = Arrays.asList("最新", "最热");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BrandChannelRimNewsFragment.newInstance(true, true, false, brandId, "0"));
        fragments.add(BrandChannelRimNewsFragment.newInstance(true, true, false, brandId, "1"));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Asking the adapter for each page between startUpdate and finishUpdate swaps the fresh
        // fragments for the instances the adapter actually attaches, which after recreation are
        // the restored ones. The scroll container set below must be those attached instances.
        adapter.startUpdate(viewPager);
        for (int i = 0; i < fragments.size(); i++) {
            fragments.set(i, (Fragment) adapter.instantiateItem(viewPager, i));
        }
        adapter.finishUpdate(viewPager);
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // The cast requires BrandChannelRimNewsFragment to be a
        // HeaderScrollHelper.ScrollableContainer. Page 0 is the one shown first.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header scrolling in step with the newly selected tab.
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
