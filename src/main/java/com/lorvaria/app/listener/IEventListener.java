package com.lorvaria.app.listener;

/**
 * Generic callback passing an int flag together with an object of type O.
 */
public interface IEventListener<O> {

    void onTranslate(int flag, O obj);

}
