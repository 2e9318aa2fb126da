/*
 * Binds the selection screen's title bar, sliding tab strip and view pager into activity fields,
 * with no listeners, and sets each back to null in unbind.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;

public class CarRimSelectActivity_ViewBinding implements Unbinder {
    private CarRimSelectActivity target;

    public CarRimSelectActivity_ViewBinding(CarRimSelectActivity target) {
        // Looks up views in the window's decor view, so call it only after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public CarRimSelectActivity_ViewBinding(CarRimSelectActivity target, View source) {
        // Stored so unbind can reach the same activity; it becomes null after the first unbind.
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CarRimSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views of this layout.
        target.mTitleBarView = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
    }
}
