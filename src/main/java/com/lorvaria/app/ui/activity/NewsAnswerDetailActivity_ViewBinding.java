/*
 * Connects a NewsAnswerDetailActivity to the views of its layout and sends their clicks back to
 * it. The constructor looks up each view by resource id under a root view and stores the typed
 * result in the activity's fields. For thirteen of these views it also installs a
 * DebouncingOnClickListener that forwards the click to target.onViewClicked. Those thirteen views
 * are kept in private fields so that unbind can detach their listeners later. unbind undoes this
 * work once: it nulls every activity field it set, then clears each listener, and a second call
 * throws.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.CommentView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsAnswerDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared by unbind, which treats
   * null here as the sign that the bindings were already released.
   */
  private NewsAnswerDetailActivity target;

  /**
   * Each ...ClickTarget field holds a view that received a click listener, so that unbind can
   * remove it. Four of them (title back, edit pen, share and feedback) have no matching activity
   * field and are reachable only through this class.
   */
  private View titleMoreClickTarget;

  private View ivAuthorHeadClickTarget;

  private View tvAuthorNameClickTarget;

  private View tvFollowAuthorClickTarget;

  private View tvCollect1ClickTarget;

  private View tvRimClickTarget;

  private View tvCommentClickTarget;

  private View tvCollectClickTarget;

  private View tvZanClickTarget;

  private View titleBackClickTarget;

  private View editPenClickTarget;

  private View tvShareClickTarget;

  private View tvFeedbackClickTarget;

  /**
   * Binds against the window's decor view, so every id below must exist somewhere in the
   * activity's whole view tree. Call this only after the content view has been set, or the
   * required lookups throw.
   */
  public NewsAnswerDetailActivity_ViewBinding(NewsAnswerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes Utils.findRequiredView throw, and the quoted description names the field or
   * method that needed it. A view of the wrong class fails the same way in the cast step. Views
   * are bound in order, so a failure part way through leaves the earlier activity fields already
   * set and returns no binding to unbind.
   */
  public NewsAnswerDetailActivity_ViewBinding(final NewsAnswerDetailActivity target, View source) {
    this.target = target;

    // A reused scratch variable. Each clickable view is found once, then cast into its field,
    // stored for unbind and given its listener.
    View view;
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click source is first found as a plain View, so that the
    // same instance can be cast for the field and also kept as the click target.
    view = Utils.findRequiredView(source, R.id.title_more, "field 'titleMore' and method 'onViewClicked'");
    target.titleMore = Utils.castView(view, R.id.title_more, "field 'titleMore'", ImageView.class);
    titleMoreClickTarget = view;
    // DebouncingOnClickListener ignores repeat clicks until its posted re-enable has run, so rapid
    // taps reach onViewClicked once. Every listener calls the same handler, which must tell the
    // views apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'tvAnswerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_author_head, "field 'ivAuthorHead' and method 'onViewClicked'");
    // The view at this id must be a CircleImageView or a subclass of it; otherwise castView throws
    // with the field description.
    target.ivAuthorHead = Utils.castView(view, R.id.iv_author_head, "field 'ivAuthorHead'", CircleImageView.class);
    ivAuthorHeadClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_author_name, "field 'tvAuthorName' and method 'onViewClicked'");
    target.tvAuthorName = Utils.castView(view, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    tvAuthorNameClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_author, "field 'tvFollowAuthor' and method 'onViewClicked'");
    target.tvFollowAuthor = Utils.castView(view, R.id.tv_follow_author, "field 'tvFollowAuthor'", TextView.class);
    tvFollowAuthorClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPubTime = Utils.findRequiredViewAsType(source, R.id.tv_pub_time, "field 'tvPubTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_collect1, "field 'tvCollect1' and method 'onViewClicked'");
    target.tvCollect1 = Utils.castView(view, R.id.tv_collect1, "field 'tvCollect1'", TextView.class);
    tvCollect1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rim, "field 'tvRim' and method 'onViewClicked'");
    target.tvRim = Utils.castView(view, R.id.tv_rim, "field 'tvRim'", TextView.class);
    tvRimClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tv_relative_series = Utils.findRequiredViewAsType(source, R.id.tv_relative_series, "field 'tv_relative_series'", TextView.class);
    target.rv_relative_series = Utils.findRequiredViewAsType(source, R.id.rv_relative_series, "field 'rv_relative_series'", RecyclerView.class);
    target.tv_relative_article = Utils.findRequiredViewAsType(source, R.id.tv_relative_article, "field 'tv_relative_article'", TextView.class);
    target.rv_relative_article = Utils.findRequiredViewAsType(source, R.id.rv_relative_article, "field 'rv_relative_article'", RecyclerView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.commentView, "field 'commentView'", CommentView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    tvCollectClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    target.tvZan = Utils.castView(view, R.id.tv_zan, "field 'tvZan'", TextView.class);
    tvZanClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These four views have only a click handler. Their description mentions just the method, and
    // nothing is written into the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_pen, "method 'onViewClicked'");
    editPenClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    tvShareClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    tvFeedbackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * The binding can be released only once. After this call the activity's view fields are null,
   * and the stored click views carry no listener.
   */
  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has a
    // reference. The null check makes a second call fail with IllegalStateException instead of
    // crashing on click targets that are already null.
    NewsAnswerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity outlives
    // its layout. Any later use of these fields shows up as a null reference.
    target.mRelativeLayout = null;
    target.tvTitle = null;
    target.titleMore = null;
    target.llTitle = null;
    target.tvContent = null;
    target.tvCount = null;
    target.tvContentTitle = null;
    target.tvAnswerCount = null;
    target.ivAuthorHead = null;
    target.tvAuthorName = null;
    target.tvFollowAuthor = null;
    target.tvPubTime = null;
    target.webView = null;
    target.tvCollect1 = null;
    target.tvRim = null;
    target.scrollView = null;
    target.tv_relative_series = null;
    target.rv_relative_series = null;
    target.tv_relative_article = null;
    target.rv_relative_article = null;
    target.llComment = null;
    target.tvCommentCount = null;
    target.commentView = null;
    target.tvComment = null;
    target.tvCollect = null;
    target.tvZan = null;

    // Each anonymous listener captured target, so removing it breaks the path from the view back
    // to the activity. The click-target field is nulled next, so the binding itself holds no
    // views.
    titleMoreClickTarget.setOnClickListener(null);
    titleMoreClickTarget = null;
    ivAuthorHeadClickTarget.setOnClickListener(null);
    ivAuthorHeadClickTarget = null;
    tvAuthorNameClickTarget.setOnClickListener(null);
    tvAuthorNameClickTarget = null;
    tvFollowAuthorClickTarget.setOnClickListener(null);
    tvFollowAuthorClickTarget = null;
    tvCollect1ClickTarget.setOnClickListener(null);
    tvCollect1ClickTarget = null;
    tvRimClickTarget.setOnClickListener(null);
    tvRimClickTarget = null;
    tvCommentClickTarget.setOnClickListener(null);
    tvCommentClickTarget = null;
    tvCollectClickTarget.setOnClickListener(null);
    tvCollectClickTarget = null;
    tvZanClickTarget.setOnClickListener(null);
    tvZanClickTarget = null;
    titleBackClickTarget.setOnClickListener(null);
    titleBackClickTarget = null;
    editPenClickTarget.setOnClickListener(null);
    editPenClickTarget = null;
    tvShareClickTarget.setOnClickListener(null);
    tvShareClickTarget = null;
    tvFeedbackClickTarget.setOnClickListener(null);
    tvFeedbackClickTarget = null;
  }
}
