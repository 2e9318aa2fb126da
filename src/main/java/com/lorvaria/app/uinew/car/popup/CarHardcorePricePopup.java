/*
 * Builds a full-width popup in its constructor, with a four-column grid of the price condition's
 * values and the current price passed to CarHardcorePriceAdapter. A tap updates the adapter's
 * selection by value and reports that value. The popup never dismisses itself, so closing is left
 * to the receiver or to a tap outside.
 */
package com.lorvaria.app.uinew.car.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.adapter.CarHardcorePriceAdapter;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;

import java.util.ArrayList;

/**
 * Drop-down grid of the price ranges of the off-road filter; the current range is highlighted and
 * a tap hands the range's value to the submit callback.
 */
public class CarHardcorePricePopup extends PopupWindow {

    /** Receives the value of the price range tapped. */
    public interface OnSubmitInterface {
        void onSubmit(String price);
    }

    private OnSubmitInterface onSubmitInterface;

    public CarHardcorePricePopup(Activity activity, CarHardcoreConditionBean bean, String price) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_car_hardcore_price, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        CarHardcorePriceAdapter adapter = new CarHardcorePriceAdapter(
                bean == null || bean.getValue() == null ? new ArrayList<>() : bean.getValue(), price);
        adapter.setOnItemClickListener((a, v, position) -> {
            CarHardcoreConditionBean.CarHardcoreConditionValue value = a.getItem(position);
            if (value != null) {
                // The selection is set by the value string, not by position, the same way the
                // current price was passed in.
                adapter.setSelectPosition(value.getValue());
                if (onSubmitInterface != null) {
                    onSubmitInterface.onSubmit(value.getValue());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnSubmitInterface(OnSubmitInterface onSubmitInterface) {
        this.onSubmitInterface = onSubmitInterface;
    }
}
