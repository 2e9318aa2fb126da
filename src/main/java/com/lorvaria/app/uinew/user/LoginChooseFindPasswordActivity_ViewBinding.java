/*
 * Connects the annotated fields and click handler of LoginChooseFindPasswordActivity to views in
 * its layout, and undoes that on unbind. The constructor finds each view by resource id, failing
 * with the field description if the view is missing or of the wrong type. It installs debouncing
 * listeners on the send and commit views that forward to target.onClick. unbind may run only once,
 * because a second call throws IllegalStateException.
 */
package com.lorvaria.app.uinew.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class LoginChooseFindPasswordActivity_ViewBinding implements Unbinder {
  private LoginChooseFindPasswordActivity target;

  private View view7f09062b;

  private View view7f09055b;

  public LoginChooseFindPasswordActivity_ViewBinding(LoginChooseFindPasswordActivity target) {
    // Uses the window decor view as the lookup root, so setContentView must already have run, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginChooseFindPasswordActivity_ViewBinding(final LoginChooseFindPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception message if the lookup fails.
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etSmsCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onClick'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    // Kept so that unbind can detach this listener later.
    view7f09062b = view;
    // Filters repeated clicks before forwarding, in front of the activity's own isFastDoubleClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view7f09055b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginChooseFindPasswordActivity target = this.target;
    // target is cleared first, so any later unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel2 = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.etPassword = null;
    target.tvSendSms = null;
    target.tvCommit = null;
    target.rlLoading = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    view7f09062b.setOnClickListener(null);
    view7f09062b = null;
    view7f09055b.setOnClickListener(null);
    view7f09055b = null;
  }
}
