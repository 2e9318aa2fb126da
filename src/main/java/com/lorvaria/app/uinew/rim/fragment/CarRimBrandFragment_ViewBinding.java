/*
 * Finds the view with id indexable_layout in the source view and assigns it to the fragment's
 * indexableLayout field, failing if that view is absent or of another type. unbind clears the
 * field again and may run only once.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class CarRimBrandFragment_ViewBinding implements Unbinder {

  private CarRimBrandFragment target;

  @UiThread
  public CarRimBrandFragment_ViewBinding(CarRimBrandFragment target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  public void unbind() {
    CarRimBrandFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
  }
}
