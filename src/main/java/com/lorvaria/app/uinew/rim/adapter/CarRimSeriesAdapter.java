/*
 * Feeds a grouped RecyclerView of car-series groups. Each group has a header showing the group
 * name and child rows showing a cover image, a title and a join count; no group has a footer.
 * Every count and bind call reads groupList directly, so setGroupList swaps the list and calls
 * notifyDataChanged to redraw.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimSeriesData;
import com.lorvaria.app.utils.GlideUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.List;

public class CarRimSeriesAdapter extends GroupedRecyclerViewAdapter {

    public List<CarRimSeriesData.CarSeriesGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<CarRimSeriesData.CarSeriesGroup> groupList) {
        this.groupList = groupList;
        notifyDataChanged();
    }

    private List<CarRimSeriesData.CarSeriesGroup> groupList;

    public CarRimSeriesAdapter(Context context, List<CarRimSeriesData.CarSeriesGroup> groupList) {
        super(context);
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be created before any data
        // arrives.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CarRimBean> list_2 = groupList.get(groupPosition).getList();
        // A group whose child list is null contributes no child rows.
        return list_2 == null ? 0 : list_2.size();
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
        return R.layout.item_rim_series_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never consulted, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_rim_series_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_series_title,groupList.get(groupPosition).getSeries_group_name());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CarRimBean bean = groupList.get(groupPosition).getList().get(childPosition);
        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        GlideUtils.loadImageView(mContext,bean.getCover(),imageView,R.drawable.icon_default_brand);
        holder.setText(R.id.tv_name,bean.getTitle());
        // The join count is followed by a fixed suffix; for example, 12 becomes "12人加入".
        holder.setText(R.id.tv_value,bean.getAddCount()+"人加入");
    }
}
