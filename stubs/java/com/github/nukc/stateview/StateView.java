/* Stand-in for StateView (com.github.nukc.stateview, not served): inject(parent) adds a layer filling the parent;
   showLoading/showEmpty/showRetry put the matching view (the layout set by set*Resource, or a plain default) in it and
   hide the parent's other children, showContent hides the layer and shows them again. A click on the retry view shows
   the loading view and calls the OnRetryClickListener. */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's StateView is a zero-size, invisible View that adds its state views into the
 * parent, much as ViewStub does; here it is a FrameLayout filling the parent, holding the state
 * views itself and hiding the parent's other children while a state shows.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int mEmptyResource;
    private int mRetryResource;
    private int mLoadingResource;
    private View mEmptyView;
    private View mRetryView;
    private View mLoadingView;
    private OnRetryClickListener mRetryClickListener;
    /** Children of the parent hidden by this view while a state shows. */
    private final List<View> mHiddenContent = new ArrayList<>();

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setEmptyResource(int emptyResource) {
        mEmptyResource = emptyResource;
        mEmptyView = replace(mEmptyView, null);
    }

    public void setRetryResource(int retryResource) {
        mRetryResource = retryResource;
        mRetryView = replace(mRetryView, null);
    }

    public void setLoadingResource(int loadingResource) {
        mLoadingResource = loadingResource;
        mLoadingView = replace(mLoadingView, null);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
        for (View view : mHiddenContent) {
            // A child the app changed meanwhile keeps the visibility the app gave it.
            if (view.getVisibility() == INVISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }
        mHiddenContent.clear();
    }

    public View showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = replace(null, create(mEmptyResource, "暂无数据"));
        }
        return show(mEmptyView);
    }

    public View showRetry() {
        if (mRetryView == null) {
            mRetryView = replace(null, create(mRetryResource, "加载失败，点击重试"));
            mRetryView.setOnClickListener(v -> {
                if (mRetryClickListener != null) {
                    showLoading();
                    mRetryClickListener.onRetryClick();
                }
            });
        }
        return show(mRetryView);
    }

    public View showLoading() {
        if (mLoadingView == null) {
            View view;
            if (mLoadingResource != 0) {
                view = LayoutInflater.from(getContext()).inflate(mLoadingResource, this, false);
            } else {
                ProgressBar progressBar = new ProgressBar(getContext());
                progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                view = progressBar;
            }
            mLoadingView = replace(null, view);
        }
        return show(mLoadingView);
    }

    private View create(int layoutResource, String defaultText) {
        if (layoutResource != 0) {
            return LayoutInflater.from(getContext()).inflate(layoutResource, this, false);
        }
        // With no layout set, a plain centred text is used here, where the library inflates its
        // own built-in layout for the state.
        TextView textView = new TextView(getContext());
        textView.setText(defaultText);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** Removes the old state view (if any) and adds the new one (if any), hidden; returns the new one. */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            view.setVisibility(GONE);
            addView(view);
        }
        return view;
    }

    private View show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == stateView ? VISIBLE : GONE);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(INVISIBLE);
                    mHiddenContent.add(child);
                }
            }
        }
        setVisibility(VISIBLE);
        bringToFront();
        return stateView;
    }
}
