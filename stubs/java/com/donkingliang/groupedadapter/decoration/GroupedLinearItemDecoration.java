/* Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served): for a list in a
   LinearLayoutManager, leaves a gap of the given size after each header, footer and child row, and draws the given
   drawable (if any) in it. */
package com.donkingliang.groupedadapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupedRecyclerViewAdapter mAdapter;
    private final int mHeaderDividerSize;
    private final Drawable mHeaderDivider;
    private final int mFooterDividerSize;
    private final Drawable mFooterDivider;
    private final int mChildDividerSize;
    private final Drawable mChildDivider;

    public GroupedLinearItemDecoration(GroupedRecyclerViewAdapter adapter, int headerDividerSize, Drawable headerDivider,
                                       int footerDividerSize, Drawable footerDivider,
                                       int childDividerSize, Drawable childDivider) {
        mAdapter = adapter;
        mHeaderDividerSize = headerDividerSize;
        mHeaderDivider = headerDivider;
        mFooterDividerSize = footerDividerSize;
        mFooterDivider = footerDivider;
        mChildDividerSize = childDividerSize;
        mChildDivider = childDivider;
    }

    private int size(int type) {
        return type == GroupedRecyclerViewAdapter.TYPE_HEADER ? mHeaderDividerSize
                : type == GroupedRecyclerViewAdapter.TYPE_FOOTER ? mFooterDividerSize
                : type == GroupedRecyclerViewAdapter.TYPE_CHILD ? mChildDividerSize : 0;
    }

    private Drawable drawable(int type) {
        return type == GroupedRecyclerViewAdapter.TYPE_HEADER ? mHeaderDivider
                : type == GroupedRecyclerViewAdapter.TYPE_FOOTER ? mFooterDivider
                : type == GroupedRecyclerViewAdapter.TYPE_CHILD ? mChildDivider : null;
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int size = position == RecyclerView.NO_POSITION ? 0 : size(mAdapter.judgeType(position));
        if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int type = mAdapter.judgeType(position);
            Drawable divider = drawable(type);
            int size = size(type);
            if (divider == null || size <= 0) {
                continue;
            }
            if (horizontal) {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            } else {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
