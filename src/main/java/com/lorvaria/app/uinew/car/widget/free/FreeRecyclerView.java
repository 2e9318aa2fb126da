/*
 * Adds no behaviour to RecyclerView. Its three constructors pass straight to the parent's, so it
 * can be built in code or inflated from layout XML, with or without a default style. HeaderWrapper
 * and TabAdapter both take this type as a parameter.
 */
package com.lorvaria.app.uinew.car.widget.free;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the free table (rows of TabAdapter under the header rows of HeaderWrapper). Every
 * row lays its cells out at the same fixed widths, so the columns line up.
 */
public class FreeRecyclerView extends RecyclerView {

    public FreeRecyclerView(Context context) {
        super(context);
    }

    public FreeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
