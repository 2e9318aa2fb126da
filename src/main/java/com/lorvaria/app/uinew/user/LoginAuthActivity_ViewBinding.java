/*
 * Wires the cancel and submit views of LoginAuthActivity to its onClick method through
 * ButterKnife's debouncing click listener, and undoes that wiring in unbind. Both views are looked
 * up in the given source view, which the one-argument constructor takes from the window's decor
 * view.
 */
package com.lorvaria.app.uinew.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class LoginAuthActivity_ViewBinding implements Unbinder {
    private LoginAuthActivity target;

    private View tvCancelView;
    private View tvSubmitView;

    @UiThread
    public LoginAuthActivity_ViewBinding(LoginAuthActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAuthActivity_ViewBinding(final LoginAuthActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the view is absent from the layout; the description names
        // the method the view is bound for.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners stops the views from holding the activity through the anonymous
        // listeners.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
