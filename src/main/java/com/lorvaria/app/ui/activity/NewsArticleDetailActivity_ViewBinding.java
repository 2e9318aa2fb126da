/*
 * Wires a NewsArticleDetailActivity to its layout. The constructor resolves each view id under a
 * root view, stores the typed views in the activity's fields, and attaches a
 * DebouncingOnClickListener to sixteen of them. Each listener passes the clicked view to
 * target.onViewClicked. Those sixteen views are also kept in private ...ClickTarget fields, which
 * together with target are the only state shared between construction and unbind. unbind must run
 * at most once after construction; it nulls every activity field it assigned, then detaches each
 * listener and drops the stored views.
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

public class NewsArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-released marker.
   */
  private NewsArticleDetailActivity target;

  /**
   * Views that hold a listener are stored so that unbind can detach them. This includes title
   * back, share and feedback, which get no activity field at all.
   */
  private View toolbarTitleClickTarget;

  private View ivAuthorHeadClickTarget;

  private View titleMoreClickTarget;

  private View tvAuthorNameClickTarget;

  private View tvFollowAuthorClickTarget;

  private View tvCollect1ClickTarget;

  private View tvRimClickTarget;

  private View titleHeadClickTarget;

  private View titleFollowStatusClickTarget;

  private View editPenClickTarget;

  private View tvCommentClickTarget;

  private View tvCollectClickTarget;

  private View tvZanClickTarget;

  private View titleBackClickTarget;

  private View tvShareClickTarget;

  private View tvFeedbackClickTarget;

  /**
   * Uses the decor view as the root, so ids are searched across the whole window. The activity's
   * layout must be inflated before this constructor runs.
   */
  public NewsArticleDetailActivity_ViewBinding(NewsArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assignments run in order, and the first missing or wrongly typed id throws from Utils with its
   * quoted description. That leaves only the fields before it set, and there is no binding object
   * to unbind.
   */
  public NewsArticleDetailActivity_ViewBinding(final NewsArticleDetailActivity target, View source) {
    this.target = target;

    // A scratch variable reused for every clickable view, so each one is looked up only once.
    View view;
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    // Found as a plain View first, so that the one instance serves as the field value, the
    // listener host and the stored click target.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onViewClicked'");
    target.toolbarTitle = Utils.castView(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    toolbarTitleClickTarget = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs. Two quick
    // taps on any of the sixteen views therefore produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged, so onViewClicked has to tell the sixteen
        // sources apart by their ids.
        target.onViewClicked(clicked);
      }
    });
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_author_head, "field 'ivAuthorHead' and method 'onViewClicked'");
    // castView requires a CircleImageView here. A different view class at this id in the layout
    // throws at bind time, not at first use.
    target.ivAuthorHead = Utils.castView(view, R.id.iv_author_head, "field 'ivAuthorHead'", CircleImageView.class);
    ivAuthorHeadClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_more, "field 'titleMore' and method 'onViewClicked'");
    target.titleMore = Utils.castView(view, R.id.title_more, "field 'titleMore'", ImageView.class);
    titleMoreClickTarget = view;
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
    // The WebView is only looked up and stored here; no listener is attached to it.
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
    // The title head is also typed as CircleImageView and is clickable. It is a separate view from
    // the author head above, with its own id reaching onViewClicked.
    view = Utils.findRequiredView(source, R.id.title_head, "field 'titleHead' and method 'onViewClicked'");
    target.titleHead = Utils.castView(view, R.id.title_head, "field 'titleHead'", CircleImageView.class);
    titleHeadClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_follow_status, "field 'titleFollowStatus' and method 'onViewClicked'");
    target.titleFollowStatus = Utils.castView(view, R.id.title_follow_status, "field 'titleFollowStatus'", TextView.class);
    titleFollowStatusClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_relative_series = Utils.findRequiredViewAsType(source, R.id.tv_relative_series, "field 'tv_relative_series'", TextView.class);
    target.rv_relative_series = Utils.findRequiredViewAsType(source, R.id.rv_relative_series, "field 'rv_relative_series'", RecyclerView.class);
    target.tv_relative_article = Utils.findRequiredViewAsType(source, R.id.tv_relative_article, "field 'tv_relative_article'", TextView.class);
    target.rv_relative_article = Utils.findRequiredViewAsType(source, R.id.rv_relative_article, "field 'rv_relative_article'", RecyclerView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.commentView, "field 'commentView'", CommentView.class);
    // edit_pen must be a TextView in this layout. It is both an activity field and a click source,
    // so it needs the find, cast and store sequence.
    view = Utils.findRequiredView(source, R.id.edit_pen, "field 'edit_pen' and method 'onViewClicked'");
    target.edit_pen = Utils.castView(view, R.id.edit_pen, "field 'edit_pen'", TextView.class);
    editPenClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
    // The last three click sources are looked up only for their handler. Their description names
    // just the method, and nothing is written into the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackClickTarget = view;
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
   * After this call every view field set above is null, and all sixteen stored views have lost
   * their listeners.
   */
  @Override
  public void unbind() {
    // Reads the target into a local and clears the field first. A repeat call then throws
    // IllegalStateException at the check, rather than failing on click targets that are already
    // null.
    NewsArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets the view tree be released even while the activity
    // object is still reachable. Code that touches these fields after unbind sees null.
    target.mRelativeLayout = null;
    target.toolbarTitle = null;
    target.tvContentTitle = null;
    target.ivAuthorHead = null;
    target.titleMore = null;
    target.tvAuthorName = null;
    target.tvFollowAuthor = null;
    target.tvPubTime = null;
    target.webView = null;
    target.tvCollect1 = null;
    target.tvRim = null;
    target.scrollView = null;
    target.titleHead = null;
    target.titleFollowStatus = null;
    target.tv_relative_series = null;
    target.rv_relative_series = null;
    target.tv_relative_article = null;
    target.rv_relative_article = null;
    target.llComment = null;
    target.tvCommentCount = null;
    target.commentView = null;
    target.edit_pen = null;
    target.tvComment = null;
    target.tvCollect = null;
    target.tvZan = null;

    // Each listener captured target, so setting it to null breaks the path from the views back to
    // the activity. The stored view is then dropped so this binding keeps nothing alive.
    toolbarTitleClickTarget.setOnClickListener(null);
    toolbarTitleClickTarget = null;
    ivAuthorHeadClickTarget.setOnClickListener(null);
    ivAuthorHeadClickTarget = null;
    titleMoreClickTarget.setOnClickListener(null);
    titleMoreClickTarget = null;
    tvAuthorNameClickTarget.setOnClickListener(null);
    tvAuthorNameClickTarget = null;
    tvFollowAuthorClickTarget.setOnClickListener(null);
    tvFollowAuthorClickTarget = null;
    tvCollect1ClickTarget.setOnClickListener(null);
    tvCollect1ClickTarget = null;
    tvRimClickTarget.setOnClickListener(null);
    tvRimClickTarget = null;
    titleHeadClickTarget.setOnClickListener(null);
    titleHeadClickTarget = null;
    titleFollowStatusClickTarget.setOnClickListener(null);
    titleFollowStatusClickTarget = null;
    editPenClickTarget.setOnClickListener(null);
    editPenClickTarget = null;
    tvCommentClickTarget.setOnClickListener(null);
    tvCommentClickTarget = null;
    tvCollectClickTarget.setOnClickListener(null);
    tvCollectClickTarget = null;
    tvZanClickTarget.setOnClickListener(null);
    tvZanClickTarget = null;
    titleBackClickTarget.setOnClickListener(null);
    titleBackClickTarget = null;
    tvShareClickTarget.setOnClickListener(null);
    tvShareClickTarget = null;
    tvFeedbackClickTarget.setOnClickListener(null);
    tvFeedbackClickTarget = null;
  }
}
