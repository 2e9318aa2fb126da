/*
 * Binds a list of option strings to selectable chips and marks the one equal to the stored value.
 * The screen passes the starting value to the constructor and changes it later through
 * setSelectPosition, which redraws every row.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;

import java.util.List;

/**
 * The values of one insurance option (cover amount, domestic or imported glass); the chosen value
 * is highlighted.
 */
public class CarInsureConditionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The highlighted value. If it is null, or not in the list, every row stays plain.
     */
    private String select;

    public CarInsureConditionAdapter(List<String> list, String select) {
        super(R.layout.item_car_sale_condition, list);
        this.select = select;
    }

    /** Highlights the row whose value equals the one given. */
    public void setSelectPosition(String select) {
        // Takes the value itself, not an index. notifyDataSetChanged rebinds all rows, so the old
        // highlight is cleared.
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_car);
        textView.setText(item);
        // TextUtils.equals accepts null. If the list holds the same text twice, both rows are
        // highlighted.
        boolean checked = TextUtils.equals(item, select);
        textView.setTextColor(mContext.getResources().getColor(checked ? R.color.color_3663FD : R.color.color_ff666));
        textView.setBackgroundResource(checked ? R.drawable.shape_car_sale_condition_check : R.drawable.shape_car_sale_condition_uncheck);
    }
}
