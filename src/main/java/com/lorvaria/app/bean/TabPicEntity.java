/*
 * Picture variant of TabEntity that hands a title and two icons to the CustomPicTabEntity
 * interface as Strings instead of resource ids.
 */
package com.lorvaria.app.bean;

import com.flyco.tablayout.listener.CustomPicTabEntity;

public class TabPicEntity implements CustomPicTabEntity {
    private String title;
    /**
     * Held as String, unlike the int resource ids in TabEntity; the getters return them unchanged.
     */
    private String tabSelectedDrawableRes;
    private String tabUnselectedDrawableRes;

    public TabPicEntity(String title, String tabSelectedDrawableRes, String tabUnselectedDrawableRes){
        this.title=title;
        this.tabSelectedDrawableRes=tabSelectedDrawableRes;
        this.tabUnselectedDrawableRes=tabUnselectedDrawableRes;
    }
    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTabSelectedIcon() {
        return tabSelectedDrawableRes;
    }

    @Override
    public String getTabUnselectedIcon() {
        return tabUnselectedDrawableRes;
    }
}
