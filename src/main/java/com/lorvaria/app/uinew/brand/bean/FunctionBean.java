/*
 * Adapts a name and a drawable resource to PageGridView's ItemModel. The grid asks each cell for
 * its label through getItemName and has it draw its icon through setIcon(ImageView).
 */
package com.lorvaria.app.uinew.brand.bean;

import android.widget.ImageView;
import com.wihaohao.PageGridView;

/**
 * An entry of the brand channel function grid: name and icon resource.
 */
public class FunctionBean extends PageGridView.ItemModel {

    private String name;
    private int icon;

    public FunctionBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String getItemName() {
        return name;
    }

    /**
     * Overloads setIcon(int): this version paints the stored resource, while the int version only
     * changes which resource later calls paint.
     */
    @Override
    public void setIcon(ImageView imageView) {
        imageView.setImageResource(icon);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
