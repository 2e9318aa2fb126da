/*
 * Reserves and paints the gaps of a RecyclerView. getItemOffsets tells the layout how much room to
 * leave around each child, and onDraw fills that room on the canvas behind the children. With a
 * GridLayoutManager, the span lookup gives each item's column and row; any other layout manager is
 * treated as a vertical list.
 */
package com.lorvaria.app.ui.widget.listview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a fixed size (in pixels) between the cells of a grid, painted in the given colour: the
 * gaps between columns are shared out so every cell keeps the same width, and every row but the
 * first gets the gap above it. In a plain list every item but the first gets the gap above it.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint();
    /**
     * Reused on every draw so no Rect is allocated per child per frame.
     */
    private final Rect bounds = new Rect();

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position, so no room is reserved for it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, spanCount);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            // Spreads the gap width across each row. With 3 columns and a space of 12, the columns
            // get left/right 0/8, 4/4 and 8/0, so every cell loses 8 px and each inner gap is 8 +
            // 4 = 12.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // The row comes from the span group index, so the first row has no top gap and no gap
            // is left below the last row.
            outRect.top = row > 0 ? space : 0;
        } else {
            outRect.top = position > 0 ? space : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets set above, so the four strips cover exactly
            // the room that was reserved.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // the four strips between the decorated bounds and the child itself
            c.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }
}
