/* Stand-in for MPAndroidChart 3.x (not served): a chart's series as its data object sees it. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    void setValueFormatter(ValueFormatter formatter);

    void setValueTextSize(float size);
}
