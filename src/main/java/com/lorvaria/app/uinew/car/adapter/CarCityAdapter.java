/*
 * Adapter for an indexable RecyclerView list of cities. The IndexableAdapter base decides which
 * rows are letter titles and which are city entries, and calls the matching create and bind
 * methods for each. These inflate two row layouts and fill a single TextView in each.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarCityBean;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarCityAdapter extends IndexableAdapter<CarCityBean>  {
    private final Context mContext;
    private final LayoutInflater mInflater;

    public CarCityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_city_title, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_city_content, parent, false);
        return new ContentVH(view);
    }

    /**
     * The holder is the IndexVH built in onCreateTitleViewHolder, so this cast holds only while
     * the two title methods stay paired; the same pairing applies to ContentVH below.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.letter.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarCityBean entity) {
        ContentVH vh = (ContentVH) holder;
        vh.cityName.setText(entity.getCity_name());
    }

    /**
     * Caches the name TextView once per holder, so binding a recycled row needs no lookup.
     */
    private static class ContentVH extends RecyclerView.ViewHolder {
        TextView cityName;

        ContentVH(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    /**
     * Caches the letter TextView used for index title rows.
     */
    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView letter;

        IndexVH(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }

}
