/*
 * Base fragment that inflates its layout once, binds views with ButterKnife, loads the current
 * user and defers subclass loading until the page is actually shown. onCreateView runs initUser
 * and then initView. Either onActivityCreated or setUserVisibleHint then runs initLazyLoad, and a
 * single flag limits that to once per instance. The host Activity is held weakly, checked by the
 * error and token callbacks, and cleared in onDestroy.
 */
package com.lorvaria.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.view.base.IBaseView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;

import java.lang.ref.WeakReference;

public abstract class BaseLazyFragment extends Fragment implements IBaseView {
    /**
     * Uses the runtime class, so the tag names the concrete subclass rather than this base class.
     */
    protected final String TAG = getClass().getName();
    protected View mRootView;
    protected Unbinder unbinder;
    public WeakReference<Activity> mContext = null;
    public UserDetail mUserDetail;
    /**
     * Set just before the first initLazyLoad call and never reset, so later visibility changes or
     * view re-creation do not load again.
     */
    private boolean mIsMulti = false;


    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initLazyLoad();

    /**
     * 获取当前登录用户的信息
     */
    public void initUser() {
        mUserDetail = BaseApplication.getInstance().getUser_2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mContext = new WeakReference<>((Activity) context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //如果mRootView为空,则根据fragment布局创建对于的View
        if (mRootView == null) {
            final int layoutResId = getLayoutResId();
            mRootView = inflater.inflate(layoutResId, null);
            //绑定初始化butterknife
            unbinder = ButterKnife.bind(this, mRootView);
            // Runs before initView so subclasses can already read mUserDetail while setting up
            // their views.
            initUser();
            initView(mRootView);
        }
        // This class never clears mRootView, so later calls return the same tree without running
        // initView again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        //如果parent不为空,说明mRootView已经指定了parent,为避免复用崩溃,需把mRootView从parent中移除出去
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Fragment 的Activity创建完成时执行，一般初始化数据用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果用户可见,并且有mRootView不为空,就是未初始化就进行初始化逻辑
        if (getUserVisibleHint() && mRootView != null && !mIsMulti) {
            mIsMulti = true;
            initLazyLoad();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果是用ViewPager来管理listFragment时,就调用了这个方法
        super.setUserVisibleHint(isVisibleToUser);
        // For example, the first ViewPager page gets the hint before its view exists and loads
        // later in onActivityCreated. An offscreen page is created with the hint false and loads
        // here when swiped in.
        if (isVisibleToUser && isVisible() &&
                mRootView != null && !mIsMulti) {
            mIsMulti = true;
            initLazyLoad();
        }
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, String msg) {
        // An error code of -1 never shows a toast, and neither does any error before onAttach or
        // after onDestroy.
        if (errorCode != -1 && mContext != null) {
            ToastUtils.showCustomToast(msg);
        }
    }

    @Override
    public void tokenInValid() {
        // mContext is null after onDestroy, so calling this afterwards does nothing.
        if (mContext != null) {
            // The weak reference can still return null if the Activity has been collected, and
            // that null is passed to goLogin.
            IntentUtils.goLogin(mContext.get());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (this.mContext != null) {
            mContext.clear();
            // Nulling the field makes showError and tokenInValid skip any calls made after
            // destruction.
            mContext = null;
        }
    }


}
