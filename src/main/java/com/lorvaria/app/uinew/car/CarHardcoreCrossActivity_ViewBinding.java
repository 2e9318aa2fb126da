/*
 * Generated view binding for CarHardcoreCrossActivity. The constructor looks up each bound view by
 * id under a root view and assigns it to the activity's field, and unbind clears those fields
 * again. ButterKnife.bind on the activity creates this class with the window's decor view as the
 * root, and the activity stores the returned Unbinder for onDestroy.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;

public class CarHardcoreCrossActivity_ViewBinding implements Unbinder {
  private CarHardcoreCrossActivity target;

  public CarHardcoreCrossActivity_ViewBinding(CarHardcoreCrossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails, naming the quoted field, if an id is missing or the view has
   * another type, so the layout must contain all ten ids.
   */
  public CarHardcoreCrossActivity_ViewBinding(CarHardcoreCrossActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.cbPrice = Utils.findRequiredViewAsType(source, R.id.cb_price, "field 'cbPrice'", CheckBox.class);
    target.cbBrand = Utils.findRequiredViewAsType(source, R.id.cb_brand, "field 'cbBrand'", CheckBox.class);
    target.cbLevel = Utils.findRequiredViewAsType(source, R.id.cb_level, "field 'cbLevel'", CheckBox.class);
    target.cbOutput = Utils.findRequiredViewAsType(source, R.id.cb_output, "field 'cbOutput'", CheckBox.class);
    target.cbCountry = Utils.findRequiredViewAsType(source, R.id.cb_country, "field 'cbCountry'", CheckBox.class);
    target.rlCanvers = Utils.findRequiredViewAsType(source, R.id.rl_canvers, "field 'rlCanvers'", RelativeLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  public void unbind() {
    CarHardcoreCrossActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    // Afterwards every bound view field on the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mRecyclerView = null;
    target.llTop = null;
    target.cbPrice = null;
    target.cbBrand = null;
    target.cbLevel = null;
    target.cbOutput = null;
    target.cbCountry = null;
    target.rlCanvers = null;
    target.mNoDataView = null;
  }
}
