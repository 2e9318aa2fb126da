/* Stand-in for RangeSeekBar 3.x (not served): a two-thumb range bar that holds its range, its two values, its tick
 * mark texts and indicator format, and hands the values to its OnRangeChangedListener: from setProgress (not from
 * the user) and from drags (a touch moves the nearer thumb to the touched point). Nothing is drawn. The range is
 * 0..100 unless the layout gives rsb_min / rsb_max attributes (read by name; the app's layouts give none). */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float leftValue;
    private float rightValue = 100f;
    private CharSequence[] tickMarkTextArray;
    private String indicatorTextDecimalFormat;
    private OnRangeChangedListener listener;
    private boolean draggingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Matched by the raw attribute name and parsed as plain text, so a resource
                // reference or a styled value is not resolved, unlike the library, which reads its
                // styleable attributes.
                if ("rsb_min".equals(name)) {
                    minValue = parse(attrs.getAttributeValue(i), minValue);
                } else if ("rsb_max".equals(name)) {
                    maxValue = parse(attrs.getAttributeValue(i), maxValue);
                }
            }
        }
        leftValue = minValue;
        rightValue = maxValue;
    }

    private static float parse(String text, float fallback) {
        try {
            return text == null ? fallback : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void setTickMarkTextArray(CharSequence[] array) {
        tickMarkTextArray = array;
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorTextDecimalFormat = format;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float left, float right) {
        update(left, right, false);
    }

    private void update(float left, float right, boolean fromUser) {
        left = Math.max(minValue, Math.min(maxValue, left));
        right = Math.max(minValue, Math.min(maxValue, right));
        if (left > right) {
            float t = left;
            left = right;
            right = t;
        }
        leftValue = left;
        rightValue = right;
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float valueAt(float x) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (track <= 0) {
            return minValue;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - getPaddingLeft()) / track));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (value < leftValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveThumb(value);
                    performClick();
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float value) {
        if (draggingLeft) {
            update(Math.min(value, rightValue), rightValue, true);
        } else {
            update(leftValue, Math.max(value, leftValue), true);
        }
    }
}
