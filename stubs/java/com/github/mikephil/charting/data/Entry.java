/* Stand-in for MPAndroidChart 3.x (not served): one point of a chart: x, y and an attached object. */
package com.github.mikephil.charting.data;

/**
 * No getters, unlike the library's Entry.
 */
public class Entry {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }
}
