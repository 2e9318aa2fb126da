/*
 * Gives every fragment one root view that survives view recreation, automatic EventBus
 * registration, and default handling for the presenter callbacks of IBaseView. onAttach keeps the
 * activity weakly, and onCreateView builds and binds the view on its first call only. onStart
 * registers with EventBus, onResume refreshes the user and fires the first load, and onDestroy
 * unregisters and unbinds.
 */
package com.lorvaria.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.view.base.IBaseView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: the subclass inflates mRootView in initRootView, the base binds it
 * with ButterKnife, reads the signed-in user, calls initEvents, and calls initData(true) once, the
 * first time the fragment is resumed (so pages of a ViewPager load when they are first shown).
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    public WeakReference<Activity> mContext;
    public UserDetail mUserDetail;
    private Unbinder unbinder;
    /**
     * Set on the first onResume and never cleared, so initData runs once per fragment instance,
     * and isFirst is always true from here.
     */
    private boolean dataLoaded;

    /**
     * Must assign mRootView, because onCreateView binds and returns it straight afterwards and
     * fails if it is still null.
     */
    protected abstract void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initEvents() {
    }

    protected void initData(boolean isFirst) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held weakly so the fragment does not keep a finished activity alive; the cast throws
        // ClassCastException if the host context is not an Activity.
        mContext = new WeakReference<>((Activity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView on the same instance, as when a pager drops and recreates a page's
        // view, reuses the view already built, so binding and initEvents happen only once.
        if (mRootView == null) {
            initRootView(inflater, container, savedInstanceState);
            unbinder = ButterKnife.bind(this, mRootView);
            mUserDetail = BaseApplication.getInstance().getUser_2();
            initEvents();
        }
        // A reused view may still sit in its old container, and a view that has a parent cannot be
        // added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEvents();
    }

    /** Screens with @Subscribe methods that don't register themselves receive events from their start on. */
    private void registerEvents() {
        // EventBus throws when an object is registered twice, and onStart runs again every time
        // the screen comes back.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        // getMethods lists public methods, inherited ones included, which is what EventBus looks
        // for; registering a class with no @Subscribe method throws, hence the scan.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a sign-in or sign-out made on another screen is picked up here.
        mUserDetail = BaseApplication.getInstance().getUser_2();
        if (!dataLoaded) {
            dataLoaded = true;
            initData(true);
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
        // An errorCode of -1 shows no toast.
        if (errorCode != -1 && mContext != null) {
            ToastUtils.showCustomToast(msg);
        }
    }

    @Override
    public void tokenInValid() {
        // mContext is null before onAttach, and the activity it holds may already be gone, in
        // which case null is passed on.
        if (mContext != null) {
            IntentUtils.goLogin(mContext.get());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens here rather than in onDestroyView because the view is kept for the
        // fragment's whole life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
