/*
 * Builds a three-tab follow pager with user, car series and topic list fragments, attached to a
 * sliding tab layout. All three fragments are created with the same "authorId" extra that start
 * puts into the intent, and each one loads its own list. The offscreen page limit equals the
 * fragment count, so all three pages stay attached once created. Tab titles and fragments are
 * paired only by list position.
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
import com.lorvaria.app.uinew.mine.fragment.MineFollowCarFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFollowTopicFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFollowUserFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineFollowActivity extends BaseActivity {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;

    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, MineFollowActivity.class);
        intent.putExtra("authorId", authorId);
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
        setContentView(R.layout.activity_mine_follow);
        unbinder = ButterKnife.bind(this);
        // Read once and passed as-is to each fragment; if start was not used, the extra is null
        // and each fragment receives null.
        String authorId = getIntent().getStringExtra("authorId");
        List<String> titles = Arrays.asList("用户", "车系", "话题");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MineFollowUserFragment.newInstance(authorId));
        fragments.add(MineFollowCarFragment.newInstance(authorId));
        fragments.add(MineFollowTopicFragment.newInstance(authorId));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
    }
}
