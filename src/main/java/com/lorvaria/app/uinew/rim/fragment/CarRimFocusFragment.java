/*
 * Shows the rim communities a user follows, with recommendations. The first lazy load builds a
 * two-tab pager of CarRimFocusNewsListFragment pages and requests the community list. Response 146
 * fills a vertical list of recommended communities and a 4-column grid of the user's own
 * communities, then switches between a scroll view (no own communities) and the header pager.
 * Tapping the follow status of a recommendation joins that community, and a successful join
 * (response 150) requests the list again. The presenter and the EventBus registration both live
 * from onCreate to onDestroy. Event codes 1028 and 1029 refresh the user and reload the list.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.base.BaseLazyFragment;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.CarRimSelectActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimFocusRecommendAdapter;
import com.lorvaria.app.uinew.rim.adapter.CarRimRecommendAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimFollowBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.nukc.stateview.StateView;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both presenter interfaces, so one object is the view and the model for the presenter
 * built in onCreate, and every presenter result arrives in onData.
 */
public class CarRimFocusFragment extends BaseLazyFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * Vertical list of recommended communities, filled from CarRimFollowBean.getRecommend().
     */
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Four-column grid of the user's own communities, filled from CarRimFollowBean.getMy().
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The scroll view and scrollableLayout are shown one at a time, chosen in onData by whether
     * the user's own list is empty.
     */
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ApiPresenter mPresenter;
    private CarRimRecommendAdapter mRecommendAdapter;
    private CarRimFocusRecommendAdapter mCarRimFocusRecommendAdapter;
    private StateView mStateView;

    public static CarRimFocusFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("tag", title);
        CarRimFocusFragment fragment = new CarRimFocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment only while
        // it exists.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            // After detaching, the field is set to null, so requestFollow does nothing if it is
            // called after destroy.
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    /**
     * Delivered on the main thread because both handled codes lead to view updates through onData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> o) {
        switch (o.getEventCode()) {
            case 1028:
            case 1029:
                initUser();
                requestFollow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {

        mCarRimFocusRecommendAdapter = new CarRimFocusRecommendAdapter(null);
        mCarRimFocusRecommendAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CarRimBean bean = mCarRimFocusRecommendAdapter.getItem(position);
            // Only a tap on the follow-status view starts a join. Other child views of the row do
            // nothing here.
            if (bean != null && view1.getId() == R.id.tv_follow_status) {
                // If the user is not logged in, the tap ends here and no join is sent.
                if (!BaseApplication.getInstance().isLogin(true)) {
                    return;
                }
                // The join needs the inherited user detail for its uid, so it is skipped when that
                // is null.
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.joinCommunity(mUserDetail.getUid(), bean.getId());
                }
            }
        });
        mCarRimFocusRecommendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CarRimBean bean = mCarRimFocusRecommendAdapter.getItem(position);
            if (bean != null) {
                CarRimDetailActivity.start(mContext.get(), bean.getId());
            }
        });
        mRecyclerList.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerList.setAdapter(mCarRimFocusRecommendAdapter);

        mRecommendAdapter = new CarRimRecommendAdapter(null);
        mRecommendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CarRimBean bean = mRecommendAdapter.getItem(position);
            if (bean != null) {
                CarRimDetailActivity.start(mContext.get(), bean.getId());
            }
        });
        // Nested scrolling is turned off, so the grid does not take part in the enclosing scroll
        // view's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        // Adds a white 10 dp gap between grid cells, converted to pixels first.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mRecommendAdapter);
    }

    /**
     * Builds the two tabs. Each tab is a news list with orderBy "0" or "1". The pager keeps both
     * pages alive, and HeaderViewPager is always pointed at the visible page. That page serves as
     * its scrollable container, so the header collapses with that page's list.
     */
    private void initViewPagerFragment() {
        // 标签标题
        List<String> stringList = Arrays.asList("最新", "热度");
        // viewpager要显示的fragments
        List fragments = new ArrayList<>();
        fragments.add(CarRimFocusNewsListFragment.newInstance(true, true, false, "0"));
        fragments.add(CarRimFocusNewsListFragment.newInstance(true, true, false, "1"));

        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, stringList));
        // An offscreen limit of 2 keeps both pages created, so switching tabs does not rebuild a
        // page and lose its list.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // The cast needs every page to implement ScrollableContainer. Page 0 is set here because
        // onPageSelected does not fire for the first page.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });
    }

    @Override
    protected void initLazyLoad() {
        // The pager is built when the lazy load fires, not in initView, and the follow list is
        // requested right after.
        initViewPagerFragment();

        requestFollow();
    }

    @OnClick({R.id.tv_bottom, R.id.tv_rim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rim:
            case R.id.tv_bottom:
                // Both the bottom link and the rim link open the community selection screen with
                // argument 0.
                CarRimSelectActivity.start(mContext.get(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user's uid, or the literal "0" when no user detail is present. The response comes
     * back in onData as type 146.
     */
    private void requestFollow() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getCommunityListByUser(mUserDetail.getUid());
            } else {
                mPresenter.getCommunityListByUser("0");
            }
        }
    }

    @Override
    public void onData(int type, Object response) {
        switch (type) {
            // A null response changes nothing. Otherwise the recommendation list is always
            // replaced. Layout example: if getMy() is null or empty, the scroll view is shown, the
            // pager is hidden, and tvTop appears only when no user detail is present. With one or
            // more own communities, the pager and llTop are shown and the scroll view is hidden.
            case 146:
                CarRimFollowBean followBean = (CarRimFollowBean) response;
                if (followBean != null) {
                    mCarRimFocusRecommendAdapter.setNewData(followBean.getRecommend());
                    mRecommendAdapter.setNewData(followBean.getMy());
                    if (ListUtil.isNullOrEmpty(followBean.getMy())) {
                        tvTop.setVisibility(mUserDetail == null ? View.VISIBLE : View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        scrollableLayout.setVisibility(View.GONE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        scrollableLayout.setVisibility(View.VISIBLE);
                        llTop.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // A join result with status true reloads the list for the current user, so both
            // adapters show the new membership. A false status leaves the screen unchanged.
            case 150:
                FollowData joinBean = (FollowData) response;
                if (joinBean != null) {
                    if (joinBean.isStatus() && mUserDetail != null) {
                        mPresenter.getCommunityListByUser(mUserDetail.getUid());
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_rim_focus;
    }
}
