/* Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): header rows drawn like the content rows of
   an IndexableAdapter (its holders and binding); a tap reaches that adapter's content click listener with
   originalPosition -1. */
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> extends IndexableHeaderAdapter<T> {

    static final int TYPE_SIMPLE_HEADER = Integer.MAX_VALUE - 2;

    private final IndexableAdapter<T> mAdapter;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
        mAdapter = adapter;
    }

    @Override
    public int getItemViewType() {
        return TYPE_SIMPLE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return mAdapter.onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity) {
        mAdapter.onBindContentViewHolder(holder, entity);
    }

    @Override
    void onContentClick(View view, int position, T entity) {
        mAdapter.onContentClick(view, -1, position, entity);
    }
}
