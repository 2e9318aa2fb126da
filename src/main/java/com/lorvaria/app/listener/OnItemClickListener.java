package com.lorvaria.app.listener;

import android.view.View;

/**
 * Reports a clicked view along with two int identifiers, rowId and extraId.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int rowId, int extraId);

}
