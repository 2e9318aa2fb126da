/*
 * Finds the views of a CreativeCenterActivity inside a root view, stores them in the activity's
 * fields, and routes clicks on five views to the activity's single onViewClicked method. The
 * constructor does all binding at once. The field target and the five view fields keep what unbind
 * needs to undo that work. unbind nulls the activity's fields and detaches each listener. It can
 * run only once per instance.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderViewPager;

public class CreativeCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. unbind then sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private CreativeCenterActivity target;

  /**
   * This and the next four view fields keep the five clickable views, from tv_data through
   * iv_search, so unbind can remove their listeners.
   */
  private View view7f09056b;

  private View view7f090576;

  private View view7f090554;

  private View view7f0905a0;

  private View view7f09020a;

  public CreativeCenterActivity_ViewBinding(CreativeCenterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CreativeCenterActivity_ViewBinding(final CreativeCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted description names the field in that error.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_publish_count = Utils.findRequiredViewAsType(source, R.id.tv_publish_count, "field 'tv_publish_count'", TextView.class);
    target.tv_browse_total = Utils.findRequiredViewAsType(source, R.id.tv_browse_total, "field 'tv_browse_total'", TextView.class);
    target.tv_browse_count = Utils.findRequiredViewAsType(source, R.id.tv_browse_count, "field 'tv_browse_count'", TextView.class);
    target.tv_fans_total = Utils.findRequiredViewAsType(source, R.id.tv_fans_total, "field 'tv_fans_total'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.tv_zan_total = Utils.findRequiredViewAsType(source, R.id.tv_zan_total, "field 'tv_zan_total'", TextView.class);
    target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    // From here on, views are bound for clicks rather than fields. Each of the five listeners
    // passes the clicked view to the same onViewClicked, so the handler can only tell them apart
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_data, "method 'onViewClicked'");
    view7f09056b = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draft, "method 'onViewClicked'");
    view7f090576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    view7f090554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income, "method 'onViewClicked'");
    view7f0905a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreativeCenterActivity target = this.target;
    // Calling unbind twice fails here instead of silently reading null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.scrollableLayout = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.iv_head = null;
    target.tv_publish_count = null;
    target.tv_browse_total = null;
    target.tv_browse_count = null;
    target.tv_fans_total = null;
    target.tv_fans_count = null;
    target.tv_zan_total = null;
    target.tv_zan_count = null;

    // Each listener holds a reference to target, so clearing it stops these views from keeping the
    // activity alive.
    view7f09056b.setOnClickListener(null);
    view7f09056b = null;
    view7f090576.setOnClickListener(null);
    view7f090576 = null;
    view7f090554.setOnClickListener(null);
    view7f090554 = null;
    view7f0905a0.setOnClickListener(null);
    view7f0905a0 = null;
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
  }
}
