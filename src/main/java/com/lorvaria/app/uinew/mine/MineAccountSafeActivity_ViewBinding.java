/*
 * Connects the account security layout to MineAccountSafeActivity. The constructor fills the five
 * TextView fields and sends clicks on the two bind buttons and three rows to the activity's single
 * onClick. It keeps each clicked view so that unbind can later detach its listener. unbind also
 * clears the fields, and it may run only once per instance.
 */
package com.lorvaria.app.uinew.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

/**
 * 账户安全
 */
public class MineAccountSafeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MineAccountSafeActivity target;

    private View bindWxView;
    private View bindQqView;
    private View editPasswordView;
    private View bindAccountView;
    private View logoutAccountView;

    public MineAccountSafeActivity_ViewBinding(MineAccountSafeActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MineAccountSafeActivity_ViewBinding(MineAccountSafeActivity target, View source) {
        this.target = target;
        // The required lookups throw when an id is missing from the layout or the view has another
        // type. The quoted text names the field or method in that error.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
        target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'tv_bind_wx' and method 'onClick'");
        target.tv_bind_wx = Utils.castView(view, R.id.tv_bind_wx, "field 'tv_bind_wx'", TextView.class);
        bindWxView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops a click arriving
        // right after another. They then reach the shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_bind_qq, "field 'tv_bind_qq' and method 'onClick'");
        target.tv_bind_qq = Utils.castView(view, R.id.tv_bind_qq, "field 'tv_bind_qq'", TextView.class);
        bindQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rlt_edit_password, "method 'onClick'");
        editPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rlt_bind_account, "method 'onClick'");
        bindAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rlt_logout_account, "method 'onClick'");
        logoutAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineAccountSafeActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.tv_wx = null;
        target.tv_qq = null;
        target.tv_bind_wx = null;
        target.tv_bind_qq = null;

        // Each listener is detached before its reference is dropped, so the view no longer calls
        // into the activity.
        bindWxView.setOnClickListener(null);
        bindWxView = null;
        bindQqView.setOnClickListener(null);
        bindQqView = null;
        editPasswordView.setOnClickListener(null);
        editPasswordView = null;
        bindAccountView.setOnClickListener(null);
        bindAccountView = null;
        logoutAccountView.setOnClickListener(null);
        logoutAccountView = null;
    }
}
