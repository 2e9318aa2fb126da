/* Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served): a FrameLayout around a
   RecyclerView whose adapter is a GroupedRecyclerViewAdapter. With setSticky(true) the header of the group at the top
   of the list is kept pinned over it (a copy bound by the adapter), pushed up by the next group's header. */
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {

    /**
     * Pinning is off here until setSticky(true) is called, whereas the library's
     * StickyHeaderLayout pins headers by default.
     */
    private boolean mSticky;
    private RecyclerView mRecyclerView;
    private FrameLayout mStickyContainer;
    private BaseViewHolder mStickyHolder;
    private GroupedRecyclerViewAdapter mAdapter;
    private int mStickyGroup = -1;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mStickyGroup = -1;
            post(StickyHeaderLayout.this::updateStickyHeader);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
        if (sticky && mRecyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) getChildAt(i);
                    break;
                }
            }
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        updateStickyHeader();
                    }
                });
                mStickyContainer = new FrameLayout(getContext());
                addView(mStickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        updateStickyHeader();
    }

    private void updateStickyHeader() {
        if (mRecyclerView == null || mStickyContainer == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter instanceof GroupedRecyclerViewAdapter ? (GroupedRecyclerViewAdapter) adapter : null;
            if (mAdapter != null) {
                mAdapter.registerAdapterDataObserver(mObserver);
            }
            mStickyContainer.removeAllViews();
            mStickyHolder = null;
            mStickyGroup = -1;
        }
        int group = -1;
        if (mSticky && mAdapter != null && mRecyclerView.getChildCount() > 0) {
            int first = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
            group = first == RecyclerView.NO_POSITION ? -1 : mAdapter.getGroupPositionForPosition(first);
            if (group >= 0 && !mAdapter.hasHeader(group)) {
                group = -1;
            }
        }
        if (group < 0) {
            mStickyContainer.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = mAdapter.onCreateViewHolder(mStickyContainer, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyContainer.addView(mStickyHolder.itemView);
            mStickyGroup = -1;
        }
        if (group != mStickyGroup) {
            mAdapter.onBindViewHolder(mStickyHolder, mAdapter.getPositionForGroupHeader(group));
            mStickyGroup = group;
        }
        mStickyContainer.setVisibility(VISIBLE);
        // The next group's header, once it reaches the pinned one, pushes it up.
        int height = mStickyContainer.getHeight();
        float offset = 0;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int position = mRecyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION
                    || mAdapter.judgeType(position) != GroupedRecyclerViewAdapter.TYPE_HEADER
                    || mAdapter.getGroupPositionForPosition(position) <= group) {
                continue;
            }
            int top = child.getTop() + mRecyclerView.getTop();
            if (height > 0 && top < height) {
                offset = top - height;
            }
            break;
        }
        mStickyContainer.setTranslationY(offset);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The library's StickyHeaderLayout accepts only one direct child, a RecyclerView, and
        // throws otherwise. This stub takes any number of children of any kind and uses the first
        // RecyclerView it finds.
        super.addView(child, index, params);
        // Views added after the pinned header stay under it.
        if (mStickyContainer != null && child != mStickyContainer) {
            mStickyContainer.bringToFront();
        }
    }
}
