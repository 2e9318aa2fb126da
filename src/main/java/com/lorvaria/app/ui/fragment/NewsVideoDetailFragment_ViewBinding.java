/*
 * Connects a NewsVideoDetailFragment to its inflated layout by looking up each bound view by id
 * and assigning it to the fragment's package-visible fields. Clicks on the author avatar, follow,
 * like, comment, collect and share views all go to the fragment's onViewClicked. Views that take
 * clicks are also held in this object's own fields, because unbind nulls the fragment's fields
 * first and then uses those references to remove the listeners. The constructor must complete
 * before the fragment touches any bound field. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsVideoDetailFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is what marks the bindings as already cleared.
   */
  private NewsVideoDetailFragment target;

  private View ivAuthorHeadClick;

  private View tvFollowAuthorClick;

  private View tvZanClick;

  private View tvCommentClick;

  private View tvCollectClick;

  private View tvShareClick;

  public NewsVideoDetailFragment_ViewBinding(final NewsVideoDetailFragment target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.iv_author_head, "field 'ivAuthorHead' and method 'onViewClicked'");
    target.ivAuthorHead = Utils.castView(view1, R.id.iv_author_head, "field 'ivAuthorHead'", CircleImageView.class);
    ivAuthorHeadClick = view1;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled on the main thread. So a fast double tap on like or follow reaches onViewClicked
    // only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they need no extra reference for unbind.
    target.tvAuthorName = Utils.findRequiredViewAsType(view, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_follow_author, "field 'tvFollowAuthor' and method 'onViewClicked'");
    target.tvFollowAuthor = Utils.castView(view1, R.id.tv_follow_author, "field 'tvFollowAuthor'", TextView.class);
    tvFollowAuthorClick = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewsTitle = Utils.findRequiredViewAsType(view, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvNewsPubTime = Utils.findRequiredViewAsType(view, R.id.tv_pub_time, "field 'tvNewsPubTime'", TextView.class);
    target.tvNewsDesc = Utils.findRequiredViewAsType(view, R.id.tv_news_desc, "field 'tvNewsDesc'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(view, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.labelsView = Utils.findRequiredViewAsType(view, R.id.custom_label, "field 'labelsView'", LabelsView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    target.tvZan = Utils.castView(view1, R.id.tv_zan, "field 'tvZan'", TextView.class);
    tvZanClick = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view1, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentClick = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view1, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    tvCollectClick = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_relative_series = Utils.findRequiredViewAsType(view, R.id.rv_relative_series, "field 'rv_relative_series'", RecyclerView.class);
    target.tv_relative_series = Utils.findRequiredViewAsType(view, R.id.tv_relative_series, "field 'tv_relative_series'", TextView.class);
    // Both divider lines are bound as plain View without a cast, because the fragment only changes
    // their visibility.
    target.v_line1 = Utils.findRequiredView(view, R.id.v_line1, "field 'v_line1'");
    target.rv_relative_article = Utils.findRequiredViewAsType(view, R.id.rv_relative_article, "field 'rv_relative_article'", RecyclerView.class);
    target.tv_relative_article = Utils.findRequiredViewAsType(view, R.id.tv_relative_article, "field 'tv_relative_article'", TextView.class);
    target.v_line2 = Utils.findRequiredView(view, R.id.v_line2, "field 'v_line2'");
    // The share view has no field in the fragment, so tvShareClick is the only reference kept to
    // it.
    view1 = Utils.findRequiredView(view, R.id.tv_share, "method 'onViewClicked'");
    tvShareClick = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuthorHead = null;
    target.tvAuthorName = null;
    target.tvFollowAuthor = null;
    target.tvNewsTitle = null;
    target.tvNewsPubTime = null;
    target.tvNewsDesc = null;
    target.llLabel = null;
    target.labelsView = null;
    target.tvZan = null;
    target.tvComment = null;
    target.tvCollect = null;
    target.rv_relative_series = null;
    target.tv_relative_series = null;
    target.v_line1 = null;
    target.rv_relative_article = null;
    target.tv_relative_article = null;
    target.v_line2 = null;

    // Listeners are detached using the references held here. Without this, the views would keep
    // pointing at the fragment through the listener objects.
    ivAuthorHeadClick.setOnClickListener(null);
    ivAuthorHeadClick = null;
    tvFollowAuthorClick.setOnClickListener(null);
    tvFollowAuthorClick = null;
    tvZanClick.setOnClickListener(null);
    tvZanClick = null;
    tvCommentClick.setOnClickListener(null);
    tvCommentClick = null;
    tvCollectClick.setOnClickListener(null);
    tvCollectClick = null;
    tvShareClick.setOnClickListener(null);
    tvShareClick = null;
  }
}
