/* Stand-in for MPAndroidChart 3.x (not served): the settings shared by axes, legend and description. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        // Stored raw; the library clamps 6..24 and converts dp.
        textSize = size;
    }
}
