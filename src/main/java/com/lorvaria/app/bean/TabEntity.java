/*
 * Adapts a title and two drawable resource ids to the CustomTabEntity interface, returning the
 * selected or unselected icon as the tab layout asks.
 */
package com.lorvaria.app.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;
    /**
     * Resource ids such as R.drawable values; the getters return them unchanged.
     */
    private int tabSelectedDrawableRes;
    private int tabUnselectedDrawableRes;

    public TabEntity(String title, int tabSelectedDrawableRes,int tabUnselectedDrawableRes){
        this.title=title;
        this.tabSelectedDrawableRes=tabSelectedDrawableRes;
        this.tabUnselectedDrawableRes=tabUnselectedDrawableRes;
    }
    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return tabSelectedDrawableRes;
    }

    @Override
    public int getTabUnselectedIcon() {
        return tabUnselectedDrawableRes;
    }
}
