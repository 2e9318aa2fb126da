/*
 * Draws groups of series for a grouped RecyclerView. The library asks getGroupCount and
 * getChildrenCount for the shape, then calls the bind methods for each header and child. Every
 * group gets a header and none gets a footer. The price text comes from
 * CarSeriesListAdapter.priceText, so stop-sale and upcoming series read the same as in the
 * category list.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's series grouped by maker (the series picker): a header row with the maker's name,
 * then one row per series with its picture, name and price range.
 */
public class CarSeriesAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Never null and held by reference, so changes the caller makes to the list show after a data
     * refresh.
     */
    private List<CarSeriesData.CarSeriesGroup> groupList;

    public CarSeriesAdapter(Context context, List<CarSeriesData.CarSeriesGroup> groupList) {
        super(context);
        this.groupList = groupList == null ? new ArrayList<>() : groupList;
    }

    public void setGroupList(List<CarSeriesData.CarSeriesGroup> groupList) {
        // A null list becomes empty, so getGroupCount returns 0 instead of failing.
        // notifyDataChanged then rebuilds all rows.
        this.groupList = groupList == null ? new ArrayList<>() : groupList;
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CarSeriesBean> series = groupList.get(groupPosition).getSeries();
        // A group with a null series list counts as empty, so onBindChildViewHolder is never
        // reached for it with a null list.
        return series == null ? 0 : series.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_car_series_group_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used, because hasFooter always returns false.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_car_series_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_group_name, groupList.get(groupPosition).getSeries_group_name());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition always falls within the series list, because that list's size set the
        // child count.
        CarSeriesBean bean = groupList.get(groupPosition).getSeries().get(childPosition);
        ImageView imageView = holder.get(R.id.iv_car_img);
        GlideUtils.loadImageView(mContext, bean.getImg(), imageView, R.mipmap.icon_default_series);
        holder.setText(R.id.tv_car_name, bean.getSeries_name());
        holder.setText(R.id.tv_car_price, CarSeriesListAdapter.priceText(bean));
    }
}
