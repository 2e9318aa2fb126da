/*
 * Carries one equipment item and adapts it to the PageGridView grid: getItemName supplies the cell
 * label and setIcon(ImageView) loads the icon into the cell.
 */
package com.lorvaria.app.uinew.car.bean;

import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.wihaohao.PageGridView;

/**
 * A basic equipment item of a series, shown in the series detail grid (getCarSeriesConfig).
 */
public class CarSeriesConfigBean extends PageGridView.ItemModel {
    private String name;
    private String icon;
    private boolean standard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    @Override
    public String getItemName() {
        return name;
    }

    /**
     * This overload takes an ImageView, unlike setIcon(String). It hands the icon field as it is
     * at call time to Glide, so the string form must be set before the grid binds the cell.
     */
    @Override
    public void setIcon(ImageView imageView) {
        Glide.with(imageView).load(icon).into(imageView);
    }
}
