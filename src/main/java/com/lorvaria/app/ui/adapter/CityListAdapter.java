/*
 * Feeds an indexable city list, where the base adapter places letter title rows between city rows.
 * Title rows and content rows each have their own layout and view holder. Each holder is created
 * by the matching onCreate method and filled by the matching onBind method, so the casts in the
 * bind methods depend on that pairing.
 */
package com.lorvaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CityListAdapter extends IndexableAdapter<CityBean> {

    /**
     * Built once from the constructor's context and reused to inflate every row of both kinds.
     */
    private final LayoutInflater mInflater;
    private final Context mContext;

    public CityListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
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

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast relies on title holders having been made by onCreateTitleViewHolder.
        IndexVH indexVH = (IndexVH) holder;
        indexVH.letter.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityBean entity) {
        // The cast relies on content holders having been made by onCreateContentViewHolder.
        ContentVH contentVH = (ContentVH) holder;
        contentVH.cityName.setText(entity.getName());
    }


    /**
     * Holds the letter TextView of a title row, looked up once when the holder is created.
     */
    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView letter;

        IndexVH(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.tv_letter);
        }
    }

    /**
     * Holds the city-name TextView of a content row, looked up once when the holder is created.
     */
    private static class ContentVH extends RecyclerView.ViewHolder {
        TextView cityName;

        ContentVH(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_city_name);
        }
    }
}
