/*
 * Supplies VHTableView with its sizes and views. The table calls getContentColumn and getTitleView
 * once per column when the adapter is set. It calls the row, cell and row-title methods each time
 * the list binds a row.
 */
package com.lorvaria.app.widget.vhtableview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * What a VHTableView shows: a header row of getContentColumn() titles (column 0 is the fixed
 * corner), getContentRows() rows of cells (column 0 stays put, the others scroll sideways
 * together), a group title above each row (the row view decides whether it shows) and a footer.
 */
public interface VHBaseAdapter {

    /**
     * This is the number of content rows in the list; the footer is not counted.
     */
    int getContentRows();

    /**
     * This count includes the fixed column 0, and it also fixes how many cells every row gets.
     */
    int getContentColumn();

    /** The header cell of a column. */
    View getTitleView(int column, ViewGroup parent);

    /** The cell at row and column; convertView is that cell's earlier view, or null. */
    View getTableCellView(int row, int column, View convertView, ViewGroup parent);

    /** Called when a row is tapped. */
    void OnClickContentRowItem(int row, View clickView);

    /** The group title above a row; convertView is the row's earlier one, or null. */
    View getTableRowTitleView(int row, View convertView);

    /** The view below the last row. */
    View getFooterView(ListView parent);

    Object getItem(int row);
}
