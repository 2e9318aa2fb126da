/*
 * An adapter that reports the header views first and the inner adapter's rows after them, shifting
 * positions by the number of headers. Each header gets its own view type, so RecyclerView never
 * reuses one header's holder for another. It listens for onChanged on the inner adapter and
 * refreshes everything when that fires.
 */
package com.lorvaria.app.uinew.car.widget.free;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows (views added with addHeaderView) above the rows of a TabAdapter in a
 * FreeRecyclerView.
 */
public class HeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types start here, far above the default type 0 that TabAdapter returns, so the
     * two ranges don't clash; header 2 gets type 100002.
     */
    private static final int HEADER_TYPE_BASE = 100000;

    private final TabAdapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderWrapper(FreeRecyclerView recyclerView, TabAdapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE_BASE + position;
        }
        // Rows map back by subtracting the header count: with 2 headers, position 5 is inner row
        // 3.
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE) {
            View header = headers.get(viewType - HEADER_TYPE_BASE);
            // A view can have only one parent, so the header is taken off any earlier parent
            // before it is wrapped again.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers arrive as ready-built views, so there is nothing to bind for them here.
        if (position >= headers.size()) {
            inner.onBindViewHolder((TabAdapter.RowHolder) holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
