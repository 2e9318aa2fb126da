/*
 * Connects CarSelectBrandActivity's indexable list and no-data view to their fields by id, and
 * nulls them on unbind. Without a view argument the search starts from the window's decor view.
 * unbind can run only once; a second call finds target null and throws IllegalStateException.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;

import me.yokeyword.indexablerv.IndexableLayout;

public class CarSelectBrandActivity_ViewBinding implements Unbinder {
  private CarSelectBrandActivity target;

  public CarSelectBrandActivity_ViewBinding(CarSelectBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarSelectBrandActivity_ViewBinding(CarSelectBrandActivity target, View source) {
    this.target = target;
    // Throws right away when the id is absent or the view is of another type; the quoted field
    // text appears in the exception message.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'indexableLayout'", IndexableLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  public void unbind() {
    CarSelectBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
    target.mNoDataView = null;
  }
}
