/*
 * Shows an author's profile page: a collapsing header with avatar, background, bio and four
 * counters sits above a tabbed ViewPager of six AuthorArticleListFragment lists for the author id
 * passed in the launching Intent. onCreate builds the tabs and picks which header buttons show,
 * depending on whether the inherited mUserDetail is absent, belongs to the author, or belongs to
 * someone else. When the presenter loader finishes, loaderFinish asks ApiPresenter for the
 * author's details. onData fills the header from that reply and also handles follow and unblock
 * results. Clicks and EventBus events share the authorInfo field, so actions that need it do
 * nothing until the detail reply has arrived.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.dialog.Share1Dialog;
import com.lorvaria.app.ui.fragment.AuthorArticleListFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.MineFansActivity;
import com.lorvaria.app.uinew.mine.MineFollowActivity;
import com.lorvaria.app.uinew.mine.MineUserCenterActivity;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.dialog.MineZanDialog;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorHomeActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    /**
     * Kept so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    private Unbinder unbinder;


    /**
     * Opens the page for one author; the extra key "authorId" has to match the key onCreate reads
     * back, or authorId ends up null there.
     */
    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    /**
     * One ButterKnife click handler for the whole page; paired ids such as a counter label and its
     * number fall through to the same branch.
     */
    @OnClick({R.id.iv_back,
            R.id.tv_edit_data,
            R.id.tv_set_top_bg,
            R.id.iv_more,
            R.id.tv_zan,
            R.id.tv_fans,
            R.id.tv_follow,
            R.id.tv_works,
            R.id.tv_num_zan,
            R.id.tv_num_fans,
            R.id.tv_num_follow,
            R.id.tv_num_works,
            R.id.tv_delete_black,
            R.id.tv_add_follow,
            R.id.head_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_image:
                // authorInfo stays null until the detail reply reaches onData with action 71, so
                // taps on the avatar, like counter or more button before then are ignored.
                if (authorInfo != null) {
                    AuthorHeadActivity.start(this, authorInfo);
                }
                break;
            case R.id.tv_add_follow:
                // Both the follow and unblock requests need a logged-in user, and mPresenter is
                // only usable once the loader has supplied it; otherwise the tap does nothing.
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.createFollow(mUserDetail, "4", authorId);
                }
                break;
            case R.id.tv_delete_black:
                if (mPresenter != null && mUserDetail != null) {
                    mPresenter.createBlack(mUserDetail.getUid(), authorId);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit_data:
                MineUserCenterActivity.start(this);
                break;
            case R.id.tv_num_zan:
            case R.id.tv_zan:
                if (authorInfo != null) {
                    new MineZanDialog(this, authorInfo.getNickname(), authorInfo.getLikeCount() + "").show();
                }
                break;
            case R.id.tv_num_fans:
            case R.id.tv_fans:
                // isLogin(false) gates the fans and follow lists; when it returns false nothing is
                // opened from here.
                if (BaseApplication.getInstance().isLogin(false)) {
                    MineFansActivity.start(this, authorId);
                }
                break;
            case R.id.tv_follow:
            case R.id.tv_num_follow:
                if (BaseApplication.getInstance().isLogin(false)) {
                    MineFollowActivity.start(this, authorId);
                }
                break;
            case R.id.tv_num_works:
            case R.id.tv_works:
                // Scrolls the header container to a y equal to the tab strip's top offset,
                // bringing the tabs and work lists up.
                scrollableLayout.scrollTo(0, slidingTabLayout.getTop());
                break;
            case R.id.iv_more:
                if (authorInfo != null) {
                    Share1Dialog dialog = new Share1Dialog();
                    dialog.setShareUrl(authorInfo.getShareLink());
                    dialog.setShareTitle(authorInfo.getShareTile());
                    dialog.setShareDesc(authorInfo.getShareDesc());
                    dialog.setShareImage(authorInfo.getShareImage());
                    dialog.setBlack(authorInfo.isBlack());
                    dialog.setAuthorId(authorInfo.getAuthorId());
                    if (mUserDetail != null) {
                        // setShow gets false only when a logged-in user views their own page; on
                        // another author's page, or when logged out, it gets true.
                        dialog.setShow(!TextUtils.equals(mUserDetail.getUid(), authorId));
                    } else {
                        dialog.setShow(true);
                    }

                    dialog.show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.tv_set_top_bg:
                AuthorBackgroundActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding after super.onDestroy releases the view references bound in onCreate.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.tv_title_small)
    TextView tvTitleSmall;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_delete_black)
    TextView tvDeleteBlack;

    @BindView(R.id.head_image)
    RoundedImageView ivAuthorHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_mine_auth)
    ImageView ivMineAuth;
    @BindView(R.id.tv_user_center)
    TextView tvAuthorDesc;
    @BindView(R.id.tv_add_follow)
    TextView tvAddFollow;
    @BindView(R.id.tv_set_top_bg)
    TextView tvSetTopBg;
    @BindView(R.id.tv_edit_data)
    TextView tvEditData;
    @BindView(R.id.tv_num_works)
    TextView tvNumWorks;
    @BindView(R.id.tv_num_fans)
    TextView tvNumFans;
    @BindView(R.id.tv_num_follow)
    TextView tvNumFollow;
    @BindView(R.id.tv_num_zan)
    TextView tvNumZan;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Author detail from the latest reply with action 71; read by the click handlers and kept in
     * step by the block and unblock results.
     */
    private AuthorInfo authorInfo;
    /**
     * Makes loaderFinish send the author detail request only once.
     */
    private boolean loadFinished;
    private String authorId;
    /**
     * Set in onCreate; the scroll listener uses it to choose the share icon on the user's own page
     * and the more icon otherwise.
     */
    private boolean isAuthor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_home);
        // Binding has to come before any use of the @BindView fields below, which are null until
        // this call.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(rlTitle).statusBarDarkFont(true).init();

        // Null if the activity was started without the extra; the value is passed on to every
        // fragment and every presenter request.
        authorId = getIntent().getStringExtra("authorId");

        // Tab titles; the fragments below are added in the same order, so the title at index i
        // labels the fragment built with the i-th type code in the sequence 0, 1, 3, 2, 7, 8.
        List<String> cids = Arrays.asList("全部", "图文", "视频", "动态", "图集","问答");
        List<Fragment> fragments = new ArrayList<>();
        if (mUserDetail != null) {
            // Own page: share icon, edit and background buttons shown, follow and unblock hidden,
            // and each fragment gets true as its last argument.
            if (TextUtils.equals(mUserDetail.getUid(), authorId)) {
                isAuthor = true;
                ivMore.setImageResource(R.drawable.icon_shadow_share);
                tvDeleteBlack.setVisibility(View.GONE);
                tvAddFollow.setVisibility(View.GONE);
                tvEditData.setVisibility(View.VISIBLE);
                tvSetTopBg.setVisibility(View.VISIBLE);
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 0,true,false,true));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 1,true,false,true));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 3,true,false,true));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 2,true,false,true));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 7,true,false,true));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 8,true,false,true));
            } else {
                // Another author's page while logged in: follow and unblock both start hidden, and
                // onData with action 71 later shows one of them according to the block state.
                isAuthor = false;
                ivMore.setImageResource(R.drawable.icon_shadow_more);
                tvDeleteBlack.setVisibility(View.GONE);
                tvAddFollow.setVisibility(View.GONE);
                tvEditData.setVisibility(View.GONE);
                tvSetTopBg.setVisibility(View.GONE);
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 0,true,false,false));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 1,true,false,false));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 3,true,false,false));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 2,true,false,false));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 7,true,false,false));
                fragments.add(AuthorArticleListFragment.newInstance(authorId, 8,true,false,false));
            }
        }else {
            // Logged out: the follow button is shown at once, because the block check in onData
            // runs only for a logged-in user.
            isAuthor = false;
            ivMore.setImageResource(R.drawable.icon_shadow_more);
            tvDeleteBlack.setVisibility(View.GONE);
            tvAddFollow.setVisibility(View.VISIBLE);
            tvEditData.setVisibility(View.GONE);
            tvSetTopBg.setVisibility(View.GONE);
            fragments.add(AuthorArticleListFragment.newInstance(authorId,0,true,false,false));
            fragments.add(AuthorArticleListFragment.newInstance(authorId,1,true,false,false));
            fragments.add(AuthorArticleListFragment.newInstance(authorId,3,true,false,false));
            fragments.add(AuthorArticleListFragment.newInstance(authorId,2,true,false,false));
            fragments.add(AuthorArticleListFragment.newInstance(authorId,7,true,false,false));
            fragments.add(AuthorArticleListFragment.newInstance(authorId,8,true,false,false));
        }

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, cids));
        // With the limit equal to the page count, all six pages stay retained, so switching tabs
        // does not recreate a list.
        viewPager.setOffscreenPageLimit(fragments.size());
        slidingTabLayout.setViewPager(viewPager);
        // Each fragment has to implement HeaderScrollHelper.ScrollableContainer or this cast
        // throws ClassCastException; the first tab starts as the container.
        scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swapping the container on every page change lets the header coordinate its
                // scrolling with the list on the visible tab.
                scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });

        // Fades the title bar from transparent to white as the header scrolls. At 0 or less it
        // stays transparent with shadowed icons and no small title. At maxY or more it is solid
        // white with dark icons and the small title. In between, for example maxY 400 and currentY
        // 100, the ratio 0.25 is passed to ColorUtils.changeAlpha with white.
        scrollableLayout.setOnScrollListener((currentY, maxY) -> {
            int color = Color.TRANSPARENT;
            if (currentY <= 0) {
                tvTitleSmall.setVisibility(View.GONE);
                //不显示标题
                ivBack.setImageResource(R.drawable.icon_shadow_back);
                ivMore.setImageResource(isAuthor ? R.drawable.icon_shadow_share : R.drawable.icon_shadow_more);
            } else if (currentY >= maxY) {
                tvTitleSmall.setVisibility(View.VISIBLE);
                //显示标题
                ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                ivMore.setImageResource(R.drawable.icon_more_black_horizontal);
                ivMore.setImageResource(isAuthor ? R.drawable.icon_share_black : R.drawable.icon_more_black_horizontal);
                color = Color.WHITE;
            } else {//滑动中 颜色渐变
                // The float cast matters, since integer division would give 0 for every currentY
                // below maxY; this branch runs only when 0 < currentY < maxY, so maxY is above
                // zero here.
                float radio = (float) currentY / maxY;
                color = ColorUtils.changeAlpha(Color.WHITE, radio);
            }
            rlTitle.setBackgroundColor(color);
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // Supplies a factory that builds ApiPresenter with this activity as its view and a new
        // ApiConstact.ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag stays false while mPresenter is null, so a later call can still make the
        // request; after one request, further calls do nothing.
        if (!loadFinished) {
            if (mPresenter != null) {
                if (mUserDetail != null) {
                    mPresenter.getAuthorDetail(mUserDetail.getUid(), authorId);
                } else {
                    // Logged-out requests send "0" as the viewer id; the analytics event in onData
                    // uses the same "0".
                    mPresenter.getAuthorDetail("0", authorId);
                }
                loadFinished = true;
            }
        }
    }

    /**
     * EventBus handler on the main thread; each branch casts the payload by event code, so a code
     * and its payload type have to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        switch (eventObj.getEventCode()) {
            case 1042:
                // Code 1042 carries an image URL string; a null or empty one leaves the current
                // background in place.
                String image = (String) eventObj.getO();
                if (!TextUtils.isEmpty(image)) {
                    GlideUtils.loadImageView(this, image, ivTopBg);
                }
                break;
            case 1035:
                FollowData followData = (FollowData) eventObj.getO();
                if (followData != null) {
                    // For code 1035, a true status means the author is now blocked: follow hides
                    // and unblock shows. authorInfo's block flag follows, so a share dialog built
                    // later gets the current state.
                    if (followData.isStatus()) {
                        tvAddFollow.setVisibility(View.GONE);
                        tvDeleteBlack.setVisibility(View.VISIBLE);
                    } else {
                        tvAddFollow.setVisibility(View.VISIBLE);
                        tvDeleteBlack.setVisibility(View.GONE);
                    }
                    if (authorInfo != null) {
                        authorInfo.setBlack(followData.isStatus());
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onData(int action, Object data) {
        // Receives presenter replies keyed by action code; each branch casts data to the type it
        // expects and ignores a null payload.
        switch (action) {

            case 70:
                FollowData followData = (FollowData) data;
                if (followData != null) {
                    // Follow result: the button text and background switch between the followed
                    // and follow styles.
                    tvAddFollow.setText(followData.isStatus() ? "已关注" : "关注");
                    tvAddFollow.setBackgroundResource(followData.isStatus() ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
                    if (authorInfo != null) {
                        // Re-posts the result as event 1032 tagged with this author's id; this is
                        // skipped until authorInfo has loaded.
                        followData.setId(authorInfo.getAuthorId());
                        EventBus.getDefault().post(new EventObj<Object>(1032, followData));
                    }
                }
                break;

            case 71:
                authorInfo = (AuthorInfo) data;
                if (authorInfo != null) {
                    //作者主页
                    Map<String, Object> map1 = new HashMap<>();
                    // Records a page-view analytics event with the viewer id ("0" when logged out)
                    // and the author id.
                    map1.put("uid", mUserDetail != null ? mUserDetail.getUid() : "0");
                    map1.put("author_id", authorId);
                    MobclickAgent.onEventObject(this, "userpage_count", map1);


                    GlideUtils.loadImageView(this, authorInfo.getAvatarurl(), ivAuthorHead, R.drawable.icon_default_head);
                    GlideUtils.loadImageView(this, authorInfo.getBackground(), ivTopBg);
                    tvNickname.setText(authorInfo.getNickname());
                    tvTitleSmall.setText(authorInfo.getNickname());
                    // A null or empty summary shows a fixed placeholder line instead.
                    tvAuthorDesc.setText(TextUtils.isEmpty(authorInfo.getSummary()) ? "这个人很神秘，什么都没写~" : authorInfo.getSummary());

                    tvAddFollow.setText(authorInfo.isFollow() ? "已关注" : "关注");
                    tvAddFollow.setBackgroundResource(authorInfo.isFollow() ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);

                    // Block state only matters when a logged-in user views someone else; a blocked
                    // author gets the unblock button in place of follow.
                    if (mUserDetail != null && !TextUtils.equals(mUserDetail.getUid(), authorId)) {
                        //如果已经拉黑 那就显示解除拉黑按钮
                        if (authorInfo.isBlack()) {
                            tvAddFollow.setVisibility(View.GONE);
                            tvDeleteBlack.setVisibility(View.VISIBLE);
                        } else {
                            tvAddFollow.setVisibility(View.VISIBLE);
                            tvDeleteBlack.setVisibility(View.GONE);
                        }
                    }

                    // Counters below 10000 print as they are, so 9999 shows "9999". Larger values
                    // go through MathUtil.div by "10000" with scale 1 and get a "W" suffix; for
                    // 25300 the string "25300" is divided and its quotient is shown before the W.
                    // The same rule applies to fans, follows and likes below.
                    if (authorInfo.getPublishCount() < 10000) {
                        tvNumWorks.setText(String.valueOf(authorInfo.getPublishCount()));//作品
                    } else {
                        tvNumWorks.setText(String.format("%sW", MathUtil.div(authorInfo.getPublishCount() + "", "10000", 1)));//作品
                    }

                    if (authorInfo.getFansCount() < 10000) {
                        tvNumFans.setText(String.valueOf(authorInfo.getFansCount()));//粉丝
                    } else {
                        tvNumFans.setText(String.format("%sW", MathUtil.div(authorInfo.getFansCount() + "", "10000", 1)));//粉丝
                    }

                    if (authorInfo.getFollowCount() < 10000) {
                        tvNumFollow.setText(String.valueOf(authorInfo.getFollowCount()));//关注
                    } else {
                        tvNumFollow.setText(String.format("%sW", MathUtil.div(authorInfo.getFollowCount() + "", "10000", 1)));//关注
                    }

                    if (authorInfo.getLikeCount() < 10000) {
                        tvNumZan.setText(String.valueOf(authorInfo.getLikeCount()));//赞
                    } else {
                        tvNumZan.setText(String.format("%sW", MathUtil.div(authorInfo.getLikeCount() + "", "10000", 1)));//赞
                    }
                }
                break;
            case 184:
                FollowData followData2 = (FollowData) data;
                // Only a false status counts as a successful unblock: a toast shows, follow comes
                // back and the block flag on authorInfo is cleared.
                if (followData2 != null && !followData2.isStatus()) {
                    ToastUtils.showCustomToast("解除拉黑成功");
                    tvAddFollow.setVisibility(View.VISIBLE);
                    tvDeleteBlack.setVisibility(View.GONE);
                    if (authorInfo != null) {
                        authorInfo.setBlack(false);
                    }
                }
                break;
            default:
                break;
        }
    }
}
