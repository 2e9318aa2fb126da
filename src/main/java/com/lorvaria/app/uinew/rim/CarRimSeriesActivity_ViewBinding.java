/*
 * Binds CarRimSeriesActivity's four view fields by id and clears them again on unbind. The
 * one-argument constructor looks views up under the window's decor view. findRequiredViewAsType
 * fails when an id is missing or of the wrong type, naming the quoted field in its message.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

public class CarRimSeriesActivity_ViewBinding implements Unbinder {
  private CarRimSeriesActivity target;

  public CarRimSeriesActivity_ViewBinding(CarRimSeriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarRimSeriesActivity_ViewBinding(CarRimSeriesActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyHeaderLayout'", StickyHeaderLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  public void unbind() {
    CarRimSeriesActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the bindings as released even for later calls.
    this.target = null;

    target.mTitleBarView = null;
    target.stickyHeaderLayout = null;
    target.mRecyclerView = null;
    target.mNoDataView = null;
  }
}
