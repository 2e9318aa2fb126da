/*
 * Binds CitySearchActivity's search box and result list to their views, and clears those fields
 * again on unbind.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class CitySearchActivity_ViewBinding implements Unbinder {
  private CitySearchActivity target;

  public CitySearchActivity_ViewBinding(CitySearchActivity target) {
    // With no source view given, the window's decor view is searched, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CitySearchActivity_ViewBinding(CitySearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CitySearchActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
  }
}
