/* Stand-in for MPAndroidChart 3.x (not served): axis labels taken from a list by the value's index ("" outside it). */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values != null ? new ArrayList<>(values) : new ArrayList<String>();
    }

    @Override
    public String getFormattedValue(float value) {
        // Library returns "" for 1.6; this gives index 2.
        int index = Math.round(value);
        return index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
