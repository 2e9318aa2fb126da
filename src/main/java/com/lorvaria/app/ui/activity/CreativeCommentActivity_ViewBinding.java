/*
 * Finds four views of a CreativeCommentActivity inside a root view and assigns them to the
 * activity's fields. unbind later sets those fields back to null, and there are no click listeners
 * to detach.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CreativeCommentActivity_ViewBinding implements Unbinder {
  private CreativeCommentActivity target;

  public CreativeCommentActivity_ViewBinding(CreativeCommentActivity target) {
    // The decor view is the search root, so this only works after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CreativeCommentActivity_ViewBinding(CreativeCommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has the wrong type.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  public void unbind() {
    CreativeCommentActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.smartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataView = null;
  }
}
