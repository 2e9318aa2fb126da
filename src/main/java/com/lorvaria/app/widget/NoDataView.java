/*
 * A vertical, centred LinearLayout holding R.layout.view_no_data.
 */
package com.lorvaria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorvaria.app.R;

/**
 * The empty-list placeholder the screens show (setVisibility) when a list has nothing to show: an
 * image and the text "暂无数据".
 */
public class NoDataView extends LinearLayout {

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the inflated views into this view, where the orientation and
        // gravity set above arrange them.
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true);
    }
}
