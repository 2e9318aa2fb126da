/*
 * Connects the landscape video activity's fields to views in its layout and sends clicks on the
 * two tab headers and the danmaku button to its onViewClicked. The constructor looks each view up
 * by id under the given source view, casting it to the field's type. It also keeps the clicked
 * views so unbind can detach their listeners, and unbind then clears every field. Unbind may run
 * only once, because it clears target and throws on a second call.
 */
package com.lorvaria.app.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.video.LandVideoPlayer;

public class NewsVideoDetailLandActivity_ViewBinding implements Unbinder {
    private NewsVideoDetailLandActivity target;

    private View layoutTabLeftView;
    private View layoutTabRightView;
    private View llDanmuView;

    public NewsVideoDetailLandActivity_ViewBinding(NewsVideoDetailLandActivity target) {
        // With only the activity given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public NewsVideoDetailLandActivity_ViewBinding(NewsVideoDetailLandActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the description string when the id is
        // absent, so a layout missing any of these views fails at bind time.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", LandVideoPlayer.class);
        target.tvTabLeft = Utils.findRequiredViewAsType(source, R.id.tv_tab_left, "field 'tvTabLeft'", TextView.class);
        target.indicatorLeft = Utils.findRequiredView(source, R.id.indicator_left, "field 'indicatorLeft'");
        View view = Utils.findRequiredView(source, R.id.layout_tab_left, "field 'layoutTabLeft' and method 'onViewClicked'");
        target.layoutTabLeft = Utils.castView(view, R.id.layout_tab_left, "field 'layoutTabLeft'", RelativeLayout.class);
        layoutTabLeftView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one,
        // then forwards the click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTabRight = Utils.findRequiredViewAsType(source, R.id.tv_tab_right, "field 'tvTabRight'", TextView.class);
        target.tvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
        target.indicatorRight = Utils.findRequiredView(source, R.id.indicator_right, "field 'indicatorRight'");
        View view1 = Utils.findRequiredView(source, R.id.layout_tab_right, "field 'layoutTabRight' and method 'onViewClicked'");
        target.layoutTabRight = Utils.castView(view1, R.id.layout_tab_right, "field 'layoutTabRight'", RelativeLayout.class);
        layoutTabRightView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'mSwitchCompat'", SwitchCompat.class);
        // The danmaku button has no field, only the click method, so it is kept only in
        // llDanmuView for unbinding.
        View view2 = Utils.findRequiredView(source, R.id.ll_danmu, "method 'onViewClicked'");
        llDanmuView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NewsVideoDetailLandActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.tvTabLeft = null;
        target.indicatorLeft = null;
        target.layoutTabLeft = null;
        target.tvTabRight = null;
        target.tvRightCount = null;
        target.indicatorRight = null;
        target.layoutTabRight = null;
        target.mSwitchCompat = null;

        // Removing the listeners from the kept views means those views no longer hold references
        // back to the activity.
        layoutTabLeftView.setOnClickListener(null);
        layoutTabLeftView = null;
        layoutTabRightView.setOnClickListener(null);
        layoutTabRightView = null;
        llDanmuView.setOnClickListener(null);
        llDanmuView = null;
    }
}
