/*
 * Connects an EditNewsQuestionActivity's layout views to its fields and sends clicks on six views
 * to the activity's single onClick method, then undoes both in unbind. The constructor finds each
 * required view by id under the source view, casts it to the field's type and stores it on the
 * target. For each clickable view it also keeps a private reference so unbind can later remove the
 * listener. One instance may be unbound only once; a second unbind throws.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.donkingliang.labels.LabelsView;

public class EditNewsQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private EditNewsQuestionActivity target;

  private View publishArticleView;

  private View labelView;

  private View rimView;

  private View cityView;

  private View backView;

  /**
   * backView and llRimView are method-only bindings, so these private fields are the only
   * references unbind has to them.
   */
  private View llRimView;

  public EditNewsQuestionActivity_ViewBinding(EditNewsQuestionActivity target) {
    // The decor view is the root of the whole window, so lookups reach the layout set by
    // setContentView; binding before that fails because the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public EditNewsQuestionActivity_ViewBinding(final EditNewsQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener, and the description names both so a
    // missing-view error reports each use.
    view = Utils.findRequiredView(source, R.id.tv_publish_article, "field 'tv_publish_article' and method 'onClick'");
    target.tv_publish_article = Utils.castView(view, R.id.tv_publish_article, "field 'tv_publish_article'", TextView.class);
    publishArticleView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so one tap gives one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards to the same target.onClick, which has to tell the views
        // apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'");
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // labelsView is bound as a field only, with no click listener.
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'labelsView'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.tv_rim, "field 'tv_rim' and method 'onClick'");
    target.tv_rim = Utils.castView(view, R.id.tv_rim, "field 'tv_rim'", TextView.class);
    rimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_select_rim = Utils.findRequiredViewAsType(source, R.id.tv_select_rim, "field 'tv_select_rim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = Utils.castView(view, R.id.tv_city, "field 'tv_city'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back gets no field on the activity, only a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rim, "method 'onClick'");
    llRimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNewsQuestionActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the private views and then fail
    // on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call stops at the guard above.
    this.target = null;

    target.et_title = null;
    target.et_content = null;
    target.tv_num = null;
    target.recyclerView = null;
    target.tv_publish_article = null;
    target.tv_label = null;
    target.labelsView = null;
    target.tv_rim = null;
    target.tv_select_rim = null;
    target.tv_city = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable.
    publishArticleView.setOnClickListener(null);
    publishArticleView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    rimView.setOnClickListener(null);
    rimView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    backView.setOnClickListener(null);
    backView = null;
    llRimView.setOnClickListener(null);
    llRimView = null;
  }
}
