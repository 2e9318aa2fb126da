/*
 * Feeds an indexable brand list in which IndexableAdapter asks for two kinds of rows: letter
 * headers from item_brand_title and brand rows from item_brand_content. Header rows show the index
 * string they are given. Brand rows show the title and load the cover through GlideUtils with the
 * default brand icon as placeholder, hiding the image when there is no cover. The two private
 * holders look up their child views once, so binding only sets values.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.GlideUtils;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarRimBrandAdapter extends IndexableAdapter<CarRimBean> {
  private final LayoutInflater mInflater;
  private final Context mContext;

  public CarRimBrandAdapter(Context context) {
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
    IndexVH indexVH = (IndexVH) holder;
    indexVH.letter.setText(indexTitle);
  }

  @Override
  public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarRimBean entity) {
    ContentVH contentVH = (ContentVH) holder;
    // Visibility is set in both branches because holders are reused: without VISIBLE in the else
    // branch, a row that once had no cover would keep its image hidden.
    if (TextUtils.isEmpty(entity.getCover())) {
      contentVH.brandImg.setVisibility(View.GONE);
    } else {
      contentVH.brandImg.setVisibility(View.VISIBLE);
      GlideUtils.loadImageView(mContext, entity.getCover(), contentVH.brandImg,
          R.drawable.icon_default_brand);
    }
    contentVH.brandName.setText(entity.getTitle());
  }

  private static class IndexVH extends RecyclerView.ViewHolder {
    TextView letter;

    IndexVH(View itemView) {
      super(itemView);
      letter = (TextView) itemView.findViewById(R.id.tv_letter);
    }
  }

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
