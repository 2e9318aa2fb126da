/*
 * Finds the activity's title bar and table by id in the given root view, the window's decor view
 * by default, and stores them in its fields; unbind sets both fields back to null.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.lorvaria.app.widget.vhtableview.VHTableView;

public class CarModelParamActivity_ViewBinding implements Unbinder {
  private CarModelParamActivity target;

  public CarModelParamActivity_ViewBinding(CarModelParamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarModelParamActivity_ViewBinding(CarModelParamActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.vht_table = Utils.findRequiredViewAsType(source, R.id.vht_table, "field 'vht_table'", VHTableView.class);
  }

  @Override
  public void unbind() {
    CarModelParamActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.vht_table = null;
  }
}
