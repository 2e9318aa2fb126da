/*
 * Lets the user pick a profile background from a server-supplied grid or from the device, previews
 * it in the header and saves it. Once the presenter loader finishes, the presenter is asked for
 * the background options, and replies come back through onData keyed by request code. The
 * backgroundImage field is the shared state: grid clicks, the photo callback and the first server
 * image all write it, and submit reads it. An http URL goes straight to updateBackground. A local
 * path is uploaded first and replaced by the returned URL before that call. On the final reply the
 * image is posted as an event and the screen closes.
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

import androidx.core.widget.NestedScrollView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.adapter.AuthorBackgroundAdapter;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.utils.ColorUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AuthorBackgroundActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_small)
    TextView tvTitleSmall;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private AuthorBackgroundAdapter mBackgroundAdapter;

    /**
     * Starts the screen with no extras; everything it shows comes from the presenter after
     * loading.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthorBackgroundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is only assigned in onCreate, so this guards the case where binding never
        // ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_background);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();

        // Scroll distance in pixels over which the title bar fades from transparent to opaque
        // white; for example scrollY 150 gives alpha 150 / 300 = 0.5.
        int maxHeight = 300;
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // At the top the bar is fully transparent with white text and the shadowed back icon,
            // so it sits over the header image.
            if (scrollY <= 0) {
                tvTitleSmall.setTextColor(getResources().getColor(R.color.white));
                ivBack.setImageResource(R.drawable.icon_shadow_back);
                rlTitle.setBackgroundColor(0);
            } else if (scrollY < maxHeight) {
                // Between the two ends only the background alpha changes; the text color and back
                // icon keep whatever the last end state set.
                rlTitle.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, (float) scrollY / maxHeight));
            } else {
                // Past maxHeight the bar is solid white, so the text and back arrow switch to dark
                // variants to stay visible.
                tvTitleSmall.setTextColor(getResources().getColor(R.color.color_243356));
                ivBack.setImageResource(R.drawable.arrow_left_black_bold);
                rlTitle.setBackgroundColor(Color.WHITE);
            }
        });

        // Starts empty; the list arrives through onData once the presenter answers the background
        // option request.
        mBackgroundAdapter = new AuthorBackgroundAdapter(null);
        mBackgroundAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // The selection is marked before the item is read, so the highlighted cell matches the
            // previewed image; a clicked URL replaces any local path picked earlier.
            mBackgroundAdapter.setSelectPosition(position);
            AuthorBgBean.Data item = adapter.getItem(position);
            if (item != null) {
                backgroundImage = item.getImg();
                GlideUtils.loadImageView(this, backgroundImage, ivTopBg, R.drawable.icon_default_brand);
            }
        }));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Three columns per row; with change animations turned off on the line above, moving the
        // selection rebinds cells without a crossfade, and requireNonNull throws if the view has
        // no animator.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(5), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(mBackgroundAdapter);

    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The factory lambda builds the presenter with this activity as its view and a new
        // ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(AuthorBackgroundActivity.this, new ApiConstact.ApiModel()));
    }

    private boolean loadFinished;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag limits the option request to the first call where a presenter exists; later
        // calls only run the base logic.
        if (!loadFinished && mPresenter != null) {
            mPresenter.userBgOption();
            loadFinished = true;
        }
    }

    private String backgroundImage;

    @OnClick({R.id.iv_back, R.id.tv_local_select, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_local_select:
                choosePicture(this, 1);
                break;
            case R.id.tv_submit:
                if (!TextUtils.isEmpty(backgroundImage)) {
                    if (backgroundImage.startsWith("http")) {//这个链接代表从服务器加载
                        if (mPresenter != null && mUserDetail != null) {
                            //update到服务器
                            mPresenter.updateBackground(mUserDetail, backgroundImage);
                        }
                    } else {
                        //上传到七牛云服务器
                        if (mPresenter != null && mUserDetail != null) {
                            // The upload takes a list, so the single local path is wrapped; the
                            // uploaded URLs come back through onData under code 167.
                            List<String> uriList = new ArrayList<>();
                            uriList.add(backgroundImage);
                            mPresenter.getFile2QiNiuYun(this, uriList, mUserDetail.getUid());
                        }
                    }
                } else {
                    ToastUtils.showCustomToast("请选择背景图");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPhotoCallback(List<String> localList) {
        super.onPhotoCallback(localList);
        if (!ListUtil.isNullOrEmpty(localList)) {
            // Only the first returned path is used; because it is local, submit will upload it
            // rather than send it directly.
            backgroundImage = localList.get(0);
            GlideUtils.loadImageView(this, backgroundImage, ivTopBg, R.drawable.icon_default_brand);
        }
    }

    @Override
    public void onData(int requestCode, Object obj) {
        switch (requestCode) {
            case 197://获取背景图列表
                AuthorBgBean bean = (AuthorBgBean) obj;
                // Only the first group's list is shown, and its first image is preselected as the
                // preview, so submit has a value even without a click.
                if (bean != null && !ListUtil.isNullOrEmpty(bean.getList())) {
                    //找到第一张图
                    if (!ListUtil.isNullOrEmpty(bean.getList().get(0).getList())) {
                        backgroundImage = bean.getList().get(0).getList().get(0).getImg();
                        GlideUtils.loadImageView(activity, backgroundImage, ivTopBg, R.drawable.icon_default_brand);
                        mBackgroundAdapter.setNewData(bean.getList().get(0).getList());
                    }
                }
                break;
            case 167://上传图片成功
                List<String> urlList = (List<String>) obj;
                if (mPresenter != null && !ListUtil.isNullOrEmpty(urlList)) {
                    // The local path is replaced by the uploaded URL, so the 122 branch previews
                    // and broadcasts the remote image; for example, a picked file path becomes
                    // urlList.get(0) before updateBackground.
                    backgroundImage = urlList.get(0);
                    mPresenter.updateBackground(mUserDetail, backgroundImage);
                }
                break;
            // Shows a toast, reloads the header from backgroundImage, posts it in an EventObj with
            // code 1042 and closes; nothing happens if backgroundImage is empty.
            case 122:
                if (!TextUtils.isEmpty(backgroundImage)) {
                    ToastUtils.showCustomToast("设置成功");
                    GlideUtils.loadImageView(this, backgroundImage, ivTopBg);
                    EventBus.getDefault().post(new EventObj<>(1042, backgroundImage));
                    finish();
                }
                break;
        }
    }
}
