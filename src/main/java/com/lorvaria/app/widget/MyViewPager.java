/*
 * onMeasure replaces a non-exact height with the measured height of one page. That page comes from
 * findPage, which only knows ViewPagerAdapter fragments already attached to this pager.
 * resetHeight picks the page and requests a new layout. Until it is called, heightPosition stays
 * -1 and the current item is used.
 */
package com.lorvaria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvaria.app.ui.adapter.ViewPagerAdapter;

/**
 * A ViewPager for use inside a scroll view: with a wrap_content height it takes the height of the
 * page chosen with resetHeight (the current page at first), so a short page does not keep a long
 * page's height.
 */
public class MyViewPager extends ViewPager {

    private int heightPosition = -1;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the pager as tall as the page at position and lays it out again. */
    public void resetHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, such as a fixed size, is kept as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int position = heightPosition >= 0 ? heightPosition : getCurrentItem();
            View page = findPage(position);
            if (page != null) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), page.getLayoutParams().width);
                // The page is measured with no height limit to learn its natural height. A 1200 px
                // page with 20 px top and bottom padding makes the pager exactly 1240 px.
                page.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The view of the page at position, when it is among the pager's children. */
    private View findPage(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof ViewPagerAdapter && position >= 0 && position < adapter.getCount()) {
            Fragment fragment = ((ViewPagerAdapter) adapter).getItem(position);
            View view = fragment.getView();
            // A fragment view that is not yet a child of this pager gives null, and the pager
            // falls back to the normal measure.
            if (view != null && view.getParent() == this) {
                return view;
            }
        }
        return null;
    }
}
