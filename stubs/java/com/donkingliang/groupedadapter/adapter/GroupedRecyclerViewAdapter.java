/* Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served): a RecyclerView adapter over
   groups; each group is laid out as its header (if hasHeader), its children, then its footer (if hasFooter). The
   subclass gives the counts, the layouts and the binding; child taps reach the OnChildClickListener with the group and
   child positions. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 0x10000001;
    public static final int TYPE_FOOTER = 0x10000002;
    public static final int TYPE_CHILD = 0x10000003;

    protected Context mContext;
    private OnChildClickListener mOnChildClickListener;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** The groups changed: rebuilds every row. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    private int groupItemCount(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += groupItemCount(group);
        }
        return count;
    }

    /** {row type, group, child (or -1)} of an adapter position, or null when out of range. */
    private int[] locate(int position) {
        if (position < 0) {
            return null;
        }
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int count = groupItemCount(group);
            if (position < start + count) {
                int offset = position - start;
                if (hasHeader(group)) {
                    if (offset == 0) {
                        return new int[]{TYPE_HEADER, group, -1};
                    }
                    offset--;
                }
                if (offset < getChildrenCount(group)) {
                    return new int[]{TYPE_CHILD, group, offset};
                }
                return new int[]{TYPE_FOOTER, group, -1};
            }
            start += count;
        }
        return null;
    }

    /** TYPE_HEADER, TYPE_CHILD or TYPE_FOOTER for an adapter position (-1 when out of range). */
    public int judgeType(int position) {
        int[] where = locate(position);
        return where == null ? -1 : where[0];
    }

    /** The group an adapter position belongs to (-1 when out of range). */
    public int getGroupPositionForPosition(int position) {
        int[] where = locate(position);
        return where == null ? -1 : where[1];
    }

    /** The adapter position of a group's first row (its header if it has one). */
    public int getPositionForGroupHeader(int groupPosition) {
        // The library's getPositionForGroupHeader gives -1 for a group with no header or a group
        // out of range. This stub always gives the position of the group's first row, and gives
        // the total row count when groupPosition is past the last group.
        int start = 0;
        for (int group = 0; group < groupPosition && group < getGroupCount(); group++) {
            start += groupItemCount(group);
        }
        return start;
    }

    @Override
    public int getItemViewType(int position) {
        // Every header, child or footer row here has the single view type TYPE_HEADER, TYPE_CHILD
        // or TYPE_FOOTER, so the layout getters always get that constant. The library instead
        // takes per-row types from the overridable getHeaderViewType, getChildViewType and
        // getFooterViewType.
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        if (viewType == TYPE_CHILD) {
            view.setOnClickListener(v -> {
                int[] where = locate(holder.getBindingAdapterPosition());
                if (mOnChildClickListener != null && where != null && where[0] == TYPE_CHILD) {
                    mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, where[1], where[2]);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] where = locate(position);
        if (where == null) {
            return;
        }
        if (where[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, where[1]);
        } else if (where[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, where[1]);
        } else {
            onBindChildViewHolder(holder, where[1], where[2]);
        }
    }
}
