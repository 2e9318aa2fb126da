/* Stand-in for MPAndroidChart 3.x (not served): the legend's placement settings and the entries set on it. */
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {

    /**
     * The alignment, orientation, direction and form enums in this stub each declare only some of
     * the library's constants; MPAndroidChart also has values such as CENTER, VERTICAL,
     * RIGHT_TO_LEFT and CIRCLE.
     */
    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public enum LegendForm {
        DEFAULT
    }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private boolean drawInside;
    private LegendEntry[] entries = new LegendEntry[0];

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /**
     * The library's setCustom also marks the legend as custom so the chart stops building entries
     * from its data; this stub keeps no such flag.
     */
    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }

    public LegendEntry[] getEntries() {
        return entries;
    }
}
