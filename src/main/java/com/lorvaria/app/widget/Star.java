/*
 * Draws five star outlines sized to the view and colours each one from the left by how much of the
 * mark reaches it. setMark clamps the mark and invalidates the view. onDraw then rebuilds the one
 * shared path for each star in turn with buildStar, paints it in the off colour, and clips the on
 * colour to the filled width. onMeasure asks for 16dp stars with 4dp gaps, and the parent's
 * measure specs can override that.
 */
package com.lorvaria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row showing a mark from 0 to 5 (the crash-test rating): whole stars for the
 * whole part, a part-filled star for the fraction, grey stars for the rest.
 */
public class Star extends View {

    private static final int COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * After setMark this always stays within 0..COUNT. At zero, the default, all five stars are
     * grey.
     */
    private float mark;

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.parseColor("#FFB400"));
        offPaint.setColor(Color.parseColor("#DDE3EE"));
    }

    /** Sets the mark, kept within 0..5, and redraws the stars. */
    public void setMark(float mark) {
        this.mark = Math.max(0f, Math.min(COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (16 * density);
        // The wanted width is five stars plus four gaps. At density 2 that is 5*32 + 4*8 = 192px.
        // resolveSize lets an exact or smaller parent spec win.
        int width = resolveSize(starSize * COUNT + (int) (4 * density) * (COUNT - 1), widthMeasureSpec);
        int height = resolveSize(starSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star is as tall as the view but no wider than a fifth of its width. Any width left
        // over is shared out as equal gaps. For example, a 200x30px view gives size 30 and gap
        // (200-150)/4 = 12.5.
        float size = Math.min(getHeight(), getWidth() / (float) COUNT);
        float gap = COUNT > 1 ? (getWidth() - size * COUNT) / (COUNT - 1) : 0;
        for (int i = 0; i < COUNT; i++) {
            float left = i * (size + gap);
            buildStar(left, (getHeight() - size) / 2f, size);
            canvas.drawPath(path, offPaint);
            // This is the filled share of star i. A mark of 3.4 gives 1 for i 0..2, about 0.4 for
            // i 3 and 0 for i 4. So the fourth star is coloured over its left 40%.
            float fill = Math.max(0f, Math.min(1f, mark - i));
            if (fill > 0f) {
                // Saving and restoring keeps the clip to this star only. Without them, every later
                // star would also be clipped to this rectangle.
                canvas.save();
                canvas.clipRect(left, 0, left + size * fill, getHeight());
                canvas.drawPath(path, onPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        path.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // Setting the inner corners at 40% of the outer radius fixes how deep the notches between
        // the tips are.
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // There are ten points, a fifth of pi apart, starting straight up because of the minus
            // half pi. Even points are outer tips and odd points are inner corners.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
