/* Stand-in for Android-PickerView 4.x's OptionsPickerView (not served): one wheel (NumberPicker) showing the
 * options given to setPicker (their toString()); returnData() hands the chosen option's index to the
 * OnOptionsSelectListener (options2 and options3 are 0: there is one level). */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;
    private final List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                             boolean outSideCancelable, OnOptionsSelectListener listener) {
        super(context, decorView, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the one-level form exists here. The library also takes second and third lists for
     * linked wheels.
     */
    public void setPicker(List<T> items) {
        options.clear();
        if (items != null) {
            options.addAll(items);
        }
        String[] names = new String[Math.max(1, options.size())];
        names[0] = "";
        for (int i = 0; i < options.size(); i++) {
            names[i] = String.valueOf(options.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    @Override
    public void returnData() {
        if (listener != null && !options.isEmpty()) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, panel());
        }
    }
}
