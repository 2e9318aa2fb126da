/*
 * Backs a picture grid whose images are given as strings and capped at selectMax. While fewer than
 * selectMax pictures are held, one extra cell after the last picture acts as an add button;
 * getItemCount, getItemViewType and isShowAddItem all derive this from list.size(). Picture cells
 * have a delete button that edits the shared list in place and tells the RecyclerView which
 * positions changed. Add clicks and picture clicks go to the listeners set by the caller.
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
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class EasyNewsDynamicAdapter extends RecyclerView.Adapter<EasyNewsDynamicAdapter.ViewHolder> {

    /**
     * Maximum number of pictures. Once the list reaches it, the add cell is dropped.
     */
    private final int selectMax;
    /**
     * Height in pixels given to every picture view when its holder is created.
     */
    private final int columnHeight;
    private Context mContext;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;

    private List<String> list;
    private OnItemClickListener mItemClickListener;
    private OnAddPicClickListener mOnAddPicClickListener;

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller has to trigger a
     * refresh.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public EasyNewsDynamicAdapter(Context mContext, List<String> list, int selectMax, int columnHeight) {
        this.mContext = mContext;
        this.list = list;
        this.selectMax = selectMax;
        this.columnHeight = columnHeight;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        // With selectMax 9 and 3 pictures the count is 4, and the fourth cell is the add button.
        // With 9 pictures the count is 9 and there is no add cell.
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
        // Both view types share one layout, and onBindViewHolder turns it into either the add
        // button or a picture.
        View view = mInflater.inflate(R.layout.item_easy_news_dynamic, viewGroup, false);
        return new ViewHolder(view);
    }

    //判断最后一项是否显示添加
    private boolean isShowAddItem(int position) {
        // Only index list.size() can be the add cell, and that index exists only while the list is
        // below selectMax.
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
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(view -> {
                // The position is read at click time rather than taken from the bound position,
                // because earlier deletions shift items without rebinding this holder.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // A full grid had no add cell; it comes back at the end.
                    if (list.size() == selectMax - 1) {
                        notifyItemInserted(list.size());
                    }
                    // Asks for the cells from the removed index onward to be rebound, so their
                    // images and click positions follow the shortened list.
                    notifyItemRangeChanged(index, list.size());
                }
            });

            ImageLoader.loadRound(holder.ivPicture, list.get(position), 5);
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    // Reports the holder's current adapter position, which can differ from the
                    // position it was bound at after deletions.
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, view);
                });
            }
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


            // The cast requires the picture view's parent in the item layout to be a
            // RelativeLayout. Only the height is forced, so the width stays as the layout defines
            // it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPicture.getLayoutParams();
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

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
