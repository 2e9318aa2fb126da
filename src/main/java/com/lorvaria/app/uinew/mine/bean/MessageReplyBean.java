package com.lorvaria.app.uinew.mine.bean;

/**
 * Answer of getCommentListDetailByNotify. No screen in the code reads its members.
 */
public class MessageReplyBean {
}
