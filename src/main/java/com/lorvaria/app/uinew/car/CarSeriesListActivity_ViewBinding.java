/*
 * Binds CarSeriesListActivity's annotated view fields and its brand-channel click handler to views
 * found under a given root, and undoes both in unbind. Each lookup goes through ButterKnife's
 * required-view helpers, whose description strings name the field or method being bound. A binding
 * can be undone once, since unbind throws when the target is already cleared.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

public class CarSeriesListActivity_ViewBinding implements Unbinder {
    private CarSeriesListActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View tvBrandChannelView;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's layout can be
     * found.
     */
    public CarSeriesListActivity_ViewBinding(CarSeriesListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarSeriesListActivity_ViewBinding(final CarSeriesListActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.ivBrandImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'ivBrandImg'", ImageView.class);
        target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
        target.mScrollView1 = Utils.findRequiredViewAsType(source, R.id.scroll_view1, "field 'mScrollView1'", HorizontalScrollView.class);
        target.radioGroup1 = Utils.findRequiredViewAsType(source, R.id.radio_group1, "field 'radioGroup1'", RadioGroup.class);
        target.stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyHeaderLayout'", StickyHeaderLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_brand_channel, "method 'onViewClicked'");
        tvBrandChannelView = view;
        // The debouncing listener forwards clicks to onViewClicked while filtering out rapid
        // repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CarSeriesListActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks this binding as spent before the fields are nulled.
        this.target = null;

        target.mTitleBarView = null;
        target.ivBrandImg = null;
        target.tvBrandName = null;
        target.mScrollView1 = null;
        target.radioGroup1 = null;
        target.stickyHeaderLayout = null;
        target.mRecyclerView = null;

        // Removing the listener stops the view from holding the activity through the anonymous
        // class.
        tvBrandChannelView.setOnClickListener(null);
        tvBrandChannelView = null;
    }
}
