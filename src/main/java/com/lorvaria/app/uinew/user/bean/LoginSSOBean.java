/*
 * Holds the result of the SSO login and bind calls: a token and, when the passport is linked, the
 * user.
 */
package com.lorvaria.app.uinew.user.bean;

import com.lorvaria.app.bean.UserDetail;

/**
 * Answer of the SSO login and bind calls: the token and the user.
 */
public class LoginSSOBean {

    private String token;
    /**
     * May be null; LoginChooseSmsActivity then opens the bind screen in register mode with the
     * typed phone.
     */
    private UserDetail user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDetail getUser() {
        return user;
    }

    public void setUser(UserDetail user) {
        this.user = user;
    }
}
