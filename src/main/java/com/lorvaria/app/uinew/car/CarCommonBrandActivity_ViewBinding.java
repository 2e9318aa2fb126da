/*
 * Fills the brand screen's three view fields by id and clears them again on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;

import me.yokeyword.indexablerv.IndexableLayout;

public class CarCommonBrandActivity_ViewBinding implements Unbinder {
  private CarCommonBrandActivity target;

  public CarCommonBrandActivity_ViewBinding(CarCommonBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarCommonBrandActivity_ViewBinding(CarCommonBrandActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the view is missing or has another type, so the layout must
    // contain all three ids.
    target.tvAllBrand = Utils.findRequiredViewAsType(source, R.id.tv_all_brand, "field 'tvAllBrand'", TextView.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'indexableLayout'", IndexableLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  public void unbind() {
    CarCommonBrandActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and the fields releases the views once the activity is gone.
    this.target = null;

    target.tvAllBrand = null;
    target.indexableLayout = null;
    target.mNoDataView = null;
  }
}
