/*
 * A chart marker that only inflates a layout. The one- and two-argument constructors fall back to
 * the default layout, and the two-argument one ignores its attributes. The third constructor
 * passes any layout on to MarkerView.
 */
package com.lorvaria.app.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.lorvaria.app.R;

/**
 * The marker of the running-cost line chart, inflated from the given layout (by default
 * layout_custom_chart_market) and tied to its chart with setChartView.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context) {
        this(context, R.layout.layout_custom_chart_market);
    }

    public MyMarkerView(Context context, AttributeSet attrs) {
        this(context, R.layout.layout_custom_chart_market);
    }

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
