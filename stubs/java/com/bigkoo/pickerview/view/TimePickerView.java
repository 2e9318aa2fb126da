/* Stand-in for Android-PickerView 4.x's TimePickerView (not served): one wheel (NumberPicker) per time field that
 * setType turns on (year, month, day, hour, minute, second), labelled with setLabel's texts, starting at the
 * builder's date and kept within its range. returnData() hands the chosen time (fields whose wheel is off keep the
 * start date's values) to the OnTimeSelectListener. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                          boolean outSideCancelable, OnTimeSelectListener listener, Calendar date,
                          Calendar start, Calendar end, boolean[] type, String[] labels) {
        super(context, decorView, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        clamp(this.date);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && !type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            final String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min(field));
            picker.setMaxValue(max(field));
            picker.setValue(shown(field, this.date.get(field)));
            picker.setFormatter(value -> value + label);
            picker.setWrapSelectorWheel(false);
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private int min(int field) {
        if (field == Calendar.YEAR) {
            return start != null ? start.get(Calendar.YEAR) : 1900;
        }
        return field == Calendar.MONTH || field == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int max(int field) {
        switch (field) {
            case Calendar.YEAR:
                return end != null ? end.get(Calendar.YEAR) : 2100;
            case Calendar.MONTH:
                return 12;
            case Calendar.DAY_OF_MONTH:
                // The day wheel here always runs to 31, whatever the month, and returnData cuts a
                // day that is too large to the month's length, so day 31 with April gives 30. The
                // library's day wheel lists only the days of the chosen month.
                return 31;
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    /** Calendar months count from 0, the wheel shows them from 1. */
    private static int shown(int field, int value) {
        return field == Calendar.MONTH ? value + 1 : value;
    }

    private void clamp(Calendar c) {
        if (start != null && c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    public void returnData() {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                int value = pickers[i].getValue();
                chosen.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
            }
        }
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // A time outside the range is moved to the range's start or end only at this point, on
        // return. In the library, the wheels themselves narrow the months and days offered in the
        // range's edge years.
        clamp(chosen);
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), panel());
        }
    }
}
