/* Stand-in for HeaderViewPager (com.lzy.widget, not served): names the scrolling view of the page shown under a
   HeaderViewPager's header, and answers whether it is scrolled to its top. */
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    /** A page under the header (a fragment): its list or scroll view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /** The current page's scrolling view, or null. */
    View getScrollableView() {
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    /** True when the current page's view cannot scroll further up (or there is none). */
    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
