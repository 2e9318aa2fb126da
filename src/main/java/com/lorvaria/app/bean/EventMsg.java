/*
 * Immutable EventBus payload pairing a long key with an optional Object message, which stays null
 * under the one-argument constructor.
 */
package com.lorvaria.app.bean;

/**
 * 用于实行EventBus数据传递的工具类
 */

public class EventMsg {

    private long key;
    private Object msg;

    public long getKey() {
        return key;
    }

    public Object getMsg() {
        return msg;
    }

    public EventMsg(long key) {
        this.key = key;
    }

    public EventMsg(long key, Object msg) {
        this.key = key;
        this.msg = msg;
    }
}
