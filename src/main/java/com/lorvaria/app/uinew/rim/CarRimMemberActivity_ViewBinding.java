/*
 * Binds the member screen's title bar, refresh layout and recycler view into activity fields and
 * nulls them in unbind. No click handlers are wired here, so the binding only holds view
 * references.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CarRimMemberActivity_ViewBinding implements Unbinder {
    private CarRimMemberActivity target;

    /**
     * Convenience form that searches the whole window decor view.
     */
    public CarRimMemberActivity_ViewBinding(CarRimMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target need not be final here because no listener closes over it.
     */
    public CarRimMemberActivity_ViewBinding(CarRimMemberActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CarRimMemberActivity target = this.target;
        // Throws on a repeat call, since the first unbind set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
