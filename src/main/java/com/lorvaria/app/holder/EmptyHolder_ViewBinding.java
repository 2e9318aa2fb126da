/*
 * ButterKnife binding for EmptyHolder: the constructor finds the required tv_msg view and assigns
 * it to the holder, and unbind clears that field.
 */
package com.lorvaria.app.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class EmptyHolder_ViewBinding implements Unbinder {
    private EmptyHolder target;

    public EmptyHolder_ViewBinding(EmptyHolder target, View source) {
        this.target = target;

        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyHolder target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_msg = null;
    }
}
