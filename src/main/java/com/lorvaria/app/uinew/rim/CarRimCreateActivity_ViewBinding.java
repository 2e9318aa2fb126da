/*
 * Wires the activity's layout into its fields and click handling. The constructor looks up each
 * required view by id, assigns eight view fields on the target, and attaches a debouncing click
 * listener to four views that all forward to onViewClicked. Those four clickable views are also
 * held here so unbind can detach their listeners and null every target field; unbind may run only
 * once.
 */
package com.lorvaria.app.uinew.rim;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class CarRimCreateActivity_ViewBinding implements Unbinder {
  private CarRimCreateActivity target;

  private View ivBackView;
  private View ivImgView;
  private View ivBackgroundView;
  private View tvPublishView;

  public CarRimCreateActivity_ViewBinding(CarRimCreateActivity target) {
    // Uses the window's decor view as the search root, so this constructor only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CarRimCreateActivity_ViewBinding(final CarRimCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap on
    // publish forwards a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvNameNum = Utils.findRequiredViewAsType(source, R.id.tv_name_num, "field 'tvNameNum'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'tvDescNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_background, "field 'ivBackground' and method 'onViewClicked'");
    target.ivBackground = Utils.castView(view, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    ivBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    // The back and publish views have no field on the activity, so only these local references are
    // kept, for unbind to clear.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarRimCreateActivity target = this.target;
    // The target is the once-only marker: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.etName = null;
    target.tvNameNum = null;
    target.etDesc = null;
    target.tvDescNum = null;
    target.ivBackground = null;
    target.tvCreate = null;
    target.tvUpdate = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    ivBackgroundView.setOnClickListener(null);
    ivBackgroundView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
