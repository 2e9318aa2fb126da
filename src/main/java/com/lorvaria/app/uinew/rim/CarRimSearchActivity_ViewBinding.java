/*
 * Binds the search box into the activity and sends cancel clicks to its no-argument onViewClicked.
 * unbind clears the field and the listener, and it throws if called twice.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class CarRimSearchActivity_ViewBinding implements Unbinder {
    private CarRimSearchActivity target;

    /**
     * Stored so unbind can detach the listener, which holds a reference to the activity.
     */
    private View tvCancelView;

    public CarRimSearchActivity_ViewBinding(CarRimSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarRimSearchActivity_ViewBinding(final CarRimSearchActivity target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // The message names the method to report if tv_cancel is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onViewClicked takes no parameters, so the clicked view is dropped here.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CarRimSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
