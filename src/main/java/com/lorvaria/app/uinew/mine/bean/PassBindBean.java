package com.lorvaria.app.uinew.mine.bean;

/**
 * Answer of getAccountBindInfo. No screen in the code reads its members.
 */
public class PassBindBean {
}
