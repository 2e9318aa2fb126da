/*
 * Hosts the home news tabs and a marquee of search hints. The channel list is taken from the MMKV
 * cache under "homeChannel" when present, and otherwise is fetched, given two local channels and
 * written back to the cache. initChannelFragment turns that list into one child fragment per tab.
 * The presenter answers through onData: 90 fills the marquee and 139 delivers the channel list.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsChannel;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.HomeSearchActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.bean.MarqueeBean;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.widget.dialog.PublishChooseDialog;
import com.lorvaria.app.uinew.wallet.AuthActivity;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.ListUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfusheng.marqueeview.MarqueeView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsInfoFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    private ApiPresenter mPresenter;
    /**
     * This holds the web fragment for an H5 channel; when several channels are H5, the last one
     * built is kept.
     */
    private NewsWebViewFragment mNewsWebViewFragment;

    public NewsWebViewFragment getNewsWebViewFragment() {
        return mNewsWebViewFragment;
    }

    public static NewsInfoFragment newInstance(String isFrist) {
        Bundle args = new Bundle();
        args.putString("tag", isFrist);
        NewsInfoFragment fragment = new NewsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frg_newsinfo_layout, container, false);
    }

    /**
     * The cached JSON already contains the two channels prepended on the 139 path, so building
     * from cache must not add them again. The search hint request goes out on both paths.
     */
    @Override
    protected void initData(boolean isFrist) {
        String homeChannelStr = MMKVUtils.getInstance().decodeString("homeChannel");
        if (!TextUtils.isEmpty(homeChannelStr)) {
            Type listType = new TypeToken<ArrayList<NewsChannel>>() {
            }.getType();
            List<NewsChannel> list = new Gson().fromJson(homeChannelStr, listType);
            if (!ListUtil.isNullOrEmpty(list)) {
                initChannelFragment(list);
            }
        } else {
            mPresenter.getHomeChannelList();
        }

        mPresenter.searchText();
    }

    private void initChannelFragment(List<NewsChannel> list) {
        List<String> title = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NewsChannel newsChannel = list.get(i);
            title.add(newsChannel.getName());
            // The name tests below are exact string matches against the names set in onData for
            // 139, so those local channels get the focus and discover fragments. Other channels
            // pass typeValue for "newstype" and their id for anything else.
            if (TextUtils.equals("true", newsChannel.getIsH5())) {
                mNewsWebViewFragment = NewsWebViewFragment.newInstance(newsChannel.getUrl());
                fragments.add(mNewsWebViewFragment);
            } else {
                if (newsChannel.getName().equals("关注")) {
                    NewsFocusFragment focusFragment = NewsFocusFragment.newInstance();
                    fragments.add(focusFragment);
                } else if (newsChannel.getName().equals("热门")) {
                    NewsDiscoverFragment discoverFragment = NewsDiscoverFragment.newInstance();
                    fragments.add(discoverFragment);
                } else {
                    if ("newstype".equals(newsChannel.getChannelType())) {
                        NewsListFragment newsListFragment = NewsListFragment.newInstance(newsChannel.getChannelType(), newsChannel.getTypeValue());
                        fragments.add(newsListFragment);
                    } else {
                        NewsListFragment newsListFragment = NewsListFragment.newInstance(newsChannel.getChannelType(), newsChannel.getId());
                        fragments.add(newsListFragment);
                    }
                }
            }
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, title);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every tab fragment stays alive and keeps its loaded
        // state while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // Index 1 opens the second tab; for a list built through onData 139, that is the channel
        // inserted at position 1.
        slidingTabLayout.setCurrentTab(1);
    }

    @OnClick({R.id.tv_publish})
    public void onClick(View v) {
        // A rapid second tap is ignored, so the dialog cannot open twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_publish:
                // Publishing needs a login and then authentication: an authenticated user gets the
                // publish chooser, and anyone else gets a dialog whose positive button opens
                // AuthActivity.
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (mUserDetail.isAuth()) {
                        new PublishChooseDialog(mContext.get()).show();
                    } else {
                        new CommonDialog(mContext.get()).setTitle("实名认证").setMessage("请先完成实名认证").setPositive("去实名").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                AuthActivity.start(mContext.get());
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onData(int method, Object object) {
        if (method == 90) {
            List<MarqueeBean> list = (List<MarqueeBean>) object;
            if (!ListUtil.isNullOrEmpty(list)) {
                List<String> data = new ArrayList<>();
                for (MarqueeBean marqueeBean : list) {
                    data.add(marqueeBean.getText());
                }
                marqueeView.startWithList(data);
                // A tap on any marquee item opens search with an empty query, whatever the
                // position.
                marqueeView.setOnItemClickListener((position, textView) -> HomeSearchActivity.start(mContext.get(), ""));
            }
        }
        if (method == 139) {
            List<NewsChannel> list = (List<NewsChannel>) object;
            if (!ListUtil.isNullOrEmpty(list)) {
                // Inserting at 0 and then at 1 gives the order [focus, hot, server channels...];
                // that list is then cached and used to build the tabs.
                NewsChannel focusChannel = new NewsChannel();
                focusChannel.setName("关注");
                list.add(0, focusChannel);

                NewsChannel hotChannel = new NewsChannel();
                hotChannel.setName("热门");
                list.add(1, hotChannel);

                MMKVUtils.getInstance().encode("homeChannel", new Gson().toJson(list));
                initChannelFragment(list);
            }
        }
    }
}
