/*
 * Wires ScanSettingActivity's switch and two text views to its fields and routes taps on both text
 * views to the activity's onClick. The constructor looks up each view by id inside a source view
 * and stores it on the activity. It also attaches a debouncing click listener to each text view.
 * unbind reverses this and may run only once per binding.
 */
package com.lorvaria.app.uinew.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class ScanSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the binding as cleared.
   */
  private ScanSettingActivity target;

  /**
   * Kept so unbind can detach the click listener from the picture view.
   */
  private View tvPictureView;

  private View tvVideoView;

  @UiThread
  public ScanSettingActivity_ViewBinding(ScanSettingActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSettingActivity_ViewBinding(final ScanSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'mSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_picture, "field 'tvPicture' and method 'onClick'");
    target.tvPicture = Utils.castView(view, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    tvPictureView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSettingActivity target = this.target;
    // A second unbind call fails fast here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.tvPicture = null;
    target.tvVideo = null;

    // Detaching the listeners drops the views' references back to the activity.
    tvPictureView.setOnClickListener(null);
    tvPictureView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
  }
}
