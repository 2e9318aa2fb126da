/* Stand-in for MPAndroidChart 3.x (not served): one bar: x and y. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
