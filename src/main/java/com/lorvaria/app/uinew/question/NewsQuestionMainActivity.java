/*
 * Hosts the question feed as two tabs, each a NewsQuestionMainFragment, paged by a ViewPager and
 * labelled by a SlidingTabLayout. The title bar's right view opens search, and a button opens the
 * editor for a new question. The tabs are built once in onCreate, and the title list and fragment
 * list must keep the same order so that each title labels its own fragment.
 */
package com.lorvaria.app.uinew.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.question.fragment.NewsQuestionMainFragment;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsQuestionMainActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsQuestionMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_question_main);
        this.unbinder = ButterKnife.bind(this);
        mTitleBarView.setOnRightViewClick(() -> {
            // 搜索
            NewsQuestionSearchActivity.start(this);
        });
        // Title index 0 pairs with the fragment built with "0", and index 1 with "1".
        List<String> titles = Arrays.asList("最新", "最热");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsQuestionMainFragment.newInstance("0"));
        fragments.add(NewsQuestionMainFragment.newInstance("1"));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the tab count (2), so both fragments stay loaded and switching tabs
        // rebuilds neither.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
    }

    @OnClick({R.id.tv_publish_question})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_publish_question) {
            // Only a logged-in user reaches the question editor, which is started with null as its
            // extra argument.
            if (BaseApplication.getInstance().isLogin(false)) {
                EditNewsQuestionActivity.start(this, null);
            }
        }
    }
}
