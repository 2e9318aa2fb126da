/*
 * Binds the three views of NewsListFragment by id from the inflated layout and releases them again
 * on unbind.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing or has another type, naming the field in
   * its message.
   */
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mNewsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that are gone.
    target.mRelativeLayout = null;
    target.smartRefreshLayout = null;
    target.mNewsRecyclerView = null;
  }
}
