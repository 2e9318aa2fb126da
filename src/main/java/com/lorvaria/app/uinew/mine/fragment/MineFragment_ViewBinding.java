/*
 * Connects MineFragment's view fields and its single onClick handler to the views of an inflated
 * layout, and later undoes those links. The constructor looks up each view by resource id in the
 * source view, assigns the typed ones to fields of the target, and gives sixteen of them a
 * debouncing click listener that forwards to target.onClick with the clicked view. This object
 * keeps its own references to those sixteen clickable views so that unbind can detach their
 * listeners. The constructor must run once the layout exists, and unbind may be called only once;
 * after it, the target's view fields are null.
 */
package com.lorvaria.app.uinew.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.itheima.roundedimageview.RoundedImageView;
import com.ms.banner.Banner;

/**
 * Holds the fragment being bound plus one reference per clickable view; nothing here is read again
 * except by unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  private MineFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the same view is also stored in
   * target.tvNickname.
   */
  private View tvNicknameView;

  private View headImageView;

  private View tvNumWorksView;

  private View tvNumFansView;

  private View tvNumFollowView;

  private View tvNumZanView;

  private View tvCreativeView;

  private View tvHistoryView;

  private View tvCollectView;

  private View tvMessageView;

  private View ivMineSetView;

  private View ivMineScanView;

  private View tvWorksView;

  private View tvFollowView;

  private View tvFansView;

  private View tvZanView;

  /**
   * Every lookup is required: if source lacks one of these ids, ButterKnife throws
   * IllegalStateException with the quoted description in its message, and a view of the wrong
   * class fails in the cast the same way. Any layout change must therefore keep every id used
   * below.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    // Reused for each clickable view; it is looked up untyped first so that the same View can be
    // cast into a target field and also stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap normally
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen listeners call the same onClick, so that method has to tell the views apart
        // by the View it receives.
        target.onClick(p0);
      }
    });
    target.tvUserCenter = Utils.findRequiredViewAsType(source, R.id.tv_user_center, "field 'tvUserCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = Utils.castView(view, R.id.head_image, "field 'head_image'", RoundedImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMineAuth = Utils.findRequiredViewAsType(source, R.id.iv_mine_auth, "field 'ivMineAuth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_num_works, "field 'tvNumWorks' and method 'onClick'");
    target.tvNumWorks = Utils.castView(view, R.id.tv_num_works, "field 'tvNumWorks'", TextView.class);
    tvNumWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num_fans, "field 'tvNumFans' and method 'onClick'");
    target.tvNumFans = Utils.castView(view, R.id.tv_num_fans, "field 'tvNumFans'", TextView.class);
    tvNumFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num_follow, "field 'tvNumFollow' and method 'onClick'");
    target.tvNumFollow = Utils.castView(view, R.id.tv_num_follow, "field 'tvNumFollow'", TextView.class);
    tvNumFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num_zan, "field 'tvNumZan' and method 'onClick'");
    target.tvNumZan = Utils.castView(view, R.id.tv_num_zan, "field 'tvNumZan'", TextView.class);
    tvNumZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'tvNum'", TextView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    // v_line is stored as a plain View, so no cast is done and any view class is accepted.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    // The field recyclerViewFunc is bound to the id recycler_view2; the names do not match, so
    // renaming either one must keep this pairing.
    target.recyclerViewFunc = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerViewFunc'", RecyclerView.class);
    // From here on the views get a listener only; the fragment has no field for them, so the field
    // in this class is the only reference kept.
    view = Utils.findRequiredView(source, R.id.tv_creative, "method 'onClick'");
    tvCreativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_set, "method 'onClick'");
    ivMineSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_scan, "method 'onClick'");
    ivMineScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_works, "method 'onClick'");
    tvWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "method 'onClick'");
    tvFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zan, "method 'onClick'");
    tvZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call has already set target
   * to null.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so that a repeated call is rejected even if a later
    // step here fails.
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment itself
    // lives on, and any later use of these fields fails with a NullPointerException.
    target.rlTitle = null;
    target.ivBackground = null;
    target.tvNickname = null;
    target.tvUserCenter = null;
    target.head_image = null;
    target.ivMineAuth = null;
    target.tvNumWorks = null;
    target.tvNumFans = null;
    target.tvNumFollow = null;
    target.tvNumZan = null;
    target.tvNum = null;
    target.llMiddle = null;
    target.v_line = null;
    target.rlBanner = null;
    target.mBanner = null;
    target.indicator = null;
    target.llFunction = null;
    target.recyclerViewFunc = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the fragment reachable.
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    tvNumWorksView.setOnClickListener(null);
    tvNumWorksView = null;
    tvNumFansView.setOnClickListener(null);
    tvNumFansView = null;
    tvNumFollowView.setOnClickListener(null);
    tvNumFollowView = null;
    tvNumZanView.setOnClickListener(null);
    tvNumZanView = null;
    tvCreativeView.setOnClickListener(null);
    tvCreativeView = null;
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    ivMineSetView.setOnClickListener(null);
    ivMineSetView = null;
    ivMineScanView.setOnClickListener(null);
    ivMineScanView = null;
    tvWorksView.setOnClickListener(null);
    tvWorksView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvFansView.setOnClickListener(null);
    tvFansView = null;
    tvZanView.setOnClickListener(null);
    tvZanView = null;
  }
}
