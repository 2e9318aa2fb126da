/*
 * Binds the nine annotated view fields of CarSeriesNCAPVideoActivity to views under a given root
 * and nulls them again in unbind. No click handlers are bound, so unbind only clears fields. Each
 * lookup uses ButterKnife's required-view helper, whose description string names the field being
 * bound.
 */
package com.lorvaria.app.uinew.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;

public class CarSeriesNCAPVideoActivity_ViewBinding implements Unbinder {
    private CarSeriesNCAPVideoActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's whole layout is searched.
     */
    public CarSeriesNCAPVideoActivity_ViewBinding(CarSeriesNCAPVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarSeriesNCAPVideoActivity_ViewBinding(CarSeriesNCAPVideoActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JzvdStd.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.iv_car_img, "field 'ivCarImg'", ImageView.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        CarSeriesNCAPVideoActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks this binding as spent before the view fields are nulled.
        this.target = null;

        target.mTitleBarView = null;
        target.videoPlayer = null;
        target.mRecyclerView = null;
        target.tvSeries = null;
        target.rlBottom = null;
        target.ivCarImg = null;
        target.tvCarName = null;
        target.tvCarType = null;
        target.tvCarPrice = null;
    }
}
