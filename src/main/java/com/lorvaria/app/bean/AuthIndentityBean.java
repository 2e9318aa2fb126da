package com.lorvaria.app.bean;

/**
 * Answer of the ID card check (getIdcardResult). No screen in the code reads its members.
 */
public class AuthIndentityBean {
}
