/*
 * Shows crash-test video posters and titles in one of two styles chosen at construction. Light
 * lists colour every title alike; the dark player list marks the title equal to the one passed to
 * setTitle.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPVideoBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

/**
 * Crash-test videos of a series: poster and title. On the player screen (dark) the video
 * playing, named by setTitle, is marked.
 */
public class CarSeriesNCAPVideoAdapter extends BaseQuickAdapter<CarSeriesNCAPVideoBean, BaseViewHolder> {

    private final boolean dark;
    /**
     * Read only when dark is true. setTitle does not refresh rows, so the caller must notify after
     * it.
     */
    private String title;

    public CarSeriesNCAPVideoAdapter(List<CarSeriesNCAPVideoBean> data, boolean dark) {
        super(R.layout.item_car_series_ncap_video, data);
        this.dark = dark;
    }

    /** The title of the video playing. */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesNCAPVideoBean item) {
        ImageView ivPoster = helper.getView(R.id.iv_poster);
        GlideUtils.loadImageView(mContext, item.getPoster(), ivPoster, R.drawable.icon_default_brand);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        int color;
        if (dark) {
            // Matching is by title text, so two videos with the same title would both be marked.
            color = TextUtils.equals(title, item.getTitle()) ? R.color.color_E80000 : R.color.white;
        } else {
            color = R.color.color_243356;
        }
        tvTitle.setTextColor(mContext.getResources().getColor(color));
    }
}
