/*
 * Draws bars from three lists, headers, bodies and footers, joined in that order. Every bar is
 * scaled against the tallest value and the whole row is centred in the view. start posts the tick
 * runnable, which raises step and redraws every duration milliseconds until stop is called. onDraw
 * turns step into a rotation of the body bars. The lists are not synchronized and the runnable is
 * posted to the view's handler, so all calls belong on the UI thread.
 */
package com.lorvaria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice-search wave: a row of vertical bars, the header bars, the body bars and the footer
 * bars, each given as a relative height. While started, the body bars rise and fall one step
 * every duration milliseconds so the wave travels along the row; the header and footer bars stay
 * still.
 */
public class VoiceWaveView extends View {

    /** The body heights getBodies() answers until bodies are added. */
    private static final List<Integer> DEFAULT_BODIES = Arrays.asList(2, 4, 7, 10, 7, 4, 2, 4, 7, 10, 7, 4, 2);

    /**
     * Heights are relative: only their ratio to the largest value across all three lists matters.
     */
    private final List<Integer> headers = new ArrayList<>();
    private final List<Integer> bodies = new ArrayList<>();
    private final List<Integer> footers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float lineSpace;
    /**
     * Read on every tick, so a setDuration made while running takes effect from the next step.
     */
    private int duration = 200;
    /**
     * Grows by one per tick without bound; onDraw only uses it modulo the body count.
     */
    private int step;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checking running lets a tick that was already queued stop itself after stop.
            if (running) {
                step++;
                invalidate();
                postDelayed(this, duration);
            }
        }
    };

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 3 * density;
        lineSpace = 3 * density;
        paint.setColor(Color.parseColor("#4376FD"));
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Milliseconds between two steps of the wave. */
    public void setDuration(int duration) {
        // Clamped to at least 16 ms, so a zero or negative value cannot flood the message queue.
        this.duration = Math.max(16, duration);
    }

    public void addHeader(int height) {
        headers.add(height);
        invalidate();
    }

    public void addBody(int height) {
        bodies.add(height);
        invalidate();
    }

    public void addFooter(int height) {
        footers.add(height);
        invalidate();
    }

    /** The body heights: the ones added so far, or the default wave while none are. */
    public List<Integer> getBodies() {
        // Returns a copy, so a caller changing the list does not change the view.
        return new ArrayList<>(bodies.isEmpty() ? DEFAULT_BODIES : bodies);
    }

    public void start() {
        // Guarded so a second start does not queue a second tick and double the speed.
        if (!running) {
            running = true;
            postDelayed(tick, duration);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        // Resetting step puts the body bars back in the order they were added on the redraw.
        step = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued tick so the handler does not keep the detached view alive.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Integer> lines = new ArrayList<>(headers);
        int bodyStart = lines.size();
        lines.addAll(bodies);
        int bodyEnd = lines.size();
        lines.addAll(footers);
        if (lines.isEmpty()) {
            return;
        }
        // Starting at 1 keeps the divisor positive when all heights are zero or negative.
        int max = 1;
        for (int h : lines) {
            max = Math.max(max, h);
        }
        // Bars and gaps are both 3 dp, so 13 bars take 13 × 3 + 12 × 3 = 75 dp.
        float total = lines.size() * lineWidth + (lines.size() - 1) * lineSpace;
        // x is the centre of the first bar, because each line is drawn along its centre.
        float x = (getWidth() - total) / 2f + lineWidth / 2f;
        float centerY = getHeight() / 2f;
        // The round caps add half a stroke at each end, so lineWidth is taken off the height to
        // keep the tallest bar inside the view.
        float unit = (getHeight() - lineWidth) / (float) max;
        for (int i = 0; i < lines.size(); i++) {
            int value = lines.get(i);
            if (running && i >= bodyStart && i < bodyEnd) {
                // the body shifts by one bar per step
                int count = bodyEnd - bodyStart;
                // With 5 body bars and step 2, the first body bar takes the third value and the
                // last takes the second, so the pattern moves one bar toward the start on each
                // tick.
                value = lines.get(bodyStart + ((i - bodyStart + step) % count));
            }
            // No bar is drawn shorter than the stroke width, so a height of zero still shows as a
            // dot.
            float half = Math.max(value * unit, lineWidth) / 2f;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            x += lineWidth + lineSpace;
        }
    }
}
