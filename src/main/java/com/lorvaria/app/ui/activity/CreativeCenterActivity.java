/*
 * Runs the creator centre screen: a header with the user's avatar and author statistics above six
 * tabs of NewsContentFragment in a ViewPager, plus shortcuts to search, comments, data and drafts.
 * The statistics are requested once through ApiPresenter after the presenter loader finishes, and
 * they arrive in onData under command code 179. The title bar's right button opens the publish
 * dialog only for a logged-in user whose mUserDetail.isAuth() is true; other logged-in users are
 * offered the AuthActivity route. HeaderViewPager is pointed at the fragment of the visible tab,
 * so header scrolling follows that list.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.bean.AuthorDataBean;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.fragment.NewsContentFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.dialog.PublishChooseDialog;
import com.lorvaria.app.uinew.wallet.AuthActivity;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创作中心
 *
 */
public class CreativeCenterActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.tv_publish_count)
    TextView tv_publish_count;
    @BindView(R.id.tv_browse_total)
    TextView tv_browse_total;
    @BindView(R.id.tv_browse_count)
    TextView tv_browse_count;
    @BindView(R.id.tv_fans_total)
    TextView tv_fans_total;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.tv_zan_total)
    TextView tv_zan_total;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    private Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreativeCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        unbinder = ButterKnife.bind(this);
        mTitleBarView.setOnRightViewClick(() -> {
            if (BaseApplication.getInstance().isLogin(true)) {
                if (mUserDetail.isAuth()) {
                    new PublishChooseDialog(CreativeCenterActivity.this).show();
                } else {
                    new CommonDialog(CreativeCenterActivity.this).setTitle("实名认证").setMessage("请先完成实名认证").setPositive("去实名")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                AuthActivity.start(CreativeCenterActivity.this);
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                }
            }
        });
        if (mUserDetail != null)
            GlideUtils.loadImageView(this, mUserDetail.getAvatarurl(), iv_head, R.drawable.icon_default_head);
        // titles and fragments pair up by index, so both lists must keep the same length and
        // order. The type strings passed to newInstance are not ascending: the third tab gets "3"
        // and the fourth gets "2".
        List<String> titles = Arrays.asList("全部", "图文", "视频", "动态", "图集", "问答");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsContentFragment.newInstance("0"));
        fragments.add(NewsContentFragment.newInstance("1"));
        fragments.add(NewsContentFragment.newInstance("3"));
        fragments.add(NewsContentFragment.newInstance("2"));
        fragments.add(NewsContentFragment.newInstance("7"));
        fragments.add(NewsContentFragment.newInstance("8"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

        // 设置Tab文字
        viewPager.setAdapter(adapter);
        //缓存全部Tab数据
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);

        // Each fragment is cast to HeaderScrollHelper.ScrollableContainer, so NewsContentFragment
        // must implement it or this throws ClassCastException. The first tab is set by hand
        // because onPageSelected does not fire for the initial page.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });

    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<ApiPresenter>(this, () -> new ApiPresenter(CreativeCenterActivity.this,
            new ApiConstact.ApiModel()));
    }

    /**
     * Makes loaderFinish fetch author data only on its first call, even if the loader reports
     * finishing again.
     */
    private boolean loadFinished;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // The fetch needs both the presenter and a user detail. If either is missing, the
            // fetch is skipped but still marked done, so it is not retried.
            if (mPresenter != null && mUserDetail != null)
                mPresenter.getAuthorData(mUserDetail.getUid());
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_search, R.id.tv_income, R.id.tv_comment, R.id.tv_data, R.id.tv_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                CreativeSearchActivity.start(this);
                break;
            case R.id.tv_income:
                // tv_income only shows a toast and opens nothing.
                ToastUtils.showCustomToast("此功能正在开发中...");
                break;
            case R.id.tv_comment:
                CreativeCommentActivity.start(this);
                break;
            case R.id.tv_data:
                CreativeDataActivity.start(this);
                break;
            case R.id.tv_draft:
                CreativeDraftActivity.start(this);
                break;
        }
    }


    @Override
    public void onData(int commandcode, Object obj) {
        // Only command 179 is handled. Its object must be an AuthorDataBean, and a null result
        // leaves the labels unchanged.
        if (commandcode == 179) {
            AuthorDataBean dataBean = (AuthorDataBean) obj;
            if (dataBean != null) {
                // The publish count and the three yesterday counts are put into %s templates,
                // while the three totals are set as they are.
                tv_publish_count.setText(String.format("已创作%s篇内容", dataBean.getPublishCount()));
                tv_browse_total.setText(dataBean.getTotalBrowseCount());
                tv_browse_count.setText(String.format("昨日 %s", dataBean.getBrowseCount()));
                tv_fans_total.setText(dataBean.getTotalFansCount());
                tv_fans_count.setText(String.format("昨日 %s", dataBean.getFansCount()));
                tv_zan_total.setText(dataBean.getTotalLikeCount());
                tv_zan_count.setText(String.format("昨日 %s", dataBean.getLikeCount()));
            }
        }
    }

}
