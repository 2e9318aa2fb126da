/*
 * Shows one community's detail screen: a collapsing header with cover, backdrop, owner, member
 * count, join button and up to three member avatars, above six tabs of news-list fragments tied to
 * the same rimId. onCreate binds the views, builds the tabs and fades the title bar as the header
 * scrolls. When the presenter loader finishes, loaderFinish requests the community info once. The
 * presenter reports back through onData: code 149 fills the header and code 150 applies a join
 * result. A floating publish button fans three buttons out along a quarter-circle arc and pulls
 * them back, and isMenuOpen changes only when those animations end.
 */
package com.lorvaria.app.uinew.rim;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.video.NewsVideoRecordActivity;
import com.lorvaria.app.ui.dialog.Share1Dialog;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.fragment.CarRimDetailNewsListFragment;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.itheima.roundedimageview.RoundedImageView;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own API view, so results from the presenter built in onCreateLoader arrive in onData
 * on this activity.
 */
public class CarRimDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_small)
    TextView tvTitleSmall;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_rim_name)
    TextView tvRimName;
    @BindView(R.id.tv_rim_user)
    TextView tvRimUser;
    @BindView(R.id.tv_rim_num)
    TextView tvRimNum;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.view_bg)
    RelativeLayout viewBg;
    @BindView(R.id.iv_publish_dynamic)
    ImageView ivPublishDynamic;
    @BindView(R.id.iv_publish_question)
    ImageView ivPublishQuestion;
    @BindView(R.id.iv_publish_video)
    ImageView ivPublishVideo;
    @BindView(R.id.iv_rim_publish)
    ImageView ivRimPublish;
    /**
     * Order matters: a button's index sets its place on the arc, so dynamic goes straight up,
     * video diagonal and question straight left.
     */
    private List<ImageView> imageViews;


    /**
     * Stays null until the code 149 result arrives, and until then the share and member clicks do
     * nothing.
     */
    private CarRimBean mCarRimBean;

    private Unbinder unbinder;
    /**
     * Read from the "rimId" extra and passed to every tab fragment and to both presenter requests;
     * it is null if the extra was never set.
     */
    private String rimId;

    /**
     * The extra key must match the one onCreate reads, or rimId comes out null.
     */
    public static void start(Context context, String rimId) {
        Intent intent = new Intent(context, CarRimDetailActivity.class);
        intent.putExtra("rimId", rimId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before onCreate reached the ButterKnife bind call.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_detail);
        // Binding must come before any use of the @BindView fields, starting with rlTitle handed
        // to ImmersionBar just below.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();
        rimId = getIntent().getStringExtra("rimId");


        imageViews = new ArrayList<>();
        imageViews.add(ivPublishDynamic);
        imageViews.add(ivPublishVideo);
        imageViews.add(ivPublishQuestion);
        // Angular step between neighbouring buttons: with three buttons it is PI / ((3 - 1) * 2) =
        // PI / 4, so indices 0, 1 and 2 sit at 0, 45 and 90 degrees. The list needs at least two
        // entries for the step to be finite.
        angle = (float) (Math.PI / ((imageViews.size() - 1) * 2));

        // Titles pair with fragments by index. Each fragment's last argument is a per-tab type
        // code, and these codes are not in tab order (the second tab uses "2", the third "1"), so
        // a tab must keep its own code if tabs are reordered.
        List<String> titles = Arrays.asList("热门", "动态", "文章", "视频", "短视频", "问答");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "0"));
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "2"));
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "1"));
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "3"));
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "4"));
        fragments.add(CarRimDetailNewsListFragment.newInstance(false, true, false, rimId, "8"));
        ViewPagerAdapter headerViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(headerViewPagerAdapter);
        // A limit equal to the tab count keeps all six fragments alive, so switching tabs does not
        // rebuild their lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);

        // HeaderViewPager needs the inner list that is currently scrolling in order to decide when
        // the header collapses. The first tab is set here because onPageSelected does not fire for
        // the initial page. Every fragment must implement ScrollableContainer, or this cast
        // throws.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swaps the scroll target on each tab change so that collapsing follows the
                // visible list.
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });

        // current is the header's scroll offset and max is its full collapse distance. At 0 the
        // bar is transparent (color 0) with shadowed icons. At max it turns solid white with black
        // icons and the small title. In between, only the alpha changes: for example, 150 of 300
        // gives scale 0.5, a half-transparent white. The icons and title keep whatever the last
        // extreme set.
        scrollableLayout.setOnScrollListener((current, max) -> {
            int color = 0;
            if (current <= 0) {
                ivBack.setImageResource(R.drawable.icon_shadow_back);
                ivShare.setImageResource(R.drawable.icon_shadow_share);
                tvTitleSmall.setVisibility(View.GONE);
            } else if (current >= max) {
                ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                ivShare.setImageResource(R.drawable.icon_share_black);
                tvTitleSmall.setVisibility(View.VISIBLE);
                color = Color.WHITE;
            } else {
                float scale = (float) current / max;
                color = ColorUtils.changeAlpha(Color.WHITE, scale);
            }
            rlTitle.setBackgroundColor(color);
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader supplies the presenter, built from this view and a new ApiModel, and keeps it
        // across configuration changes.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // loadFinished makes the community info request go out once per activity instance even if
        // loaderFinish runs again. A guest, with no mUserDetail, is sent as uid "0".
        if (!loadFinished && mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.getCommunityInfo(mUserDetail.getUid(), rimId);
            } else {
                mPresenter.getCommunityInfo("0", rimId);
            }
            loadFinished = true;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_follow_status, R.id.ll_member, R.id.iv_rim_publish,
            R.id.view_bg, R.id.iv_publish_dynamic, R.id.iv_publish_question, R.id.iv_publish_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Share opens only after the bean and its share info are loaded; otherwise the tap
                // is ignored.
                if (mCarRimBean != null && mCarRimBean.getShareInfo() != null) {
                    Share1Dialog share1Dialog = new Share1Dialog();
                    share1Dialog.setShareUrl(mCarRimBean.getShareInfo().getShareLink());
                    share1Dialog.setShareTitle(mCarRimBean.getShareInfo().getShareTile());
                    share1Dialog.setShareDesc(mCarRimBean.getShareInfo().getShareDesc());
                    share1Dialog.setShareImage(mCarRimBean.getShareInfo().getShareImage());
                    share1Dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.tv_follow_status:
                // The join button's text and count are not changed here. They wait for the
                // server's answer, which arrives in onData as code 150.
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null && mUserDetail != null) {
                    mPresenter.joinCommunity(mUserDetail.getUid(), rimId);
                }
                break;
            case R.id.ll_member:
                if (mCarRimBean != null) {
                    CarRimMemberActivity.start(this, mCarRimBean);
                }
                break;
            case R.id.iv_rim_publish:
                // isMenuOpen flips only when an animation ends, so a second tap within the 100 ms
                // animation repeats the same direction.
                if (!isMenuOpen) {
                    showOpenAnim();
                } else {
                    showCloseAnim();
                }
                break;
            case R.id.iv_publish_dynamic:
                // Each publish choice closes the fan first, then opens its editor only if the
                // login check passes.
                showCloseAnim();
                if (BaseApplication.getInstance().isLogin(true)) {
                    //发布动态
                    EditNewsDynamicActivity.start(this, null);
                }
                break;
            case R.id.iv_publish_question:
                showCloseAnim();
                if (BaseApplication.getInstance().isLogin(true)) {
                    //发布问答
                    EditNewsQuestionActivity.start(this, null);
                }
                break;
            case R.id.iv_publish_video:
                showCloseAnim();
                if (BaseApplication.getInstance().isLogin(true)) {
                    //发布短视频
                    SXPermissionsUtils.getPermissions(
                            this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_AUDIO
                            },
                            () -> NewsVideoRecordActivity.start(this, null));
                }
                break;
            case R.id.view_bg:
                // viewBg is the backdrop shown while the fan is open, and tapping it closes the
                // fan only when it is open.
                if (isMenuOpen)
                    showCloseAnim();
                break;
        }
    }


    /**
     * Set after the first getCommunityInfo request so loaderFinish does not send it again.
     */
    private boolean loadFinished = false;

    @Override
    public void onData(int code, Object object) {
        switch (code) {
            case 149:
                // Code 149 carries the community bean. The analytics event records uid "0" for
                // guests. The "%d人" format needs getAddCount to return an integer type, otherwise
                // String.format throws. The join button shows a red shape with 加入 when not joined
                // and a grey one with 已加入 once joined.
                mCarRimBean = (CarRimBean) object;
                if (mCarRimBean != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    map.put("community_id", mCarRimBean.getId());
                    map.put("community_name", mCarRimBean.getTitle());
                    MobclickAgent.onEventObject(this, "community_count", map);
                    GlideUtils.loadImageView(this, mCarRimBean.getCover(), ivHead, R.drawable.icon_default_head);
                    GlideUtils.loadImageView(this, mCarRimBean.getBackdrop(), ivBackground, R.drawable.ic_news_topic_top);
                    tvTitleSmall.setText(mCarRimBean.getTitle());
                    tvRimName.setText(mCarRimBean.getTitle());
                    tvRimUser.setText(String.format("圈主：%s", mCarRimBean.getNickname()));
                    tvRimNum.setText(String.format("%d人", mCarRimBean.getAddCount()));
                    tvFollowStatus.setText(!mCarRimBean.isJoin() ? "加入" :"已加入");
                    tvFollowStatus.setBackgroundResource(!mCarRimBean.isJoin() ? R.drawable.shape_e80000_corner_3 : R.drawable.shape_c6cad3_corner_3);
                    // Shows one, two or three avatar views according to the member list size, and
                    // hides all three when the list is null or empty.
                    if (!ListUtil.isNullOrEmpty(mCarRimBean.getUserList())) {
                        if (mCarRimBean.getUserList().size() == 1) {
                            ivOne.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.GONE);
                            ivThree.setVisibility(View.GONE);
                        } else if (mCarRimBean.getUserList().size() == 2) {
                            ivOne.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.VISIBLE);
                            ivThree.setVisibility(View.GONE);
                        } else if (mCarRimBean.getUserList().size() > 2) {
                            ivOne.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.VISIBLE);
                            ivThree.setVisibility(View.VISIBLE);
                        }
                        // Index 0 loads into ivOne and index 1 into ivTwo; every later index loads
                        // into ivThree.
                        for (int i = 0; i < mCarRimBean.getUserList().size(); i++) {
                            UserDetail userDetail = mCarRimBean.getUserList().get(i);
                            if (i == 0) {
                                GlideUtils.loadImageView(this, userDetail.getAvatarurl(), ivOne, R.drawable.icon_default_head);
                            } else if (i == 1) {
                                GlideUtils.loadImageView(this, userDetail.getAvatarurl(), ivTwo, R.drawable.icon_default_head);
                            } else {
                                GlideUtils.loadImageView(this, userDetail.getAvatarurl(), ivThree, R.drawable.icon_default_head);
                            }
                        }
                    } else {
                        ivOne.setVisibility(View.GONE);
                        ivTwo.setVisibility(View.GONE);
                        ivThree.setVisibility(View.GONE);
                    }
                }
                break;
            case 150:
                // Code 150 carries the join result. The button and member count are reset from the
                // server's status and count, and the new status is posted on EventBus as event
                // 1033 so other subscribers can update.
                FollowData followData = (FollowData) object;
                if (followData != null) {
                    tvFollowStatus.setText(!followData.isStatus() ? "加入" : "已加入");
                    tvFollowStatus.setBackgroundResource(!followData.isStatus() ? R.drawable.shape_e80000_corner_3 : R.drawable.shape_c6cad3_corner_3);
                    tvRimNum.setText(String.format("%d人", followData.getJoinCount()));
                    EventBus.getDefault().post(new EventObj<>(1033, followData.isStatus()));
                }
                break;
        }
    }

    /**
     * radius is the fan distance in pixels, since View translations are in pixels, and angle is
     * filled in onCreate from the button count.
     */
    private boolean isMenuOpen = false;
    private final int radius = 300;
    private float angle;

    /**
     * The buttons become visible before moving so they are seen sliding out from under the publish
     * button. Button i moves to (-radius·sin(angle·i), -radius·cos(angle·i)): index 0 goes to (0,
     * -300), straight up; index 1 goes to about (-212, -212); index 2 goes to (-300, 0), straight
     * left.
     */
    private void showOpenAnim() {
        viewBg.setVisibility(View.VISIBLE);
        ivPublishDynamic.setVisibility(View.VISIBLE);
        ivPublishQuestion.setVisibility(View.VISIBLE);
        ivPublishVideo.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageViews.size(); i++) {
            final ImageView button = imageViews.get(i);
            AnimatorSet set = new AnimatorSet();
            float translateX = (float) -(radius * Math.sin(angle * i));
            float translateY = (float) -(radius * Math.cos(angle * i));
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(button, "translationX", 0, translateX);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(button, "translationY", 0, translateY);
            set.playTogether(objectAnimator1, objectAnimator2);
            set.setInterpolator(new AccelerateInterpolator());
            set.setDuration(100);
            set.start();
            // Each of the three sets sets isMenuOpen on its own end, so the flag becomes true once
            // the first 100 ms animation completes.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isMenuOpen = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Turns the publish button 45 degrees over the same 100 ms as the fan.
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(ivRimPublish, "rotation", 0, 45).setDuration(100);
        loadingAnimator.setInterpolator(new AccelerateInterpolator());
        loadingAnimator.start();
    }

    /**
     * Runs the same arc offsets backwards to zero. It always starts from the fully open position,
     * which is why callers check isMenuOpen before using it as a toggle.
     */
    private void showCloseAnim() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView button = imageViews.get(i);
            AnimatorSet set = new AnimatorSet();
            float translateX = (float) -(radius * Math.sin(angle * i));
            float translateY = (float) -(radius * Math.cos(angle * i));
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(button, "translationX", translateX, 0);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(button, "translationY", translateY, 0);
            set.playTogether(objectAnimator1, objectAnimator2);
            set.setInterpolator(new AccelerateInterpolator());
            set.setDuration(100);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hiding waits for the end so the buttons visibly slide home first. Each set
                    // repeats this hide, and the last to finish leaves the same state.
                    viewBg.setVisibility(View.GONE);
                    ivPublishDynamic.setVisibility(View.GONE);
                    ivPublishQuestion.setVisibility(View.GONE);
                    ivPublishVideo.setVisibility(View.GONE);
                    isMenuOpen = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Turns the publish button back from 45 to 0 degrees, matching the open rotation.
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(ivRimPublish, "rotation", 45, 0).setDuration(100);
        loadingAnimator.setInterpolator(new AccelerateInterpolator());
        loadingAnimator.start();
    }


}
