/*
 * Binds CarSeriesAgentFragment's view for ButterKnife. The constructor finds recycler_view in the
 * source view and assigns it to mRecyclerView, failing if it is missing or of another type; unbind
 * clears that field.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class CarSeriesAgentFragment_ViewBinding implements Unbinder {
  private CarSeriesAgentFragment target;

  public CarSeriesAgentFragment_ViewBinding(CarSeriesAgentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarSeriesAgentFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
