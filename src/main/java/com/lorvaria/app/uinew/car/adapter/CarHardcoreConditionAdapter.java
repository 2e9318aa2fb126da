package com.lorvaria.app.uinew.car.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;
import com.lorvaria.app.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list of conditions; selectList holds the chosen values and is returned to the
 * caller through getSelectList.
 */
public class CarHardcoreConditionAdapter extends BaseQuickAdapter<CarHardcoreConditionBean.CarHardcoreConditionValue, BaseViewHolder> {

    private List<CarHardcoreConditionBean.CarHardcoreConditionValue> selectList;

    public CarHardcoreConditionAdapter(List<CarHardcoreConditionBean.CarHardcoreConditionValue> list, List<CarHardcoreConditionBean.CarHardcoreConditionValue> selectList) {
        super(R.layout.item_car_hardcore_condition, list);
        this.selectList = selectList;
        // A null or empty list is replaced with a new one, so getSelectList never returns null; a
        // non-empty list passed in is kept by reference and changed in place.
        if (ListUtil.isNullOrEmpty(this.selectList)){
            this.selectList = new ArrayList<>();
        }
    }

    public List<CarHardcoreConditionBean.CarHardcoreConditionValue> getSelectList() {
        return selectList;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHardcoreConditionBean.CarHardcoreConditionValue item) {
        CheckBox checkBox = helper.getView(R.id.tv_car);
        // Names are compared, not instances, so a saved selection still checks the matching row. A
        // row without a match is unchecked first, so recycled views do not keep an old check.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        for (int i =0;i<selectList.size();i++){
            if (selectList.get(i).getName().equals(item.getName())){
                checkBox.setChecked(true);
            }
        }
        checkBox.setText(item.getName());
        // The listener is set after setChecked, so the initial check above does not add a
        // duplicate entry; a listener left from an earlier bind is cleared before setChecked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                selectList.add(item);
            }else {
                // remove relies on equals; if the selected instance differs from the row item, it
                // may stay in the list.
                selectList.remove(item);
            }
        });
    }
}
