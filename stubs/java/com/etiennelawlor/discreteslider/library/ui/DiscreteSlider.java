/* Stand-in for DiscreteSlider (not served): a slider with a fixed number of tick marks that holds the chosen
 * position and reports each change of it (from setPosition or a tap/drag, which picks the nearest tick) to its
 * listener. Nothing is drawn. 4 tick marks of radius 8dp unless the layout gives a tickMarkCount attribute (read by
 * name; the app's layouts give none). */
package com.etiennelawlor.discreteslider.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.etiennelawlor.discreteslider.library.utilities.DisplayUtility;

public class DiscreteSlider extends View {

    public interface OnDiscreteSliderChangeListener {
        void onPositionChanged(int position);
    }

    private int tickMarkCount = 4;
    private final float tickMarkRadius;
    private int position;
    private OnDiscreteSliderChangeListener listener;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    public DiscreteSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickMarkRadius = DisplayUtility.dp2px(context, 8);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Matched by the raw attribute name and parsed as plain text, so a resource
                // reference or a styled value is not resolved, unlike the library, which reads its
                // styleable attributes.
                if ("tickMarkCount".equals(attrs.getAttributeName(i))) {
                    try {
                        tickMarkCount = Math.max(2, Integer.parseInt(attrs.getAttributeValue(i)));
                    } catch (NumberFormatException ignored) {
                        // keeps the default count
                    }
                }
            }
        }
    }

    public void setOnDiscreteSliderChangeListener(OnDiscreteSliderChangeListener listener) {
        this.listener = listener;
    }

    public int getTickMarkCount() {
        return tickMarkCount;
    }

    public float getTickMarkRadius() {
        return tickMarkRadius;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        position = Math.max(0, Math.min(tickMarkCount - 1, position));
        if (position != this.position) {
            this.position = position;
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float left = getPaddingLeft() + tickMarkRadius;
            float track = getWidth() - getPaddingRight() - tickMarkRadius - left;
            if (track > 0) {
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / track));
                setPosition(Math.round(fraction * (tickMarkCount - 1)));
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
