package com.lorvaria.app.uinew.mine.bean;

import com.lorvaria.app.bean.base.PageResponse;

/**
 * Answer of the user search (getTaSearch): one page of users, read like the follow lists.
 */
public class FansSearchBean extends PageResponse<FansBean> {
}
