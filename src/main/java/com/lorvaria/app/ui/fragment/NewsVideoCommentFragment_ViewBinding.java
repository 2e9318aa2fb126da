/*
 * Binds a NewsVideoCommentFragment to its inflated view. The constructor looks up each required
 * view by id and stores it in the fragment's fields. Clicks on the three text views all go to the
 * fragment's single onViewClicked handler, which tells them apart by view id. unbind undoes all of
 * this and may be called only once.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.CommentView;

public class NewsVideoCommentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind runs. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private NewsVideoCommentFragment target;

  /**
   * These views are kept here as well as in the fragment's fields. unbind nulls the fragment's
   * fields first and still needs these references to detach the click listeners.
   */
  private View tvNewView;

  private View tvHotView;

  private View tvCommentView;

  public NewsVideoCommentFragment_ViewBinding(final NewsVideoCommentFragment target, View view) {
    this.target = target;

    View view1;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout mismatch fails at bind time instead of leaving a null field.
    target.commentView = Utils.findRequiredViewAsType(view, R.id.commentView, "field 'commentView'", CommentView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_new, "field 'tvNew' and method 'onViewClicked'");
    target.tvNew = Utils.castView(view1, R.id.tv_new, "field 'tvNew'", TextView.class);
    tvNewView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = Utils.castView(view1, R.id.tv_hot, "field 'tvHot'", TextView.class);
    tvHotView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view1, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoCommentFragment target = this.target;
    // A second unbind throws here instead of running into the listener views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentView = null;
    target.tvNew = null;
    target.tvHot = null;
    target.tvComment = null;

    tvNewView.setOnClickListener(null);
    tvNewView = null;
    tvHotView.setOnClickListener(null);
    tvHotView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
