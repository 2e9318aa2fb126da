/*
 * Binds each Data to one row holder: the name goes into the first text view, and on every bind the
 * row's cell container is emptied and refilled with one inflated cell per value. Inflation uses
 * the context of the FreeRecyclerView passed in.
 */
package com.lorvaria.app.uinew.car.widget.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;

import java.util.List;

/**
 * Rows of the free table: each Data is one row, its name in the first column (layout wide_item)
 * and one cell per value (layout wide_table); the value of column j is drawn in colors[j].
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.RowHolder> {

    private final List<Data> list;
    private final FreeRecyclerView recyclerView;
    private final int[] colors;

    public TabAdapter(List<Data> list, FreeRecyclerView recyclerView, int[] colors) {
        this.list = list;
        this.recyclerView = recyclerView;
        this.colors = colors;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.wide_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Data data = list.get(position);
        holder.name.setText(data.getName());
        // Holders are recycled, so the cells from the row bound earlier must be removed before new
        // ones are added, or they would pile up.
        holder.cells.removeAllViews();
        List<String> values = data.getArray();
        if (values == null) {
            return;
        }
        for (int j = 0; j < values.size(); j++) {
            View cell = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.wide_table, holder.cells, false);
            TextView text = cell.findViewById(R.id.wide_content);
            text.setText(values.get(j));
            if (colors != null && colors.length > 0) {
                // The index wraps around the colour array: with 2 colours, columns 0, 1 and 2 get
                // colors[0], colors[1] and colors[0]. A null or empty array keeps the layout's
                // colour.
                text.setTextColor(colors[j % colors.length]);
            }
            holder.cells.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final LinearLayout cells;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv);
            cells = itemView.findViewById(R.id.tab_root);
        }
    }
}
