/*
 * Lists a brand's makers with one highlighted by position. The screen sets the highlight through
 * setSelectPosition and listens for child clicks on the next link to move on to the series.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;

import java.util.List;

/**
 * The makers of a brand, second step of the sales picker. The chosen maker is highlighted; its
 * "车系" link (a child click) goes on to the series, except when the picker is held at the maker
 * level (flag 2).
 */
public class CarSalePercentGroupAdapter extends BaseQuickAdapter<CarSalePercentConfigBean.Group, BaseViewHolder> {
    private final int flag;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectPosition = -1;

    public CarSalePercentGroupAdapter(List<CarSalePercentConfigBean.Group> list, int flag) {
        super(R.layout.item_car_sale_percent_group, list);
        this.flag = flag;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSalePercentConfigBean.Group item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getSeries_group_name());
        // This compares the holder's adapter position, so the value given to setSelectPosition
        // must count positions the same way, including any header rows added to the adapter.
        boolean checked = helper.getAdapterPosition() == selectPosition;
        tvName.setTextColor(mContext.getResources().getColor(checked ? R.color.color_3663FD : R.color.color_333333));
        TextView tvNext = helper.getView(R.id.tv_next);
        tvNext.setVisibility(flag == 2 ? View.GONE : View.VISIBLE);
        // Routes link taps to the adapter's child-click listener. The click is registered even
        // when flag 2 hides the link.
        helper.addOnClickListener(R.id.tv_next);
    }
}
