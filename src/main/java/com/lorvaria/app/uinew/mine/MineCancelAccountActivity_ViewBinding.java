/*
 * Connects the cancellation layout to MineCancelAccountActivity. It fills the checkbox field and
 * routes clicks on the commit button and the agreement link to the activity's onClick. unbind
 * detaches both listeners and clears the field, and it throws if called a second time.
 */
package com.lorvaria.app.uinew.mine;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class MineCancelAccountActivity_ViewBinding implements Unbinder {
    private MineCancelAccountActivity target;
    private View commitView;
    private View protoView;

    public MineCancelAccountActivity_ViewBinding(MineCancelAccountActivity target) {
        // Defaults to the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public MineCancelAccountActivity_ViewBinding(MineCancelAccountActivity target, View source) {
        this.target = target;
        // Binding fails at once with an exception if the layout has no CheckBox with this id.
        target.ck_xieyi = Utils.findRequiredViewAsType(source, R.id.ck_xieyi, "field 'ck_xieyi'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_proto, "method 'onClick'");
        protoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineCancelAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ck_xieyi = null;

        commitView.setOnClickListener(null);
        commitView = null;
        protoView.setOnClickListener(null);
        protoView = null;
    }
}
