/*
 * Binds HomeSearchHistoryFragment's view fields from its inflated layout and wires the delete
 * button to onViewClicked, and unbind undoes both. Every lookup is required, so a view that is
 * missing from the layout or has the wrong type makes binding fail at once. Clicks go through
 * DebouncingOnClickListener, which ignores rapid repeat taps.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.donkingliang.labels.LabelsView;

public class HomeSearchHistoryFragment_ViewBinding implements Unbinder {
    private HomeSearchHistoryFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view after the fragment's field
     * is nulled.
     */
    private View deleteAllView;

    public HomeSearchHistoryFragment_ViewBinding(HomeSearchHistoryFragment target, View source) {
        this.target = target;

        View view;
        // The description names the field and method that need this view and is used in the error
        // message if the view is absent.
        view = Utils.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onViewClicked'");
        target.deleteAll = Utils.castView(view, R.id.delete_all, "field 'deleteAll'", ImageView.class);
        deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.labelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'labelsView'", LabelsView.class);
        target.ll_ranks1 = Utils.findRequiredViewAsType(source, R.id.ll_ranks1, "field 'll_ranks1'", LinearLayout.class);
        target.ll_ranks2 = Utils.findRequiredViewAsType(source, R.id.ll_ranks2, "field 'll_ranks2'", LinearLayout.class);
        target.ll_ranks3 = Utils.findRequiredViewAsType(source, R.id.ll_ranks3, "field 'll_ranks3'", LinearLayout.class);
        target.ll_ranks4 = Utils.findRequiredViewAsType(source, R.id.ll_ranks4, "field 'll_ranks4'", LinearLayout.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'recyclerView1'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerView2'", RecyclerView.class);
        target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'recyclerView3'", RecyclerView.class);
        target.recyclerView4 = Utils.findRequiredViewAsType(source, R.id.recycler_view4, "field 'recyclerView4'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeSearchHistoryFragment target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteAll = null;
        target.labelsView = null;
        target.ll_ranks1 = null;
        target.ll_ranks2 = null;
        target.ll_ranks3 = null;
        target.ll_ranks4 = null;
        target.recyclerView1 = null;
        target.recyclerView2 = null;
        target.recyclerView3 = null;
        target.recyclerView4 = null;

        // Removing the listener drops the click handler's reference back to the fragment.
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
    }
}
