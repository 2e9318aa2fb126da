/*
 * Binds the activity's indexableLayout to the view with id indexable_layout, looked up in the
 * window's decor view when only the activity is given. findRequiredViewAsType fails if that view
 * is missing or has another type. unbind clears the field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.lorvaria.app.uinew.brand;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class BrandChannelListActivity_ViewBinding implements Unbinder {
  private BrandChannelListActivity target;

  public BrandChannelListActivity_ViewBinding(BrandChannelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrandChannelListActivity_ViewBinding(BrandChannelListActivity target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  public void unbind() {
    BrandChannelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
  }
}
