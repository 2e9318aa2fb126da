/*
 * Binds car brands into a letter-indexed list built on IndexableAdapter, which asks for two row
 * kinds: a header row that shows an index title and a content row for one CarBrandBean. Each
 * create method inflates its own layout and wraps it in a private holder that looks up its views
 * once. The matching bind method casts the holder back to that type, so title holders must only
 * reach the title binder and content holders the content binder.
 */
package com.lorvaria.app.uinew.brand.adapter;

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

public class BrandChannelAdapter extends IndexableAdapter<CarBrandBean> {

    /**
     * Kept for image loading in the content binder; the inflater below is built from it once, so
     * each row creation reuses that inflater.
     */
    private final Context mContext;
    private final LayoutInflater mInflater;


    public BrandChannelAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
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
        ((IndexVH) holder).letter.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarBrandBean brand) {
        ContentVH vh = (ContentVH) holder;
        // A brand without an icon path hides the image so no empty slot is shown. Otherwise the
        // image is made visible again, because a reused holder may have been hidden by an earlier
        // brand. The icon path is appended to a fixed host prefix, and the default brand drawable
        // is the placeholder.
        if (TextUtils.isEmpty(brand.getIcon())) {
            vh.brandImg.setVisibility(View.GONE);
        } else {
            vh.brandImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(mContext, "https://www.autoimg.example" + brand.getIcon(), vh.brandImg, R.drawable.icon_default_brand);
        }
        vh.brandName.setText(brand.getBrand_name());
    }

    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView letter;

        IndexVH(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.tv_letter);
        }
    }

    private static class ContentVH extends RecyclerView.ViewHolder {
        ImageView brandImg;
        TextView brandName;

        ContentVH(View itemView) {
            super(itemView);
            brandImg = itemView.findViewById(R.id.iv_brand_img);
            brandName = itemView.findViewById(R.id.tv_brand_name);
        }
    }
}
