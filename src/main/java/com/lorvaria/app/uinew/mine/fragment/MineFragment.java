/*
 * Shows the signed-in user's header, counts, unread badge, banner and function grid, and routes
 * taps to the matching screens. initData asks once for the function grid and the banners. showUser
 * runs on every resume, whenever the fragment becomes visible, and on sign-in, sign-out or follow
 * events. It either fills the signed-out placeholders or binds the cached user and asks for the
 * fresh profile, counts and unread count. The presenter answers through onData by flag, and each
 * flag rebinds the header, fills the counts or badge, or builds the grid or banner. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.lorvaria.app.uinew.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.itheima.roundedimageview.RoundedImageView;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.BannerList;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FunDataBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.CreativeCenterActivity;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.mine.MessageActivity;
import com.lorvaria.app.uinew.mine.MineCollectActivity;
import com.lorvaria.app.uinew.mine.MineFansActivity;
import com.lorvaria.app.uinew.mine.MineFollowActivity;
import com.lorvaria.app.uinew.mine.MineScanHistoryActivity;
import com.lorvaria.app.uinew.mine.MineSettingActivity;
import com.lorvaria.app.uinew.mine.adapter.MineFunctionAdapter;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.dialog.MineZanDialog;
import com.lorvaria.app.uinew.user.LoginScanActivity;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.app.utils.ListUtil;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine tab (tab 4): the signed-in user's header (avatar, name, summary, works / fans / follows / likes counts),
 * the unread message count, the personal-center banner, the function grid and the entries to the creative center,
 * history, collection, messages and settings, and the QR-code scanner (a login on another device). Signed out, the
 * header is a login prompt. Views are bound by the given MineFragment_ViewBinding.
 */
public class MineFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    /**
     * These views carry no binding annotation here. They must be assigned before initEvents runs,
     * because initEvents uses recyclerViewFunc, llFunction and rlBanner without checks.
     */
    RelativeLayout rlTitle;
    ImageView ivBackground;
    TextView tvNickname;
    TextView tvUserCenter;
    RoundedImageView head_image;
    ImageView ivMineAuth;
    TextView tvNumWorks;
    TextView tvNumFans;
    TextView tvNumFollow;
    TextView tvNumZan;
    TextView tvNum;
    LinearLayout llMiddle;
    View v_line;
    RelativeLayout rlBanner;
    Banner mBanner;
    LinearLayout indicator;
    LinearLayout llFunction;
    RecyclerView recyclerViewFunc;

    private ApiPresenter mPresenter;
    private MineFunctionAdapter mFunctionAdapter;
    /**
     * Holds the last counts from flag 71 and is reset to null on sign-out. The likes dialog shows
     * "0" while it is null.
     */
    private AuthorInfo mAuthorInfo;
    /**
     * Holds one dot per banner page, rebuilt by initBanner, so index i belongs to banner i.
     */
    private final List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * The index of the dot now marked current. It is always kept below the banner count by the
     * modulo in the page listener.
     */
    private int lastPosition;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events arrive even while the view is missing.
        // showUser guards against that case.
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The grid starts empty and stays hidden until flag 121 brings the functions.
        mFunctionAdapter = new MineFunctionAdapter(null);
        mFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            FunDataBean bean = (FunDataBean) adapter.getItem(position);
            if (bean != null) {
                JumpPageUtil.jump2(mContext.get(), bean.getPageUrl());
            }
        });
        // The grid has four columns. Nested scrolling is off, so the grid scrolls along with its
        // scrolling parent instead of on its own.
        recyclerViewFunc.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        recyclerViewFunc.setNestedScrollingEnabled(false);
        recyclerViewFunc.setAdapter(mFunctionAdapter);
        // Both sections stay hidden until their data arrives in onData, and they remain hidden if
        // it comes back empty.
        llFunction.setVisibility(View.GONE);
        rlBanner.setVisibility(View.GONE);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // These two lists do not depend on the user, so they load once here rather than in
        // showUser.
        if (mPresenter != null) {
            mPresenter.getFunctionList2();
            mPresenter.getActivityList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up sign-in or profile changes made on other screens.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show and hide does not get onResume, so becoming visible
        // refreshes the user too.
        if (!hidden) {
            showUser();
        }
    }

    /** Shows the signed-in user (and asks for the fresh profile, counts and unread count) or the login prompt. */
    private void showUser() {
        // The user is read from BaseApplication each time, so a sign-out is seen even without an
        // event.
        mUserDetail = BaseApplication.getInstance().getUser_2();
        // The view may not exist yet when a resume or event arrives. In that case only mUserDetail
        // is updated and nothing is drawn.
        if (tvNickname == null) {
            return;
        }
        if (mUserDetail == null) {
            // Dropping the counts makes the likes dialog show 0 after sign-out.
            mAuthorInfo = null;
            tvNickname.setText("点击登录");
            tvUserCenter.setText("登录后查看你的作品、关注和收藏");
            head_image.setImageResource(R.drawable.icon_default_head);
            ivMineAuth.setVisibility(View.GONE);
            tvNumWorks.setText("0");
            tvNumFans.setText("0");
            tvNumFollow.setText("0");
            tvNumZan.setText("0");
            tvNum.setVisibility(View.GONE);
            return;
        }
        // The cached user is shown at once. The three requests then refresh the screen through
        // flags 96, 71 and 97.
        bindUser(mUserDetail);
        if (mPresenter != null) {
            mPresenter.getUserInfo(mUserDetail);
            mPresenter.getAuthorDetail(mUserDetail.getUid(), mUserDetail.getUid());
            mPresenter.getUnreadcount(mUserDetail, "");
        }
    }

    private void bindUser(UserDetail user) {
        tvNickname.setText(user.getNickname());
        // A null or empty summary shows a fixed placeholder line instead.
        tvUserCenter.setText(TextUtils.isEmpty(user.getSummary()) ? "这个人很懒，什么都没有留下" : user.getSummary());
        GlideUtils.loadImageViewCrop(mContext.get(), user.getAvatarurl(), head_image, R.drawable.icon_default_head);
        ivMineAuth.setVisibility(user.isAuth() ? View.VISIBLE : View.GONE);
    }

    private void bindCounts(AuthorInfo info) {
        tvNumWorks.setText(String.valueOf(info.getPublishCount()));
        tvNumFans.setText(String.valueOf(info.getFansCount()));
        tvNumFollow.setText(String.valueOf(info.getFollowCount()));
        tvNumZan.setText(String.valueOf(info.getLikeCount()));
        // The background loads only when one is given, so a blank value keeps the current image.
        if (!TextUtils.isEmpty(info.getBackground())) {
            GlideUtils.loadImageView(mContext.get(), info.getBackground(), ivBackground);
        }
    }

    /**
     * Taps on the name, the avatar and the settings icon work while signed out. Every other entry
     * must first pass isLogin(true), and the handler returns when that check fails.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_nickname || id == R.id.head_image) {
            if (mUserDetail == null) {
                IntentUtils.goLogin(mContext.get());
            } else {
                AuthorHomeActivity.start(mContext.get(), mUserDetail.getUid());
            }
            return;
        }
        if (id == R.id.iv_mine_set) {
            MineSettingActivity.start(mContext.get());
            return;
        }
        if (!BaseApplication.getInstance().isLogin(true)) {
            return;
        }
        // mUserDetail can be null here even though the application already holds a user, so the
        // uid falls back to BaseApplication's user.
        String uid = mUserDetail == null ? BaseApplication.getInstance().getUser_2().getUid() : mUserDetail.getUid();
        if (id == R.id.tv_num_works || id == R.id.tv_works) {
            AuthorHomeActivity.start(mContext.get(), uid);
        } else if (id == R.id.tv_num_fans || id == R.id.tv_fans) {
            MineFansActivity.start(mContext.get(), uid);
        } else if (id == R.id.tv_num_follow || id == R.id.tv_follow) {
            MineFollowActivity.start(mContext.get(), uid);
        } else if (id == R.id.tv_num_zan || id == R.id.tv_zan) {
            String nickname = mUserDetail == null ? "" : mUserDetail.getNickname();
            // The like count comes from the last counts response, or is "0" if none has arrived
            // yet.
            new MineZanDialog(mContext.get(), nickname, mAuthorInfo == null ? "0" : mAuthorInfo.getLikeCount() + "").show();
        } else if (id == R.id.tv_creative) {
            CreativeCenterActivity.start(mContext.get());
        } else if (id == R.id.tv_history) {
            MineScanHistoryActivity.start(mContext.get());
        } else if (id == R.id.tv_collect) {
            MineCollectActivity.start(mContext.get());
        } else if (id == R.id.tv_message) {
            MessageActivity.start(mContext.get());
        } else if (id == R.id.iv_mine_scan) {
            LoginScanActivity.start(mContext.get());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        switch (event.getEventCode()) {
            case 1028: // signed in
            case 1029: // signed out
            case 1032: // follows changed
                // All three events re-read the user through showUser and ask again for the
                // profile, counts and unread count.
                showUser();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the dot row from scratch so that repeated banner responses do not stack dots. It
     * then starts the looping, auto-playing banner.
     */
    private void initBanner(List<BannerData> bannerList) {
        rlBanner.setVisibility(View.VISIBLE);
        lastPosition = 0;
        indicatorImages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dot = new ImageView(mContext.get());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            params.leftMargin = 3;
            params.rightMargin = 3;
            // Only the first dot starts as current, which matches lastPosition 0.
            dot.setBackgroundResource(i == 0 ? R.drawable.indicator_current : R.drawable.indicator_normal);
            indicatorImages.add(dot);
            indicator.addView(dot, params);
        }
        mBanner.setBannerStyle(0)
                .setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(4000)
                .setPages(bannerList, new ImageHolder()).start();
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are reduced modulo the list size so that any index the looping banner
                // reports maps to a dot. With 3 banners, position 4 lights dot 1.
                int size = bannerList.size();
                indicatorImages.get(lastPosition % size).setBackgroundResource(R.drawable.indicator_normal);
                indicatorImages.get(position % size).setBackgroundResource(R.drawable.indicator_current);
                lastPosition = position % size;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(int flag, Object data) {
        switch (flag) {
            case 96: // profile
                UserDetail user = (UserDetail) data;
                if (user != null) {
                    // The fresh profile replaces the cached user before the header is rebound.
                    mUserDetail = user;
                    bindUser(user);
                }
                break;
            case 71: // counts
                mAuthorInfo = (AuthorInfo) data;
                // Counts are drawn only while a user is signed in, so a late response after
                // sign-out does not overwrite the zeros.
                if (mAuthorInfo != null && mUserDetail != null) {
                    bindCounts(mAuthorInfo);
                }
                break;
            case 97: // unread messages
                // The count arrives as text. Null, empty or unparsable text counts as 0, which
                // hides the badge.
                String count = (String) data;
                int unread = 0;
                try {
                    unread = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
                } catch (NumberFormatException e) {
                    unread = 0;
                }
                if (unread > 0 && mUserDetail != null) {
                    // Counts above 99 are capped, so 150 shows as "99+".
                    tvNum.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    tvNum.setVisibility(View.VISIBLE);
                } else {
                    tvNum.setVisibility(View.GONE);
                }
                break;
            case 121: // function grid
                List<FunDataBean> functions = (List<FunDataBean>) data;
                // The section is hidden for a null or empty list, but the adapter receives the
                // list either way.
                llFunction.setVisibility(ListUtil.isNullOrEmpty(functions) ? View.GONE : View.VISIBLE);
                mFunctionAdapter.setNewData(functions);
                break;
            case 91: // banners
                BannerList banners = (BannerList) data;
                // Only the my-center banners are used. When there are none, the banner section is
                // hidden.
                if (banners != null && !ListUtil.isNullOrEmpty(banners.getMyCenter())) {
                    initBanner(banners.getMyCenter());
                } else {
                    rlBanner.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /** A banner page: the picture, opening the banner's page when tapped. */
    class ImageHolder implements BannerViewHolder<BannerData> {
        /**
         * Builds a full-size, center-cropped image with 5 dp rounded corners for one page. A tap
         * opens the banner's target through JumpPageUtil.jump1 with the hosting activity.
         */
        @Override
        public View createView(Context context, int position, BannerData bean) {
            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            imageView.setCornerRadius(DisplayUtil.dp2px(context, 5));
            imageView.setOnClickListener(v -> JumpPageUtil.jump1(getActivity(), bean));
            GlideUtils.loadImageView(context, bean.getCover(), imageView, R.drawable.icon_default_brand);
            return imageView;
        }
    }
}
