/*
 * getItemOffsets reserves dividerSize pixels below or to the right of each item, and onDraw paints
 * a rectangle in exactly that gap. Both ask isLastInList, so they always agree on which items get
 * a divider. The Paint is built once and reused on every draw.
 */
package com.lorvaria.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A solid divider of the given thickness (px) and colour between a list's items. The orientation
 * is the list's: VERTICAL puts the divider below each item, HORIZONTAL to its right. In a grid
 * every item has it, the last ones too; a plain list has none after its last item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        // Only the two LinearLayoutManager constants are accepted; anything else fails at
        // construction.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(dividerColor);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The last item of a plain list gets no gap, so the list ends flush.
        if (isLastInList(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    private boolean isLastInList(View view, RecyclerView parent, RecyclerView.State state) {
        // Grid items are never treated as last, so the bottom row of a grid keeps its dividers.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has NO_POSITION and keeps its divider. The count comes from the
        // current layout pass rather than the adapter.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLastInList(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Margins and translation are added so the divider sits just outside the item and
                // follows it during animations. With bottom 200 and bottomMargin 8, the divider
                // spans y 208 to 208 + dividerSize.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin, top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, child.getTop() - params.topMargin,
                        left + dividerSize, child.getBottom() + params.bottomMargin, paint);
            }
        }
    }
}
