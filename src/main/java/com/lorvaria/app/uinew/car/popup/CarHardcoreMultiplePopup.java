/*
 * A full-width popup built entirely in its constructor: it inflates the layout, fills a
 * four-column grid with the condition's values through CarHardcoreConditionAdapter, and wires the
 * reset and submit buttons to the adapter's selection. The caller sets the callback afterwards
 * with setOnSubmitInterface; until then, tapping submit does nothing.
 */
package com.lorvaria.app.uinew.car.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.adapter.CarHardcoreConditionAdapter;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down grid of one off-road filter (brand, level, displacement or country) where several
 * values can be ticked; "确定" hands the condition's name and the ticked values to the submit
 * callback, "重置" unticks them all.
 */
public class CarHardcoreMultiplePopup extends PopupWindow {

    /** Receives the condition's name and the values ticked. */
    public interface OnSubmitInterface {
        void onSubmit(String name, List<CarHardcoreConditionBean.CarHardcoreConditionValue> list);
    }

    private OnSubmitInterface onSubmitInterface;

    public CarHardcoreMultiplePopup(Activity activity, CarHardcoreConditionBean bean,
                                    List<CarHardcoreConditionBean.CarHardcoreConditionValue> selectList) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_car_hardcore_multiple, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The popup ticks a copy, so the screen's last submitted values change only on submit.
        List<CarHardcoreConditionBean.CarHardcoreConditionValue> ticked = new ArrayList<>();
        if (selectList != null) {
            ticked.addAll(selectList);
        }
        // A null condition or a null value list gives an empty grid instead of failing.
        List<CarHardcoreConditionBean.CarHardcoreConditionValue> values = bean == null || bean.getValue() == null
                ? new ArrayList<>() : bean.getValue();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        CarHardcoreConditionAdapter adapter = new CarHardcoreConditionAdapter(values, ticked);
        recyclerView.setAdapter(adapter);

        TextView tvReset = view.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(v -> {
            // The adapter's selection is cleared, then the adapter is detached and reattached,
            // which makes the grid rebind every cell so no tick stays drawn.
            adapter.getSelectList().clear();
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
        });
        TextView tvSubmit = view.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(v -> {
            if (onSubmitInterface != null) {
                // A fresh list is handed over, so ticks made later in the popup don't change the
                // list the receiver holds; a null condition is reported with an empty name.
                onSubmitInterface.onSubmit(bean == null ? "" : bean.getName(), new ArrayList<>(adapter.getSelectList()));
            }
        });
    }

    public void setOnSubmitInterface(OnSubmitInterface onSubmitInterface) {
        this.onSubmitInterface = onSubmitInterface;
    }
}
