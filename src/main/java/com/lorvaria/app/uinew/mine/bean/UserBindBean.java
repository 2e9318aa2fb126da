/*
 * Holds one bound-account row as plain fields that are filled through the setters and read back
 * through the getters. No member checks or converts a value, so nulls pass through unchanged.
 */
package com.lorvaria.app.uinew.mine.bean;

/**
 * A bound account of the user: name ("手机", "微信", "QQ"), bound state, value and nickname.
 */
public class UserBindBean {

    private String name;
    private boolean isbind;
    private String value;
    private String nickname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter takes the isIsbind name from the field isbind. A row whose bound state was never
     * set reads false.
     */
    public boolean isIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
