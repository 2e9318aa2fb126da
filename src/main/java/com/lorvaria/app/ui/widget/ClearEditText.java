/*
 * Keeps the end compound drawable in step with the field. The text watcher and onFocusChanged both
 * call updateClearIcon, which puts the clear icon in that slot only while the field is focused and
 * not empty. onTouchEvent treats a finger lifted over the icon as a request to empty the field.
 * Start, top and bottom drawables set by a layout are passed through unchanged.
 */
package com.lorvaria.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lorvaria.app.R;

/**
 * An EditText that shows a clear icon at its end while it has focus and holds text; tapping the
 * icon empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * May be null if the drawable cannot be loaded; then the icon never shows and no touch is
     * taken.
     */
    private final Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default keeps the normal EditText look whether the field is
        // built from code or XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        if (clearDrawable != null) {
            // Compound drawables are drawn only once their bounds are set, so the bounds are set
            // once to the icon's own size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state, so a field filled from XML without focus starts without the
        // icon.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The slots are start, top, end and bottom; only the end slot is replaced.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift of the finger counts, and only while the icon is actually shown, so the area
        // of a hidden icon behaves as plain text.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawablesRelative()[2] == clearDrawable) {
            // This is the icon's left edge. For a 480 px wide field with 24 px right padding and a
            // 48 px icon, a tap at x 408 or more clears the text.
            int iconStart = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                // setText fires the watcher, which hides the icon again; returning true keeps the
                // tap from moving the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
