/*
 * ButterKnife binding for NewsVideoNewsFragment. The constructor looks up each annotated view in
 * source by id, casts it to the field's type and stores it on the fragment. It also gives the six
 * clickable views a DebouncingOnClickListener that forwards to onViewClicked, and keeps those
 * views in fields so unbind can remove their listeners. unbind clears every view field and
 * listener and may run only once.
 */
package com.lorvaria.app.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsVideoNewsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private NewsVideoNewsFragment target;

  /**
   * Click views are kept only so unbind can clear their listeners. This includes the tv_share
   * view, which the fragment has no field for.
   */
  private View view2131296621;

  private View view2131297382;

  private View view2131297615;

  private View view2131297326;

  private View view2131297324;

  private View view2131297541;

  public NewsVideoNewsFragment_ViewBinding(final NewsVideoNewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in the message. castView checks the view's type the same way.
    view = Utils.findRequiredView(source, R.id.iv_author_head, "field 'ivAuthorHead' and method 'onViewClicked'");
    target.ivAuthorHead = Utils.castView(view, R.id.iv_author_head, "field 'ivAuthorHead'", CircleImageView.class);
    view2131296621 = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding use findRequiredViewAsType, which finds and casts in one step.
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_author, "field 'tvFollowAuthor' and method 'onViewClicked'");
    target.tvFollowAuthor = Utils.castView(view, R.id.tv_follow_author, "field 'tvFollowAuthor'", TextView.class);
    view2131297382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvNewsPubTime = Utils.findRequiredViewAsType(source, R.id.tv_pub_time, "field 'tvNewsPubTime'", TextView.class);
    target.tvNewsDesc = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'tvNewsDesc'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.custom_label, "field 'labelsView'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    target.tvZan = Utils.castView(view, R.id.tv_zan, "field 'tvZan'", TextView.class);
    view2131297615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131297326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_relative_series = Utils.findRequiredViewAsType(source, R.id.rv_relative_series, "field 'rv_relative_series'", RecyclerView.class);
    target.tv_relative_series = Utils.findRequiredViewAsType(source, R.id.tv_relative_series, "field 'tv_relative_series'", TextView.class);
    // v_line1 and v_line2 are plain View fields, so no cast is needed.
    target.v_line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    target.rv_relative_article = Utils.findRequiredViewAsType(source, R.id.rv_relative_article, "field 'rv_relative_article'", RecyclerView.class);
    target.tv_relative_article = Utils.findRequiredViewAsType(source, R.id.tv_relative_article, "field 'tv_relative_article'", TextView.class);
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    // tv_share binds only the method. Its view is found to hold the listener and is never assigned
    // to the fragment.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view2131297541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoNewsFragment target = this.target;
    // A second unbind throws IllegalStateException. target is cleared before the field and
    // listener cleanup, so the check also catches a call that comes after a partly finished
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding views from the unbound layout.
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

    // Listeners are removed through the kept click views, because the fragment holds no reference
    // to tv_share and its own fields are already null.
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
    view2131297615.setOnClickListener(null);
    view2131297615 = null;
    view2131297326.setOnClickListener(null);
    view2131297326 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297541.setOnClickListener(null);
    view2131297541 = null;
  }
}
