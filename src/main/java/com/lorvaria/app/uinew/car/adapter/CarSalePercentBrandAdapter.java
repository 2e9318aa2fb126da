/*
 * Feeds brands into an indexed list made of letter title rows and brand rows. The adapter keeps
 * its own reference to the last list passed to setDatas, so setBrandId can hand that same list
 * back to the base class and rebind every row with the new highlight. Only the next link is wired
 * here, to the OnSelectClick the screen sets; the row's own tap is handled by the screen. The link
 * is hidden when the adapter is built with flag 1.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * The brands of the sales picker by index letter. A tap on a row chooses the brand (the screen's
 * content click); its "厂商" link goes on to the makers through the select click, except when the
 * picker is held at the brand level (flag 1). The chosen brand is highlighted.
 */
public class CarSalePercentBrandAdapter extends IndexableAdapter<CarSalePercentConfigBean.Brand> {

    /** Called when a brand's makers are asked for. */
    public interface OnSelectClick {
        void onSelect(CarSalePercentConfigBean.Brand brand);
    }

    /**
     * Used both to load brand icons and to look up text colours.
     */
    private final Activity mContext;
    private final LayoutInflater mInflater;
    /**
     * Fixed at construction, so the link's visibility never changes for the life of this adapter.
     */
    private final int flag;
    /**
     * Id of the highlighted brand; null or empty highlights none.
     */
    private String brandId;
    private OnSelectClick onSelectClick;
    /**
     * The list last given to setDatas, never null. It is kept so setBrandId has data to resend.
     */
    private List<CarSalePercentConfigBean.Brand> brands = new ArrayList<>();

    public CarSalePercentBrandAdapter(Activity context, int flag) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    public void setOnSelectClick(OnSelectClick onSelectClick) {
        this.onSelectClick = onSelectClick;
    }

    /** Highlights the brand with this id (the rows are bound again). */
    public void setBrandId(String brandId) {
        // The id is stored before the data is resent, so the rebound rows read the new value.
        this.brandId = brandId;
        super.setDatas(brands);
    }

    @Override
    public void setDatas(List<CarSalePercentConfigBean.Brand> datas) {
        // A null list becomes an empty one, so setBrandId never passes null on.
        brands = datas == null ? new ArrayList<>() : datas;
        super.setDatas(brands);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached, so the RecyclerView attaches the row itself
        // and the layout params come from the parent.
        return new TitleVH(mInflater.inflate(R.layout.item_brand_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new ContentVH(mInflater.inflate(R.layout.item_car_sale_percent_brand, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TitleVH) holder).letter.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarSalePercentConfigBean.Brand brand) {
        ContentVH vh = (ContentVH) holder;
        GlideUtils.loadImageView(mContext, brand.getBrand_icon(), vh.brandImg, R.drawable.icon_default_brand);
        vh.brandName.setText(brand.getBrand_name());
        // An empty brandId never matches, not even a brand whose id is also empty.
        boolean checked = !TextUtils.isEmpty(brandId) && TextUtils.equals(brandId, brand.getBrand_id());
        vh.brandName.setTextColor(mContext.getResources().getColor(checked ? R.color.color_3663FD : R.color.color_333333));
        // With flag 1 the link is hidden, but it still gets its listener below.
        vh.next.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
        // The listener is set on every bind, so a recycled row always reports the brand now bound
        // to it. With no OnSelectClick set, taps do nothing.
        vh.next.setOnClickListener(v -> {
            if (onSelectClick != null) {
                onSelectClick.onSelect(brand);
            }
        });
    }

    private static class TitleVH extends RecyclerView.ViewHolder {
        final TextView letter;

        TitleVH(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.tv_letter);
        }
    }

    private static class ContentVH extends RecyclerView.ViewHolder {
        final ImageView brandImg;
        final TextView brandName;
        final TextView next;

        ContentVH(View itemView) {
            super(itemView);
            brandImg = itemView.findViewById(R.id.iv_brand_img);
            brandName = itemView.findViewById(R.id.tv_brand_name);
            next = itemView.findViewById(R.id.tv_next);
        }
    }
}
