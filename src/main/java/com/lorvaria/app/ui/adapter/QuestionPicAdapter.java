/*
 * Shows a grid of picked image paths, each with a delete badge, plus one trailing add cell while
 * fewer than selectMax paths are held. getItemCount and isShowAddItem agree that the add cell,
 * when present, sits at position list.size(), and getItemViewType labels it TYPE_CAMERA. Tapping
 * the add cell calls OnAddPicClickListener. Deleting removes the path from the held list in place
 * and notifies the RecyclerView, so positions and the add cell stay in step.
 */
package com.lorvaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class QuestionPicAdapter extends RecyclerView.Adapter<QuestionPicAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private Context mContext;
    private List<String> list;
    private final int selectMax;
    private final int columnHeight;
    private OnAddPicClickListener mOnAddPicClickListener;

    /**
     * Replaces the backing list without notifying, so the caller must trigger a refresh
     * afterwards.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public QuestionPicAdapter(Context context, List<String> list, int selectMax, int columnHeight) {
        this.mContext = context;
        this.list = list;
        this.selectMax = selectMax;
        this.columnHeight = columnHeight;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Example: selectMax 9 with 3 paths gives 4 items, the last being the add cell; with 9
        // paths there are exactly 9 and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; onBindViewHolder tells them apart by position.
        View view = mInflater.inflate(R.layout.item_easy_news_dynamic, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.ivPicture.setImageResource(R.drawable.publish_image_add);
            holder.ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tap calls mOnAddPicClickListener directly, so setOnAddPicClickListener must be
            // called before the add cell can be tapped.
            holder.ivPicture.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick());
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(view -> {
                int index = holder.getAdapterPosition();
                // getAdapterPosition() 可能返回 -1，需避免下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // A full grid had no add cell; it comes back at the end.
                    if (list.size() == selectMax - 1) {
                        // Example: selectMax 9 with 9 paths; deleting one leaves 8, which equals 9
                        // - 1, so the add cell reappears at position 8.
                        notifyItemInserted(list.size());
                    }
                    // Rebinds cells from the removed index onward, so their pictures and view
                    // types follow the shifted positions.
                    notifyItemRangeChanged(index, list.size());
                }
            });

            String path = list.get(position);
            ImageLoader.loadRound(holder.ivPicture, path, 5);
        }
    }

    public void setOnAddPicClickListener(OnAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_pic);
            ivDelete = itemView.findViewById(R.id.iv_delete_pic);
            // The cast requires iv_pic to sit inside a RelativeLayout. Every picture and the add
            // icon get the same fixed height, columnHeight.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPicture.getLayoutParams();
            layoutParams.height = columnHeight;
            ivPicture.setLayoutParams(layoutParams);
        }
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
