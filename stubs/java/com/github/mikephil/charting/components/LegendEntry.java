/* Stand-in for MPAndroidChart 3.x (not served): one entry of a custom legend: its label and the colour drawn beside it
 * (the form settings are taken and not kept, as nothing is drawn). */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
