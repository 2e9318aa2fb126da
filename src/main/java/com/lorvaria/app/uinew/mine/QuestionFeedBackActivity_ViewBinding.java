/*
 * Connects QuestionFeedBackActivity's fields and clicks to its layout. The constructor finds each
 * bound view in the given root, failing if one is missing, and sends clicks on the submit and
 * phone-label views to onClick through debouncing listeners. unbind undoes this once.
 */
package com.lorvaria.app.uinew.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.ClearEditText;

public class QuestionFeedBackActivity_ViewBinding implements Unbinder {
  private QuestionFeedBackActivity target;

  private View tvSubmitView;
  private View tvChatlineLabelView;

  public QuestionFeedBackActivity_ViewBinding(QuestionFeedBackActivity target) {
    // With only an activity, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionFeedBackActivity_ViewBinding(final QuestionFeedBackActivity target,
      View source) {
    this.target = target;

    target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rg_type'", RadioGroup.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    target.et_chatline = Utils.findRequiredViewAsType(source, R.id.et_chatline, "field 'et_chatline'", ClearEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    // ButterKnife's debouncing listener drops a second click that arrives in quick succession, so
    // a fast double tap on submit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chatline_label, "method 'onClick'");
    tvChatlineLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionFeedBackActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_type = null;
    target.et_content = null;
    target.tv_text_count = null;
    target.et_chatline = null;
    target.recyclerView = null;

    // Listeners are removed and the references dropped so the views no longer reach back to the
    // activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvChatlineLabelView.setOnClickListener(null);
    tvChatlineLabelView = null;
  }
}
