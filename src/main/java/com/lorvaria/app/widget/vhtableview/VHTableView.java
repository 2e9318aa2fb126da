/*
 * A vertical layout holding a header row and a content frame. The frame stacks the ListView, the
 * dim view and the title layout, so later ones draw on top. setAdapter measures each header title
 * at its natural width, and that width sizes the matching cell in every row. The header and each
 * row put column 0 in a plain layout and the other columns in a SyncScrollView. Every such scroll
 * view reports scrolls to onScrolled, which copies the leading view's offset to the others. The
 * offset is also kept in scrollX, so rows laid out later start in line.
 */
package com.lorvaria.app.widget.vhtableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A table whose header row stays on top and whose first column stays on the left: the other
 * columns of the header and of every row scroll sideways together, the rows scroll up and down
 * in a ListView. Above the list sit a title layout (for a floating group title the screen adds)
 * and a dimming background layout the screen shows while a popup is open.
 */
public class VHTableView extends LinearLayout {

    private final LinearLayout headerRow;
    private final ListView listView;
    private final FrameLayout titleLayout;
    private final View bgLayout;
    /**
     * Holds every row scroll view the RowAdapter has created. Recycled rows keep theirs, so the
     * list grows only when the ListView makes a new row view. It is cleared when a new adapter is
     * set.
     */
    private final List<SyncScrollView> scrollViews = new ArrayList<>();
    private SyncScrollView firstScrollView;
    /**
     * Only scrolls from this view are passed on. The scrollTo calls made on the other views echo
     * back through onScrollChanged and are ignored, which stops the views from feeding back into
     * each other.
     */
    private View currentTouchView;
    private View footerView;
    private VHBaseAdapter adapter;
    /**
     * Holds one header-title width per column. Each row's cells take the same widths, so the
     * columns line up.
     */
    private int[] columnWidths = new int[0];
    /**
     * The shared sideways offset in pixels, last set by the leading scroll view.
     */
    private int scrollX;

    public VHTableView(Context context) {
        this(context, null);
    }

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        // A zero height with weight 1 lets the content frame take all the height left under the
        // header.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Positions past the content rows belong to the footer; this check keeps them away from
        // the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null && position < adapter.getContentRows()) {
                adapter.OnClickContentRowItem(position, view);
            }
        });
        content.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        bgLayout = new View(context);
        bgLayout.setBackgroundColor(Color.parseColor("#66000000"));
        bgLayout.setVisibility(GONE);
        // Being clickable, the dimmed area takes taps itself instead of letting them reach the
        // rows below.
        bgLayout.setClickable(true);
        content.addView(bgLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // It is added last, so it draws above both the list and the dim view.
        titleLayout = new FrameLayout(context);
        content.addView(titleLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the header row and the rows from the adapter. */
    public void setAdapter(VHBaseAdapter adapter) {
        this.adapter = adapter;
        // The old row scroll views are dropped and the offset reset, so rows built for the new
        // adapter start at zero; the header is rebuilt from scratch.
        scrollViews.clear();
        scrollX = 0;
        headerRow.removeAllViews();

        int columns = adapter.getContentColumn();
        columnWidths = new int[columns];
        firstScrollView = new SyncScrollView(getContext());
        LinearLayout scrolledTitles = new LinearLayout(getContext());
        scrolledTitles.setOrientation(HORIZONTAL);
        for (int column = 0; column < columns; column++) {
            ViewGroup parent = column == 0 ? headerRow : scrolledTitles;
            View title = adapter.getTitleView(column, parent);
            // Measuring with no limits lets each title take its natural width. That width is then
            // fixed for the column in the header and in every row.
            title.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            columnWidths[column] = title.getMeasuredWidth();
            // Column 0 goes straight into the header row and stays put. The other columns go into
            // the row that scrolls.
            parent.addView(title, new LayoutParams(columnWidths[column], LayoutParams.MATCH_PARENT));
        }
        firstScrollView.addView(scrolledTitles, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The scrolling part takes whatever header width is left after the fixed column.
        headerRow.addView(firstScrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Until some scroll view is touched, the header leads the scrolling.
        currentTouchView = firstScrollView;

        // The old footer is removed first, so calling setAdapter again does not stack two footers.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = adapter.getFooterView(listView);
        if (footerView != null) {
            // The footer is added as not selectable, so it takes no item clicks.
            listView.addFooterView(footerView, null, false);
        }
        // Setting a new list adapter clears the list's recycled views, so holders built for an old
        // column count are not reused.
        listView.setAdapter(new RowAdapter());
    }

    /** The header's sideways-scrolling part. */
    public HorizontalScrollView getFirstHListViewScrollView() {
        return firstScrollView;
    }

    /** Sets the scroll view whose sideways scrolling the others follow. */
    public void setCurrentTouchView(View view) {
        // Lets a screen choose the leading scroll view. Any SyncScrollView also takes this role by
        // itself when a touch goes down on it.
        currentTouchView = view;
    }

    public FrameLayout getTitleLayout() {
        return titleLayout;
    }

    /** Shows the view as the floating title above the rows, in place of an earlier one. */
    public void addTitleLayout(View view) {
        // Only one floating title is shown at a time.
        titleLayout.removeAllViews();
        titleLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public View getBgLayout() {
        return bgLayout;
    }

    public ListView getListView() {
        return listView;
    }

    private void onScrolled(SyncScrollView source, int x) {
        // Scrolls from any view other than the leader are echoes of the scrollTo calls below, and
        // are dropped.
        if (source != currentTouchView) {
            return;
        }
        scrollX = x;
        Iterator<SyncScrollView> it = scrollViews.iterator();
        while (it.hasNext()) {
            SyncScrollView view = it.next();
            // Views already at x are skipped, which avoids a needless scroll and another callback.
            if (view != source && view.getScrollX() != x) {
                view.scrollTo(x, 0);
            }
        }
        // The header is not in scrollViews, so it is handled on its own.
        if (firstScrollView != source && firstScrollView.getScrollX() != x) {
            firstScrollView.scrollTo(x, 0);
        }
    }

    /** A HorizontalScrollView that tells the table when it is touched and when it scrolls. */
    private class SyncScrollView extends HorizontalScrollView {

        SyncScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // When a touch goes down, this view becomes the leader before it scrolls, so its
            // scrolls are the ones copied to the rest.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                currentTouchView = this;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            onScrolled(this, l);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // a row laid out afresh lines up with the others
            if (getScrollX() != scrollX) {
                scrollTo(scrollX, 0);
            }
        }
    }

    /** The views of one row, kept for reuse. */
    private static class RowHolder {
        /**
         * The group-title view now at index 0 of the row, or null.
         */
        View rowTitle;
        /**
         * The cell views in column order, as last returned by the adapter. They are handed back to
         * the adapter as convertView.
         */
        View[] cells;
        /**
         * Holds column 0 and then, as its last child, the row's scroll view. That scroll view is
         * stored in this layout's tag.
         */
        LinearLayout cellsRow;
        LinearLayout scrolledCells;
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getContentRows();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            RowHolder holder;
            // Every row gets as many cells as the header has columns, using the widths from
            // setAdapter.
            int columns = columnWidths.length;
            if (convertView == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(VERTICAL);
                holder = new RowHolder();
                holder.cells = new View[columns];
                holder.cellsRow = new LinearLayout(getContext());
                holder.cellsRow.setOrientation(HORIZONTAL);
                holder.scrolledCells = new LinearLayout(getContext());
                holder.scrolledCells.setOrientation(HORIZONTAL);
                SyncScrollView scrollView = new SyncScrollView(getContext());
                scrollView.addView(holder.scrolledCells, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Registering the scroll view here lets onScrolled keep it in step. It is placed
                // into the row only when the cells are laid out below.
                scrollViews.add(scrollView);
                row.addView(holder.cellsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The scroll view is kept in the tag because removeAllViews below detaches it, and
                // it must be put back after the fixed cell.
                holder.cellsRow.setTag(scrollView);
                row.setTag(holder);
            } else {
                row = (LinearLayout) convertView;
                holder = (RowHolder) row.getTag();
            }

            // The adapter may return the same view, a new one or null. Only a different view
            // causes the old title to be swapped out.
            View rowTitle = adapter.getTableRowTitleView(position, holder.rowTitle);
            if (rowTitle != holder.rowTitle) {
                if (holder.rowTitle != null) {
                    row.removeView(holder.rowTitle);
                }
                holder.rowTitle = rowTitle;
                if (rowTitle != null) {
                    // Index 0 puts the group title above the cells row.
                    row.addView(rowTitle, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }

            boolean changed = false;
            for (int column = 0; column < columns; column++) {
                ViewGroup cellParent = column == 0 ? holder.cellsRow : holder.scrolledCells;
                View cell = adapter.getTableCellView(position, column, holder.cells[column], cellParent);
                // A new view for any cell means the row must be rebuilt. Reused views leave the
                // layout as it is.
                if (cell != holder.cells[column]) {
                    holder.cells[column] = cell;
                    changed = true;
                }
            }
            // Rebuilding the whole row keeps the column order: the fixed cell first, then the
            // scroll view holding the other cells in order.
            if (changed) {
                holder.cellsRow.removeAllViews();
                holder.scrolledCells.removeAllViews();
                for (int column = 0; column < columns; column++) {
                    ViewGroup cellParent = column == 0 ? holder.cellsRow : holder.scrolledCells;
                    cellParent.addView(holder.cells[column],
                            new LayoutParams(columnWidths[column], LayoutParams.MATCH_PARENT));
                }
                // Weight 1 gives the scroll view the width left after the fixed cell, matching the
                // header.
                holder.cellsRow.addView((View) holder.cellsRow.getTag(),
                        new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            return row;
        }
    }
}
