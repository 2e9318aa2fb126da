/*
 * Overrides only draw; the span's width and line height still come from ImageSpan.
 */
package com.lorvaria.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the line's text rather than on its baseline (the tag images in
 * front of news titles).
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, ascent is negative and descent positive. With ascent -40 and descent
        // 10, the text centre is y - 15.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        // A 30-pixel-high image then starts at y - 30 and ends at y.
        int transY = textCenter - drawable.getBounds().height() / 2;
        // save and restore keep the translation from moving the text drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
