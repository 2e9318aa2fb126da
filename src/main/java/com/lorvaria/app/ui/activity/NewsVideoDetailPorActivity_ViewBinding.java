/*
 * ButterKnife binding for the portrait video detail activity. The constructor looks up each
 * required view by id, stores it in the activity's field, and for clickable views attaches a
 * debouncing listener that forwards to onViewClicked. The clickable views are also kept here so
 * that unbind can detach their listeners. unbind clears all fields and listeners once, and a
 * second call throws.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.video.PorVideoPlayer;

public class NewsVideoDetailPorActivity_ViewBinding implements Unbinder {
  private NewsVideoDetailPorActivity target;

  /**
   * Held only so unbind can remove listeners; back, menu, edit and share have listeners but no
   * field in the activity.
   */
  private View ivAuthorHeadView;
  private View ivAddFollowView;
  private View tvCommentView;
  private View tvZanView;
  private View tvRimView;
  private View ivBackView;
  private View ivMenuView;
  private View tvEditView;
  private View tvShareView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole content.
   */
  public NewsVideoDetailPorActivity_ViewBinding(NewsVideoDetailPorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsVideoDetailPorActivity_ViewBinding(final NewsVideoDetailPorActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view
    // has the wrong type, so a layout change fails at bind time.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", PorVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.iv_author_head, "field 'ivAuthorHead' and method 'onViewClicked'");
    target.ivAuthorHead = Utils.castView(view, R.id.iv_author_head, "field 'ivAuthorHead'", ImageView.class);
    ivAuthorHeadView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_follow, "field 'ivAddFollow' and method 'onViewClicked'");
    target.ivAddFollow = Utils.castView(view, R.id.iv_add_follow, "field 'ivAddFollow'", ImageView.class);
    ivAddFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    target.tvZan = Utils.castView(view, R.id.tv_zan, "field 'tvZan'", TextView.class);
    tvZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title and author are not clickable, so no view is kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rim, "field 'tvRim' and method 'onViewClicked'");
    target.tvRim = Utils.castView(view, R.id.tv_rim, "field 'tvRim'", TextView.class);
    tvRimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click, since the activity declares no field for the back button.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onViewClicked'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoDetailPorActivity target = this.target;
    // The target is cleared before anything else, so a second unbind fails here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.ivAuthorHead = null;
    target.ivAddFollow = null;
    target.tvComment = null;
    target.tvZan = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvRim = null;

    // Each listener is detached before its reference is dropped, so the views no longer hold the
    // activity through their listeners.
    ivAuthorHeadView.setOnClickListener(null);
    ivAuthorHeadView = null;
    ivAddFollowView.setOnClickListener(null);
    ivAddFollowView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvZanView.setOnClickListener(null);
    tvZanView = null;
    tvRimView.setOnClickListener(null);
    tvRimView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
