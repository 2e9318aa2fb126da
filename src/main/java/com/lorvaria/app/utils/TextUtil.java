/*
 * Both entry points lead to apply(), which measures the text with a StaticLayout on the view's
 * content width. It then sets either the whole text or a cut text followed by the coloured
 * endText. toggleEllipsize defers folding until the view has a width, parking a one-time layout
 * listener in PENDING. toggleEllipsize1 folds at once when it can. Every apply, and every new
 * deferred call, first cancels the view's pending listener, so a late layout never overwrites a
 * newer state.
 */
package com.lorvaria.app.utils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Folding long text in a TextView: collapsed, the text is cut to {@code maxLines} lines and ends
 * with a coloured {@code endText} (e.g. "...查看详情>"); expanded, the whole text shows.
 */
public class TextUtil {
    /** A fold waiting for its view's first layout; a newer call on the same view replaces it. */
    private static final Map<TextView, ViewTreeObserver.OnGlobalLayoutListener> PENDING = new WeakHashMap<>();

    /**
     * Shows the text folded or whole. The fold is measured on the view's width, so when the view
     * has not been laid out yet it is applied once it has (use on first display).
     */
    public static void toggleEllipsize(Context context, TextView textView, int maxLines, String text,
                                       String endText, int colorRes, boolean isExpand) {
        if (textView == null) {
            return;
        }
        if (isExpand || contentWidth(textView) > 0) {
            apply(context, textView, maxLines, text, endText, colorRes, isExpand);
            return;
        }
        cancelPending(textView);
        // The whole text shows meanwhile, giving the view content to lay out.
        textView.setText(text);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that still have no width are ignored, and the listener stays
                // registered.
                if (contentWidth(textView) <= 0) {
                    return;
                }
                cancelPending(textView);
                // This path always folds, since expanded calls never wait.
                apply(context, textView, maxLines, text, endText, colorRes, false);
            }
        };
        PENDING.put(textView, listener);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private static void cancelPending(TextView textView) {
        ViewTreeObserver.OnGlobalLayoutListener old = PENDING.remove(textView);
        if (old != null) {
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(old);
        }
    }

    /** Shows the text folded or whole right away, on the view's current width (use on a tap). */
    public static void toggleEllipsize1(Context context, TextView textView, int maxLines, String text,
                                        String endText, int colorRes, boolean isExpand) {
        if (textView == null) {
            return;
        }
        if (!isExpand && contentWidth(textView) <= 0) {
            toggleEllipsize(context, textView, maxLines, text, endText, colorRes, false);
            return;
        }
        apply(context, textView, maxLines, text, endText, colorRes, isExpand);
    }

    private static int contentWidth(TextView textView) {
        return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    private static void apply(Context context, TextView textView, int maxLines, String text,
                              String endText, int colorRes, boolean isExpand) {
        cancelPending(textView);
        String content = text == null ? "" : text;
        // A maxLines of 0 or less means no limit.
        if (isExpand || maxLines <= 0) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setText(content);
            return;
        }
        int width = contentWidth(textView);
        TextPaint paint = textView.getPaint();
        // The layout uses the view's paint, spacing and font padding so its line breaks match the
        // TextView's own. The width is kept at least 1 for a view that has none yet.
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        // Text that already fits is shown unchanged, without endText.
        if (layout.getLineCount() <= maxLines) {
            textView.setText(content);
            return;
        }
        String end = endText == null ? "" : endText;
        // maxLines - 1 is the index of the last line kept, and cut starts at its end.
        int lineStart = layout.getLineStart(maxLines - 1);
        int cut = layout.getLineEnd(maxLines - 1);
        // Trailing line breaks are dropped so endText continues on the same line instead of
        // starting a new one.
        while (cut > lineStart && (content.charAt(cut - 1) == '\n' || content.charAt(cut - 1) == '\r')) {
            cut--;
        }
        float endWidth = paint.measureText(end);
        // Characters come off the last line one at a time until it and endText fit the width. With
        // width 300, a line measuring 290 and endText 60, cut shrinks until the line measures 240
        // or less. If nothing fits, endText follows lineStart alone.
        while (cut > lineStart && paint.measureText(content, lineStart, cut) + endWidth > width) {
            cut--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content.substring(0, cut));
        int spanStart = builder.length();
        builder.append(end);
        // A null context falls back to the view's own.
        Context ctx = context != null ? context : textView.getContext();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, colorRes)), spanStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
