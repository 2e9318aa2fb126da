/*
 * Feeds an indexed brand list, where IndexableAdapter asks for two row kinds: letter header rows
 * and brand rows. Each kind has its own layout and view holder. Brand rows show a name and, when
 * the bean has an icon path, an image loaded from a fixed site address with that path appended.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.utils.GlideUtils;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarBrandAdapter extends IndexableAdapter<CarBrandBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The inflater is created once from the given context and reused for both row kinds.
     */
    public CarBrandAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_title, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_content, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // This cast relies on onCreateTitleViewHolder always returning an IndexVH.
        IndexVH vh = (IndexVH) holder;
        vh.letter.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarBrandBean entity) {
        // This cast relies on onCreateContentViewHolder always returning a ContentVH.
        ContentVH vh = (ContentVH) holder;
        // Visibility is set in both branches, so a recycled row that had hidden its image shows it
        // again for a brand that has an icon.
        if (TextUtils.isEmpty(entity.getIcon())) {
            vh.brandImg.setVisibility(View.GONE);
        } else {
            vh.brandImg.setVisibility(View.VISIBLE);
            // The icon path is appended directly to the site address, with icon_default_brand as
            // the fallback image.
            GlideUtils.loadImageView(mContext, "https://www.carportal.example" + entity.getIcon(), vh.brandImg, R.drawable.icon_default_brand);
        }
        vh.brandName.setText(entity.getBrand_name());
    }

    /**
     * Holds the letter view of a header row.
     */
    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView letter;

        IndexVH(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }

    /**
     * Looks up the image and name views once per holder, so binding does not search the layout
     * again.
     */
    private static class ContentVH extends RecyclerView.ViewHolder {
        ImageView brandImg;
        TextView brandName;

        ContentVH(View itemView) {
            super(itemView);
            brandImg = (ImageView) itemView.findViewById(R.id.iv_brand_img);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        }
    }

}
