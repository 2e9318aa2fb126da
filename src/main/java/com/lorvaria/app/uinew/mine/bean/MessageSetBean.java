package com.lorvaria.app.uinew.mine.bean;

/**
 * Answer of getSubscriptionConfig. No screen in the code reads its members.
 */
public class MessageSetBean {
}
