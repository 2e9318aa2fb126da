/* Stand-in for HeaderViewPager (com.lzy.widget, not served): a vertical LinearLayout whose first child is a header
   that scrolls away. The children after it fill the layout's own height once the header is gone (a match_parent
   ViewPager last gets the height left under the views between). Dragging up scrolls the header away first, then the
   current page's scrolling view; dragging down scrolls the page to its top first, then brings the header back. The
   OnScrollListener hears (scrollY, header height) on each change. */
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's own layout attributes, such as its top offset, are not read here, so the
     * header always scrolls fully away.
     */
    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mScrollHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (header.getVisibility() == GONE) {
            mMaxY = 0;
        } else {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            mMaxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    /** Scrolls the header, kept between fully shown (0) and fully gone. */
    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, mMaxY));
        int old = getScrollY();
        super.scrollTo(0, clamped);
        if (old != clamped && mOnScrollListener != null) {
            mOnScrollListener.onScroll(clamped, mMaxY);
        }
    }

    private boolean isHeaderGone() {
        return getScrollY() >= mMaxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if ((up && !isHeaderGone()) || (!up && getScrollY() > 0 && mScrollHelper.isTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(mLastY - event.getY());
                mLastY = event.getY();
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollContent(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityY = -Math.round(mVelocityTracker.getYVelocity());
                if (mDragging && Math.abs(velocityY) > mMinFlingVelocity) {
                    mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mMaxY);
                    mLastFlingY = getScrollY();
                    postInvalidateOnAnimation();
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Scrolls by delta (positive = content up): the header first going up, the page first going down. */
    private void scrollContent(int delta) {
        View scrollable = mScrollHelper.getScrollableView();
        if (delta > 0) {
            int before = getScrollY();
            scrollTo(0, before + delta);
            int rest = delta - (getScrollY() - before);
            if (rest > 0 && scrollable != null) {
                scrollable.scrollBy(0, rest);
            }
        } else if (delta < 0) {
            if (!mScrollHelper.isTop() && scrollable != null) {
                scrollable.scrollBy(0, delta);
            } else {
                scrollTo(0, getScrollY() + delta);
            }
        }
    }

    private int mLastFlingY;

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int velocity = Math.round(mScroller.getCurrVelocity());
            boolean flingUp = y > mLastFlingY;
            mLastFlingY = y;
            scrollTo(0, y);
            if (flingUp && isHeaderGone()) {
                // The header is gone: the page takes over the rest of the fling.
                View scrollable = mScrollHelper.getScrollableView();
                mScroller.abortAnimation();
                // Only a RecyclerView takes over the rest of the fling here. The library also
                // hands it on to list, scroll and web views, which in this stub just stop.
                if (scrollable instanceof RecyclerView) {
                    ((RecyclerView) scrollable).fling(0, velocity);
                }
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
