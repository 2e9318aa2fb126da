/*
 * Lists a brand's crash test groups as swipeable tabs. The brand arrives as a serialized BrandBean
 * extra. Once the presenter loader delivers mPresenter, loaderFinish issues a single request for
 * the brand's groups. onData turns the reply into one BrandChannelCollideFragment per group that
 * has videos, or shows the no-data view when none do. Failures come back on a separate code
 * carrying a message to toast.
 */
package com.lorvaria.app.uinew.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.uinew.brand.fragment.BrandChannelCollideFragment;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 碰撞: a brand's crash tests, one page per test body (C-NCAP, 中保研 ...) with its videos, score
 * and comments.
 */
public class BrandChannelCollideActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * Makes loaderFinish send the request only once, even when loaderFinish is called more than
     * once.
     */
    private Unbinder unbinder;
    private boolean loadFinished;
    private BrandBean brandBean;

    public static void start(Activity activity, BrandBean brandBean) {
        Intent intent = new Intent(activity, BrandChannelCollideActivity.class);
        intent.putExtra("brandBean", brandBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_channel_collide);
        unbinder = ButterKnife.bind(this);
        // A missing extra leaves brandBean null. The title then keeps its layout value and no
        // request is ever made.
        brandBean = (BrandBean) getIntent().getSerializableExtra("brandBean");
        if (brandBean != null) {
            mTitleBarView.setTitle(String.format("%s碰撞测试", brandBean.getBrandName()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built through a loader, so mPresenter is only usable once loaderFinish
        // runs, and requests must wait for that.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished && mPresenter != null && brandBean != null) {
            // A guest with no user detail is sent as uid "0".
            mPresenter.getBrandNCAPList(mUserDetail != null ? mUserDetail.getUid() : "0", brandBean.getBrandId());
            loadFinished = true;
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 147:
                // Code 147 carries the group list. The cast is unchecked, so the presenter must
                // deliver a List of BrandCollideBean.
                List<BrandCollideBean> list = (List<BrandCollideBean>) obj;
                List<String> titles = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                if (!ListUtil.isNullOrEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        BrandCollideBean bean = list.get(i);
                        // A group without videos gets no tab. Each kept tab is titled by its first
                        // video's ncaptype.
                        if (ListUtil.isNullOrEmpty(bean.getNcapvideolist())) {
                            continue;
                        }
                        titles.add(bean.getNcapvideolist().get(0).getNcaptype());
                        // Passing fragments.size() numbers the kept pages without gaps. For groups
                        // [empty, B, C], B gets 0 and C gets 1.
                        fragments.add(BrandChannelCollideFragment.newInstance(bean, fragments.size()));
                    }
                }
                if (fragments.isEmpty()) {
                    mNoDataView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    slidingTabLayout.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.GONE);
                    viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
                    // A limit equal to the page count keeps every tab's fragment alive once
                    // created, so switching tabs does not rebuild them.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    slidingTabLayout.setViewPager(viewPager);
                }
                break;
            case 148:
                // Code 148 carries a message string; a null or empty one shows nothing.
                String msg = (String) obj;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                break;
        }
    }
}
