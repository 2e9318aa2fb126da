/*
 * Connects an EditNewsTopicActivity's layout views to its fields and sends clicks on four views to
 * the activity's onClick method, then undoes both in unbind. The constructor finds each required
 * view by id under the source view, casts it to the field's type and stores it on the target. It
 * keeps a private reference to each clickable view so unbind can remove its listener. unbind may
 * run once; a second call throws.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class EditNewsTopicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private EditNewsTopicActivity target;

  private View publishArticleView;

  private View picView;

  private View deletePicView;

  /**
   * iv_back is bound to the click method only, so this is its only reference.
   */
  private View backView;

  public EditNewsTopicActivity_ViewBinding(EditNewsTopicActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public EditNewsTopicActivity_ViewBinding(final EditNewsTopicActivity target, View source) {
    this.target = target;

    View view;
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_title_num = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'tv_title_num'", TextView.class);
    target.tv_content_num = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tv_content_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_article, "field 'tv_publish_article' and method 'onClick'");
    target.tv_publish_article = Utils.castView(view, R.id.tv_publish_article, "field 'tv_publish_article'", TextView.class);
    publishArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The error text uses the field name ivPic rather than the id, so a missing view reports the
    // Java field.
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    picView = view;
    // The debouncing listener ignores a rapid repeat click before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_pic, "field 'ivDeletePic' and method 'onClick'");
    target.ivDeletePic = Utils.castView(view, R.id.iv_delete_pic, "field 'ivDeletePic'", ImageView.class);
    deletePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvCover is bound as a field only, with no listener.
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNewsTopicActivity target = this.target;
    // Stops a second unbind before it reaches the already-nulled private views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_title = null;
    target.et_content = null;
    target.tv_title_num = null;
    target.tv_content_num = null;
    target.tv_publish_article = null;
    target.ivPic = null;
    target.ivDeletePic = null;
    target.tvCover = null;

    // Removing the listeners drops their references to the activity held through the views.
    publishArticleView.setOnClickListener(null);
    publishArticleView = null;
    picView.setOnClickListener(null);
    picView = null;
    deletePicView.setOnClickListener(null);
    deletePicView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
