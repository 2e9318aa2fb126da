/*
 * Lists the compared cars, one name per row, built by the public nameOf so other code can show the
 * same text.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.event.CarContrastEvent;

import java.util.List;

/**
 * The cars being compared in the sales comparison: the brand, brand and maker, or maker and series
 * of each, by its flag (1, 2, 3). A tap on a row removes it (the screen's item click).
 */
public class CarSaleContrastAdapter extends BaseQuickAdapter<CarContrastEvent, BaseViewHolder> {

    public CarSaleContrastAdapter(List<CarContrastEvent> list) {
        super(R.layout.item_car_sale_contrast, list);
    }

    /** The text a compared car is shown with. */
    public static String nameOf(CarContrastEvent item) {
        // Flag 2 joins brand and maker, flag 3 joins maker and series, and any other flag, 1
        // included, gives the brand alone. With brand "A", maker "B" and series "C", flag 2 gives
        // "A B" and flag 3 gives "B C". A null part is printed as "null" by string concatenation.
        switch (item.getFlag()) {
            case 2:
                return item.getBrandName() + " " + item.getGroupName();
            case 3:
                return item.getGroupName() + " " + item.getSeriesName();
            default:
                return item.getBrandName();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CarContrastEvent item) {
        helper.setText(R.id.tv_name, nameOf(item));
    }
}
