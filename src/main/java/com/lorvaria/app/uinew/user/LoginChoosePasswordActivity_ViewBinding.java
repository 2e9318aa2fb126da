/*
 * Connects the annotated fields and click handler of LoginChoosePasswordActivity to views in its
 * layout and detaches them on unbind. The constructor finds each view by resource id, failing with
 * the quoted description if the view is missing or of the wrong type. It sets debouncing listeners
 * on the commit, SMS-login and find-password views, all forwarding to target.onClick. unbind may
 * run only once, because a second call throws IllegalStateException.
 */
package com.lorvaria.app.uinew.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class LoginChoosePasswordActivity_ViewBinding implements Unbinder {
  private LoginChoosePasswordActivity target;

  private View view7f09055b;

  private View view7f0905c2;

  private View view7f090588;

  public LoginChoosePasswordActivity_ViewBinding(LoginChoosePasswordActivity target) {
    // Uses the window decor view as the root, so the layout must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginChoosePasswordActivity_ViewBinding(final LoginChoosePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    // Kept so that unbind can detach the commit listener.
    view7f09055b = view;
    // Filters repeated clicks before forwarding, ahead of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    // This view is bound only for its click; the activity has no field for it, so it is held here
    // just to detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_login_sms, "method 'onClick'");
    view7f0905c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same as the SMS-login view: a listener only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_find_password, "method 'onClick'");
    view7f090588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginChoosePasswordActivity target = this.target;
    // target is cleared first, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer point at views after unbind.
    target.etPhone = null;
    target.etPassword = null;
    target.mCheckBox = null;
    target.tvAgreement = null;
    target.tvCheck = null;
    target.tvCommit = null;
    target.rlLoading = null;

    // Removing all three listeners stops these views from calling into the activity after unbind.
    view7f09055b.setOnClickListener(null);
    view7f09055b = null;
    view7f0905c2.setOnClickListener(null);
    view7f0905c2 = null;
    view7f090588.setOnClickListener(null);
    view7f090588 = null;
  }
}
