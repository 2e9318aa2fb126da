package com.lorvaria.app.listener;

/**
 * Generic click callback carrying an int id and a model of type M.
 */
public interface OnSinglerClickListener<M> {

    void onSinglerClick(int id, M model);
}
