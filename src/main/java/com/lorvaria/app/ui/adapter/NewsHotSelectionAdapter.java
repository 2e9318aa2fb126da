/*
 * Shows selection options as checkboxes and keeps the checked options in selectList. The host
 * reads that list through getSelectList.
 */
package com.lorvaria.app.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.SelectionBean;

import java.util.ArrayList;
import java.util.List;

public class NewsHotSelectionAdapter extends BaseQuickAdapter<SelectionBean, BaseViewHolder> {

    /**
     * This is the live list, not a copy, so callers see later checks and unchecks. contains and
     * remove rely on SelectionBean equality.
     */
    private List<SelectionBean> selectList = new ArrayList<>();

    public List<SelectionBean> getSelectList() {
        return selectList;
    }

    public NewsHotSelectionAdapter(List<SelectionBean> list) {
        super(R.layout.item_news_hot_selection, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectionBean item) {
        CheckBox tv_car = helper.getView(R.id.tv_car);

        tv_car.setText(item.getName());
        // The old listener is cleared first. Otherwise setChecked below would fire the listener
        // left from a previous item and add or remove that item.
        tv_car.setOnCheckedChangeListener(null);
        tv_car.setChecked(selectList.contains(item));

        // A new listener is attached on every bind, after the checked state is restored from
        // selectList, so a recycled CheckBox shows this item's state.
        tv_car.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectList.add(item);
            } else {
                selectList.remove(item);
            }
        });
    }

}
