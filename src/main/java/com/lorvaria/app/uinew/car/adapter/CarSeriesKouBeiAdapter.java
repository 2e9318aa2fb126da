/*
 * Shows each review aspect's score as text and as a bar whose progress is the score times 20.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSeriesKouBeiBean;

import java.util.List;

/**
 * The review (koubei) score of each aspect of a series (out of 5), with a bar.
 */
public class CarSeriesKouBeiAdapter extends BaseQuickAdapter<CarSeriesKouBeiBean.Item, BaseViewHolder> {

    public CarSeriesKouBeiAdapter(List<CarSeriesKouBeiBean.Item> data) {
        super(R.layout.item_car_series_koubei, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesKouBeiBean.Item item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_score, item.getScore());
        ProgressBar bar = helper.getView(R.id.progress_bar);
        float score;
        try {
            // A null score makes Float.parseFloat throw NullPointerException, and text that is not
            // a number throws NumberFormatException; both leave the bar empty.
            score = Float.parseFloat(item.getScore());
        } catch (NumberFormatException | NullPointerException e) {
            score = 0;
        }
        // A score of "4.5" gives 90 and "5" gives 100; the product is rounded to the nearest whole
        // number.
        bar.setProgress(Math.round(score * 20));
    }
}
