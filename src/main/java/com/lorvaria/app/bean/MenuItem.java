/*
 * Pairs an icon resource id with a display name. The constructor sets both, and because icon is an
 * int, it must hold a valid resource id by the time it is drawn.
 */
package com.lorvaria.app.bean;

/**
 * An entry of the share dialogs: icon resource and name.
 */
public class MenuItem {

    private int icon;
    private String name;

    public MenuItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
