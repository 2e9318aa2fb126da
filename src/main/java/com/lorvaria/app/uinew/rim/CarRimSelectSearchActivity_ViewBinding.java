/*
 * Binds the select-search screen's tab strip, view pager and search box into activity fields, and
 * forwards cancel clicks to the activity's onClick with the clicked view. The constructor and
 * unbind touch the same three fields and one listener, so adding a binding means updating both.
 * unbind may run only once.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CarRimSelectSearchActivity_ViewBinding implements Unbinder {
    private CarRimSelectSearchActivity target;

    /**
     * Held so unbind can remove the cancel listener.
     */
    private View tvCancelView;

    public CarRimSelectSearchActivity_ViewBinding(CarRimSelectSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listener below refers to it after the constructor
     * returns.
     */
    public CarRimSelectSearchActivity_ViewBinding(final CarRimSelectSearchActivity target, View source) {
        this.target = target;

        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CarRimSelectSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingTabLayout = null;
        target.viewPager = null;
        target.etSearch = null;

        // Detaches the listener so the cancel view no longer reaches the activity.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
