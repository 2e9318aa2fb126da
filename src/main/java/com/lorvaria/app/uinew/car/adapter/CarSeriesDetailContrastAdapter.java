/*
 * Shows one trim's items and, for each, looks up the item of the same name in the other trim's
 * list held by the contrast bean. The screen swaps the data and calls setHigh and setContrastBean.
 * Neither setter refreshes rows, so a refresh must follow.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSeriesContrastBean;

import java.util.List;

/**
 * The low (standard) and high (top) trims of a series compared item by item: each cell shows an
 * item's name and the value of the trim shown; a value that differs from the other trim's is
 * marked in red.
 */
public class CarSeriesDetailContrastAdapter extends BaseQuickAdapter<CarSeriesContrastBean.Item, BaseViewHolder> {

    /**
     * Starts true, so until setHigh is called the other trim looked up is the standard one.
     */
    private boolean high = true;
    private CarSeriesContrastBean contrastBean;

    public CarSeriesDetailContrastAdapter(List<CarSeriesContrastBean.Item> data) {
        super(R.layout.item_car_series_contrast, data);
    }

    /** true: the items shown are the high trim's; false: the low trim's. */
    public void setHigh(boolean high) {
        this.high = high;
    }

    public void setContrastBean(CarSeriesContrastBean contrastBean) {
        this.contrastBean = contrastBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesContrastBean.Item item) {
        helper.setText(R.id.tv_name, item.getName());
        TextView tvValue = helper.getView(R.id.tv_value);
        tvValue.setText(item.getValue());
        String other = otherValue(item.getName());
        // An item missing from the other trim, or a null bean, keeps the normal colour. For an
        // item "A" with value "5" here and "7" in the other trim, the value turns red; with "5" in
        // both, it does not.
        boolean differs = other != null && !TextUtils.equals(other, item.getValue());
        tvValue.setTextColor(mContext.getResources().getColor(differs ? R.color.color_E80000 : R.color.color_243356));
    }

    /** The other trim's value of the item with this name, null when unknown. */
    private String otherValue(String name) {
        if (contrastBean == null) {
            return null;
        }
        // With high true the shown items are the top trim's, so the other list is the standard
        // one; with false it is the top list.
        List<CarSeriesContrastBean.Item> other = high ? contrastBean.getStandard() : contrastBean.getTop();
        if (other == null) {
            return null;
        }
        // A linear search by name; if a name repeats, the first match wins.
        for (CarSeriesContrastBean.Item i : other) {
            if (TextUtils.equals(name, i.getName())) {
                return i.getValue();
            }
        }
        return null;
    }
}
