/*
 * Backs a grid of PictureBean items, capped at selectMax, in which one picture can be marked as
 * the cover. While fewer than selectMax items are held, an extra cell after the last picture
 * serves as the add button; getItemCount, getItemViewType and isShowAddItem derive this from
 * list.size(). Tapping a picture makes it the only cover and redraws all cells. The delete button
 * removes the item from the shared list in place. Add clicks go to the listener set by
 * setOnAddPicClickListener.
 */
package com.lorvaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.PictureBean;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class EasyNewsPicAdapter extends RecyclerView.Adapter<EasyNewsPicAdapter.ViewHolder> {

    private Context mContext;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    /**
     * Maximum picture count. For example, with 9 as the limit and 9 items there are 9 cells and
     * none for adding.
     */
    private final int selectMax;

    private List<PictureBean> list;
    /**
     * Used as both the width and the height of each picture view, so the cells are square.
     */
    private final int columnHeight;
    private OnAddPicClickListener mOnAddPicClickListener;

    /**
     * Swaps in a new list without notifying the RecyclerView; the caller has to refresh
     * afterwards.
     */
    public void setList(List<PictureBean> list) {
        this.list = list;
    }

    public EasyNewsPicAdapter(Context mContext, List<PictureBean> list, int selectMax,int columnHeight) {
        this.mContext = mContext;
        this.list = list;
        this.selectMax = selectMax;
        this.columnHeight = columnHeight;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = mInflater.inflate(R.layout.item_easy_news_picture, viewGroup, false);
        return new ViewHolder(view);
    }

    //判断最后一项是否显示添加
    private boolean isShowAddItem(int position) {
        // Only index list.size() can be the add cell, and that index exists only below selectMax.
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //少于最大张数时，显示继续添加的图标
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.ivPicture.setImageResource(R.drawable.publish_image_add);
            holder.ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.ivPicture.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick());
            holder.ivDelete.setVisibility(View.INVISIBLE);
            // The add cell reuses the picture layout, so the cover label must be hidden here too.
            holder.tvCover.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(view -> {
                // Read at click time because deletions shift positions without rebinding every
                // holder.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // A full grid had no add cell; it comes back at the end.
                    if (list.size() == selectMax - 1) {
                        notifyItemInserted(list.size());
                    }
                    notifyItemRangeChanged(index, list.size());
                }
            });
            holder.ivPicture.setOnClickListener(view -> {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    // Sets the flag on the tapped item and clears it on every other item, so only
                    // that one stays marked. For example, tapping index 2 of four items leaves
                    // only item 2 true. notifyDataSetChanged then redraws every label.
                    for (int i = 0; i <list.size(); i++) {
                        if (i == index){
                            list.get(i).setCover(true);
                        }else {
                            list.get(i).setCover(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The label follows the item's cover flag on every bind, which is how the redraw after
            // a cover tap updates it.
            holder.tvCover.setVisibility(list.get(position).isCover()?View.VISIBLE:View.INVISIBLE);
            ImageLoader.loadRound(holder.ivPicture, list.get(position).getUrl(),5);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        ImageView ivDelete;
        TextView tvCover;

        ViewHolder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.iv_pic);
            ivDelete = view.findViewById(R.id.iv_delete_pic);
            tvCover = view.findViewById(R.id.tv_cover);


            // The cast requires the picture view's parent in item_easy_news_picture to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPicture.getLayoutParams();
            layoutParams.width = columnHeight;
            layoutParams.height = columnHeight;
            ivPicture.setLayoutParams(layoutParams);

        }
    }

    public void setOnAddPicClickListener(OnAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
