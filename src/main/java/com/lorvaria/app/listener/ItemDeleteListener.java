package com.lorvaria.app.listener;

/**
 * Reports the list position of an item to remove.
 */
public interface ItemDeleteListener {

    void onItemRemove(int position);

}
