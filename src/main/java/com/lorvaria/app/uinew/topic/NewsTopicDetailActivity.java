/*
 * Shows a topic header over a two-tab pager inside a HeaderViewPager, which scrolls the header
 * away before the list. The header and the follow label are filled when getTopicInfo answers with
 * code 134. The follow label is set again when createFollow answers with code 70. Scrolling fades
 * in a white title bar and, once the header is fully scrolled away, a small title.
 */
package com.lorvaria.app.uinew.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.uinew.topic.fragment.NewsTopicDetailFragment;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One topic: its cover, title and number of posts above its posts in two tabs (newest, hottest;
 * NewsTopicDetailFragment). "参与讨论" leaves the topic in BaseApplication.mTopicBean and opens the
 * dynamic editor, which puts it into the new post. "关注" follows the topic (follow type 5).
 */
public class NewsTopicDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title_small)
    TextView tvTitleSmall;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    private Unbinder unbinder;
    private String topicId;
    private NewsTopicBean mTopicBean;
    private boolean loadFinished;

    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, NewsTopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic_detail);
        unbinder = ButterKnife.bind(this);
        // Places the title bar below the status bar and switches the status-bar text to dark.
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(true).init();
        topicId = getIntent().getStringExtra("topicId");

        List<String> titles = Arrays.asList("最新", "热度");
        List<Fragment> fragments = new ArrayList<>();
        // Each tab gets the same topic id and its own second argument: "0" for the first title and
        // "1" for the second.
        fragments.add(NewsTopicDetailFragment.newInstance(topicId, "0"));
        fragments.add(NewsTopicDetailFragment.newInstance(topicId, "1"));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // Each fragment must implement ScrollableContainer or this cast fails. The first tab is
        // the container until another page is selected.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header pager tied to the list of the tab that is visible.
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });
        scrollableLayout.setOnScrollListener((current, max) -> {
            // Example: with max 400, a current of 100 gives alpha 0.25, and a current of 400 or
            // more gives 1. A max of 0 keeps the bar clear.
            float scale = max <= 0 ? 0 : Math.min(1f, (float) current / max);
            rlTitle.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, scale));
            // The small title shows only once the header is scrolled all the way and there is
            // something to scroll.
            tvTitleSmall.setVisibility(current >= max && max > 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the @BindView fields back to null; the null check makes a second call do
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null) {
            loadFinished = true;
            // A user who is not logged in asks as uid "0".
            mPresenter.getTopicInfo(mUserDetail != null ? mUserDetail.getUid() : "0", topicId);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_publish, R.id.tv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                // Needs the topic to have loaded and a login. The topic is left in the static
                // field before the editor starts.
                if (mTopicBean != null && BaseApplication.getInstance().isLogin(true)) {
                    BaseApplication.mTopicBean = mTopicBean;
                    EditNewsDynamicActivity.start(this, null);
                }
                break;
            case R.id.tv_follow:
                if (mPresenter != null && BaseApplication.getInstance().isLogin(true)) {
                    // The label is not changed here; it changes when the reply with code 70
                    // arrives.
                    mPresenter.createFollow(mUserDetail, "5", topicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int code, Object data) {
        if (code == 134) {
            mTopicBean = (NewsTopicBean) data;
            if (mTopicBean != null) {
                GlideUtils.loadImageView(this, mTopicBean.getCover(), ivBackground, R.drawable.ic_news_topic_top);
                tvTitle.setText(mTopicBean.getTitle());
                tvTitleSmall.setText(mTopicBean.getTitle());
                // Example: a publish count of 12 shows "12讨论".
                tvCount.setText(mTopicBean.getPublishCount() + "讨论");
                tvFollow.setText(mTopicBean.isFollow() ? "已关注" : "关注");
            }
        } else if (code == 70 && data != null) {
            // data must be a FollowData; its status alone decides the label.
            tvFollow.setText(((FollowData) data).isStatus() ? "已关注" : "关注");
        }
    }
}
