/* Stand-in for MPAndroidChart 3.x (not served): turns a value into the text shown for it (plain number unless overridden). */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
