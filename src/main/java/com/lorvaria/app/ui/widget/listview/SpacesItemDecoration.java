/*
 * Adds a bottom gap of `space` pixels under each data row of a BaseQuickAdapter list. Header and
 * footer rows get no gap: each child's adapter position is compared against the header count and
 * the data size.
 */
package com.lorvaria.app.ui.widget.listview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A gap of a fixed size (in pixels) below every news item of the feed; the adapter's header and
 * footer views get none.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final BaseQuickAdapter<?, ?> adapter;
    private final int space;

    public SpacesItemDecoration(BaseQuickAdapter<?, ?> adapter, int space) {
        this.adapter = adapter;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Views that are being removed or are not yet bound report NO_POSITION, so they keep a
        // zero offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int first = adapter.getHeaderLayoutCount();
        // Data rows occupy the range [first, end). With 1 header and 5 items, positions 1 to 5 get
        // the gap, while position 0 (header) and position 6 (footer) do not.
        int end = first + adapter.getData().size();
        if (position >= first && position < end) {
            outRect.bottom = space;
        }
    }
}
