/*
 * A reusable form row that inflates view_com_item and sets its title, bold style, star marker and
 * input mode from XML attributes in the constructor. In input mode the editable field replaces the
 * right-hand text view, and getText reads whichever of the two is visible; setText only ever
 * writes the right-hand text.
 */
package com.lorvaria.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvaria.app.R;

public class ComItemView extends FrameLayout {
    private TextView view_star;
    private TextView tv_title;
    private TextView right_action;
    private EditText et_content;

    public ComItemView(Context context) {
        this(context, null);
    }

    public ComItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_com_item, this);
        tv_title = findViewById(R.id.tv_title);
        view_star = findViewById(R.id.view_star);
        right_action = findViewById(R.id.right_action);
        et_content = findViewById(R.id.et_content);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComItemView);
        // The attributes are read by their position in the ComItemView styleable array, so these
        // indices must follow the order in which that array declares its entries.
        boolean isBold = a.getBoolean(3, false);
        boolean isStar = a.getBoolean(1, false);
        boolean isInput = a.getBoolean(0, false);

        setTitle(a.getString(2), isBold);
        showStar(isStar);
        setInputMode(isInput);
        a.recycle();
    }

    public void showStar(boolean show) {
        // INVISIBLE rather than GONE keeps the star's layout space, so hiding it does not shift
        // the views laid out around it.
        view_star.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setInputMode(boolean isInput) {
        right_action.setVisibility(isInput ? GONE : VISIBLE);
        et_content.setVisibility(isInput ? VISIBLE : GONE);
    }

    public void setTitle(String text, boolean isBold) {
        tv_title.setText(text);
        // Bold is only ever switched on; calling again with false leaves an earlier bold typeface
        // in place.
        if (isBold) {
            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public String getText() {
        // The source is chosen by visibility, so after setInputMode(true) this returns the typed
        // text, otherwise the right-hand label; both are trimmed.
        return et_content.getVisibility() == VISIBLE ? et_content.getText().toString().trim() : right_action.getText().toString().trim();
    }

    public void setText(String text) {
        // Only the right-hand label is written, so in input mode a value set here is not what
        // getText returns.
        right_action.setText(text);
    }
}
