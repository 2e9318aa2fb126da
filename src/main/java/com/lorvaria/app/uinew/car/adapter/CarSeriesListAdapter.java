/*
 * Draws a brand category's series for a grouped RecyclerView. groupList supplies the group and
 * child counts and the data for each bound row. showHeader is set together with the groups and
 * turns the name row on or off for every group at once. The class also owns priceText, the price
 * label shared with the series picker and the recommendation list.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.uinew.car.model.CarSeriesModel;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one category of a brand: a header row per group (shown when the category has
 * named groups) and one row per series with its picture, name and price range.
 */
public class CarSeriesListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Never null and held by reference; getGroupList hands out this same list.
     */
    private List<CarSeriesModel.CarSeriesGroup> groupList;
    /**
     * Applies to every group; there is no per-group choice.
     */
    private boolean showHeader;

    public CarSeriesListAdapter(Context context, List<CarSeriesModel.CarSeriesGroup> groupList, boolean showHeader) {
        super(context);
        this.groupList = groupList == null ? new ArrayList<>() : groupList;
        this.showHeader = showHeader;
    }

    public List<CarSeriesModel.CarSeriesGroup> getGroupList() {
        // Returns the live list, so changes made through it show after notifyDataChanged.
        return groupList;
    }

    /** Shows these groups; showHeader says whether each group gets its name row. */
    public void setGroupList(List<CarSeriesModel.CarSeriesGroup> groupList, boolean showHeader) {
        // Both values change before notifyDataChanged, so the rebuilt rows see the new header
        // choice.
        this.groupList = groupList == null ? new ArrayList<>() : groupList;
        this.showHeader = showHeader;
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CarSeriesBean> series = groupList.get(groupPosition).getSeries();
        // A null series list counts as empty, so no child of that group is ever bound.
        return series == null ? 0 : series.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return showHeader;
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
        // Never inflated, because hasFooter always returns false.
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
        CarSeriesBean bean = groupList.get(groupPosition).getSeries().get(childPosition);
        ImageView imageView = holder.get(R.id.iv_car_img);
        GlideUtils.loadImageView(mContext, bean.getImg(), imageView, R.mipmap.icon_default_series);
        holder.setText(R.id.tv_car_name, bean.getSeries_name());
        holder.setText(R.id.tv_car_price, priceText(bean));
    }

    /** "a-b万", "即将上市" when the series has no price, "停售" for a series no longer sold. */
    static String priceText(CarSeriesBean bean) {
        // Stop-sale is checked first, so a series with stop_sale "1" reads "停售" whatever its
        // prices.
        if (TextUtils.equals("1", bean.getStop_sale())) {
            return "停售";
        }
        // The series counts as upcoming only when both prices, passed through MathUtil.round with
        // 2, give "0.00". Otherwise the raw strings are printed.
        if (TextUtils.equals("0.00", MathUtil.round(bean.getMin_price(), 2))
                && TextUtils.equals("0.00", MathUtil.round(bean.getMax_price(), 2))) {
            return "即将上市";
        }
        // With min "10.98" and max "15.58" this gives "10.98-15.58万"; the strings are not rounded
        // here.
        return String.format("%s-%s万", bean.getMin_price(), bean.getMax_price());
    }
}
