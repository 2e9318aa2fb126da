/*
 * Pairs one creator UserDetail with a paged response of member UserDetail entries; neither field
 * has a default, so both read null until set.
 */
package com.lorvaria.app.uinew.rim.bean;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;

public class CarRimMemberBean {

    private UserDetail creator;
    private PageResponse<UserDetail> members;

    public UserDetail getCreator() {
        return creator;
    }

    public void setCreator(UserDetail creator) {
        this.creator = creator;
    }

    public PageResponse<UserDetail> getMembers() {
        return members;
    }

    public void setMembers(PageResponse<UserDetail> members) {
        this.members = members;
    }
}
