/*
 * Connects the activity's annotated fields and click handler to its layout. The two-argument
 * constructor looks up each view by id, stores it in the matching field, and gives the six
 * clickable views a listener that forwards to onViewClicked. Those six views are also kept here.
 * unbind clears every field and listener, and a second call throws.
 */
package com.lorvaria.app.ui.activity.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class NewsVideoRecordActivity_ViewBinding implements Unbinder {
  private NewsVideoRecordActivity target;

  private View ivBackView;
  private View ivSwitchCameraView;
  private View tvNextView;
  private View tvDeleteView;
  private View llEndView;
  private View ivRecordClickView;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole content of
   * the activity.
   */
  public NewsVideoRecordActivity_ViewBinding(NewsVideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error that names the field when the id is missing from the layout or
   * has a different view type.
   */
  public NewsVideoRecordActivity_ViewBinding(final NewsVideoRecordActivity target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.cameraShowView = Utils.findRequiredViewAsType(source, R.id.record_camera_view, "field 'cameraShowView'", SurfaceView.class);
    // Reused for each clickable view, which is first found as a plain View and then cast to the
    // field's declared type.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to onViewClicked,
    // which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_mode, "field 'ivSwitchCamera' and method 'onViewClicked'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_camera_mode, "field 'ivSwitchCamera'", ImageView.class);
    ivSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecordLoading = Utils.findRequiredViewAsType(source, R.id.tv_record_loading, "field 'tvRecordLoading'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvAlbum and ivImage are bound as fields only and get no click listener here.
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_end, "field 'llEnd' and method 'onViewClicked'");
    target.llEnd = Utils.castView(view, R.id.ll_end, "field 'llEnd'", LinearLayout.class);
    llEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recordView, "field 'ivRecordView' and method 'onViewClicked'");
    target.ivRecordView = Utils.castView(view, R.id.recordView, "field 'ivRecordView'", ImageView.class);
    ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoRecordActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.cameraShowView = null;
    target.ivBack = null;
    target.ivSwitchCamera = null;
    target.tvRecordLoading = null;
    target.tvRecordTime = null;
    target.tvNext = null;
    target.tvDelete = null;
    target.tvAlbum = null;
    target.ivImage = null;
    target.llEnd = null;
    target.ivRecordView = null;

    // Each listener is removed and its reference dropped, so the views stop pointing back into the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSwitchCameraView.setOnClickListener(null);
    ivSwitchCameraView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
    ivRecordClickView.setOnClickListener(null);
    ivRecordClickView = null;
  }
}
