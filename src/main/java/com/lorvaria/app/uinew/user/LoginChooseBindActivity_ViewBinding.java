/*
 * Binds LoginChooseBindActivity's three views and its commit click handler by id, and clears them
 * again in unbind. The activity constructor searches the window's decor view; the second
 * constructor does the lookups. The commit view is kept in a field so that unbind can remove its
 * listener. unbind works once; a second call throws IllegalStateException.
 */
package com.lorvaria.app.uinew.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class LoginChooseBindActivity_ViewBinding implements Unbinder {
    private LoginChooseBindActivity target;

    private View view7f09055b;

    public LoginChooseBindActivity_ViewBinding(LoginChooseBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginChooseBindActivity_ViewBinding(final LoginChooseBindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or has another view type, so the
        // layout must contain all three ids.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        view7f09055b = view;
        // Clicks pass through DebouncingOnClickListener before reaching the activity's onClick,
        // which runs its own fast-click check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginChooseBindActivity target = this.target;
        // Clearing target first makes any repeat call fail here instead of touching fields that
        // were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvCommit = null;

        view7f09055b.setOnClickListener(null);
        view7f09055b = null;
    }
}
