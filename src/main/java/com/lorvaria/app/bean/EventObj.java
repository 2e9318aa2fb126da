/*
 * Generic, mutable EventBus payload pairing an int event code with a typed value, so subscribers
 * read the value without casting.
 */
package com.lorvaria.app.bean;

/**
 * 用于实行EventBus数据传递的工具类
 * 支持泛型传递
 */

public class EventObj<O> {

    private int eventCode;
    private O o;


    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public O getO() {
        return o;
    }

    public void setO(O o) {
        this.o = o;
    }

    public EventObj(int eventCode, O o) {
        this.eventCode = eventCode;
        this.o = o;
    }
}
