/*
 * Binds CarUseCostActivity's views and click handlers against a source view and undoes both in
 * unbind. The constructor finds and type-checks each field by id, then attaches a
 * DebouncingOnClickListener to four views that all forward to target.onViewClicked, keeping those
 * views in fields so they can be detached later. unbind clears the target's view fields and the
 * listeners, and may run only once.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

public class CarUseCostActivity_ViewBinding implements Unbinder {
  private CarUseCostActivity target;

  private View view7f09053e;

  private View view7f09021d;

  private View view7f0901ec;

  private View view7f090662;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView has
   * inflated the layout.
   */
  public CarUseCostActivity_ViewBinding(CarUseCostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarUseCostActivity_ViewBinding(CarUseCostActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or its view is of another type, naming the
    // field in the message.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", HorizontalBarChart.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    // tv_car_model is both a bound field and a click target, so one lookup feeds both and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.tv_car_model, "field 'tvCarModel' and method 'onViewClicked'");
    target.tvCarModel = Utils.castView(view, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    view7f09053e = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap cannot, for example, open
    // the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_use_cost, "method 'onViewClicked'");
    view7f09021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view7f0901ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_config, "method 'onViewClicked'");
    view7f090662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CarUseCostActivity target = this.target;
    // The target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.llTop = null;
    target.llRecommend = null;
    target.mRecyclerView1 = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.barChart = null;
    target.lineChart = null;
    target.tvCarModel = null;

    // Detaching each listener drops the reference to the activity that its anonymous listener
    // holds.
    view7f09053e.setOnClickListener(null);
    view7f09053e = null;
    view7f09021d.setOnClickListener(null);
    view7f09021d = null;
    view7f0901ec.setOnClickListener(null);
    view7f0901ec = null;
    view7f090662.setOnClickListener(null);
    view7f090662 = null;
  }
}
