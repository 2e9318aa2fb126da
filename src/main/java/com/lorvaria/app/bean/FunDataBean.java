/*
 * Adapts one quick-entry function to PageGridView by extending its ItemModel. The grid asks
 * getItemName for the label and calls setIcon(ImageView) to draw the icon, and the plain getters
 * and setters hold the parsed data.
 */
package com.lorvaria.app.bean;

import android.widget.ImageView;
import com.lorvaria.app.utils.GlideUtils;
import com.wihaohao.PageGridView;

/**
 * A quick-entry function (icon, name, page) of the discover grid and the mine page.
 */
public class FunDataBean extends PageGridView.ItemModel {

    private String funName;
    private String icon;
    private String pageUrl;
    private String android_version;

    @Override
    public String getItemName() {
        return funName;
    }

    /**
     * Loads the stored icon URL into the given view through GlideUtils, using the view's own
     * context. The other overload, setIcon(String), only stores the URL, and Java picks between
     * the two by argument type.
     */
    @Override
    public void setIcon(ImageView imageView) {
        GlideUtils.loadImageView(imageView.getContext(), icon, imageView);
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }
}
