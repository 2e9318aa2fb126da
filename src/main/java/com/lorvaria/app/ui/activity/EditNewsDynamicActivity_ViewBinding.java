/*
 * Binds the views of an EditNewsDynamicActivity layout into the activity's fields and routes
 * clicks from nine views to the activity's single onClick method. The constructor looks up each
 * view by id under a root view and casts it to its declared type. For each clickable view it also
 * keeps a reference in a private field, so unbind can later detach the listener. unbind undoes
 * this by nulling the activity's view fields and clearing each stored listener; a second call
 * throws.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.rich.editor.view.RichEditor;
import com.donkingliang.labels.LabelsView;

public class EditNewsDynamicActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it also marks whether bindings are live, since unbind nulls it and
   * rejects a later call.
   */
  private EditNewsDynamicActivity target;

  /**
   * These View fields exist only so unbind can remove listeners; back, rim row, topic and undo
   * have no activity field and are reachable only through them.
   */
  private View tvPublishArticleView;

  private View tvLabelView;

  private View tvRimView;

  private View tvCityView;

  private View ivToolBoldView;

  private View ivBackView;

  private View llRimView;

  private View ivToolTopicView;

  private View ivToolUndoView;

  public EditNewsDynamicActivity_ViewBinding(EditNewsDynamicActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window; the content
    // view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditNewsDynamicActivity_ViewBinding(final EditNewsDynamicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // The view is found once, then cast and stored, so the activity field and the click listener
    // refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_publish_article, "field 'tv_publish_article' and method 'onClick'");
    target.tv_publish_article = Utils.castView(view, R.id.tv_publish_article, "field 'tv_publish_article'", TextView.class);
    tvPublishArticleView = view;
    // The debouncing listener ignores a click that arrives before it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler forwards to the same target.onClick, which must tell the views apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'");
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    tvLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'labelsView'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.tv_rim, "field 'tv_rim' and method 'onClick'");
    target.tv_rim = Utils.castView(view, R.id.tv_rim, "field 'tv_rim'", TextView.class);
    tvRimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_select_rim = Utils.findRequiredViewAsType(source, R.id.tv_select_rim, "field 'tv_select_rim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = Utils.castView(view, R.id.tv_city, "field 'tv_city'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llt_bottom_menu = Utils.findRequiredViewAsType(source, R.id.llt_bottom_menu, "field 'llt_bottom_menu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tool_bold, "field 'iv_tool_bold' and method 'onClick'");
    target.iv_tool_bold = Utils.castView(view, R.id.iv_tool_bold, "field 'iv_tool_bold'", ImageView.class);
    ivToolBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound here, so the message names just the method and no activity field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rim, "method 'onClick'");
    llRimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tool_topic, "method 'onClick'");
    ivToolTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tool_undo, "method 'onClick'");
    ivToolUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditNewsDynamicActivity target = this.target;
    // Rejects a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later call fail at the check above.
    this.target = null;

    // Nulling these fields means the activity no longer holds its views after unbinding.
    target.recyclerView = null;
    target.richEditor = null;
    target.tv_num = null;
    target.tv_publish_article = null;
    target.tv_label = null;
    target.labelsView = null;
    target.tv_rim = null;
    target.tv_select_rim = null;
    target.tv_city = null;
    target.llt_bottom_menu = null;
    target.iv_tool_bold = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the activity.
    tvPublishArticleView.setOnClickListener(null);
    tvPublishArticleView = null;
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    tvRimView.setOnClickListener(null);
    tvRimView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    ivToolBoldView.setOnClickListener(null);
    ivToolBoldView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llRimView.setOnClickListener(null);
    llRimView = null;
    ivToolTopicView.setOnClickListener(null);
    ivToolTopicView = null;
    ivToolUndoView.setOnClickListener(null);
    ivToolUndoView = null;
  }
}
