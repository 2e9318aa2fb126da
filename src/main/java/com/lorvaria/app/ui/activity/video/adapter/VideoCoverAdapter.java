/*
 * Shows video frame thumbnails in a RecyclerView and keeps exactly one of them marked as the
 * chosen cover. Items arrive one at a time through addItemVideoInfo. Each item's Select flag
 * decides in onBindViewHolder whether its row gets a border, and a click rewrites those flags and
 * reports the chosen path to the OnPicSelectListener. The listener must be set before the first
 * item is added or clicked, because both paths call it without a check.
 */
package com.lorvaria.app.ui.activity.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.video.bean.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面展示
 */

public class VideoCoverAdapter extends RecyclerView.Adapter {

    private OnPicSelectListener mOnPicSelectListener;

    public interface OnPicSelectListener {
        void onPicSelect(String path);
    }

    /**
     * Backing list returned as-is by getDatas, so edits made through it need their own notify call
     * to show up.
     */
    private final List<VideoEditInfo> lists = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public VideoCoverAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<VideoEditInfo> getDatas() {
        return lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.item_video_cover_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        Glide.with(context).load(lists.get(position).path).into(videoHolder.img);
        if (lists.get(position).Select) {
            // Holders are recycled, so the unselected branch must clear the background or a reused
            // row would keep an old border.
            videoHolder.llLayout.setBackgroundResource(R.drawable.shape_e80000_stroke_3);
        } else {
            videoHolder.llLayout.setBackground(null);
        }
        videoHolder.img.setOnClickListener(view -> {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items shift; NO_POSITION means the row is being removed.
            int adapterPosition = videoHolder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // Only the clicked cover stays selected
                for (int j = 0; j < lists.size(); j++) {
                    if (j == adapterPosition) {
                        lists.get(j).Select = true;
                        mOnPicSelectListener.onPicSelect(lists.get(j).path);
                    } else {
                        lists.get(j).Select = false;
                    }
                }
                // A full refresh is needed because both the old and new selected rows change their
                // border.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void addItemVideoInfo(VideoEditInfo videoEditInfo) {
        // The first cover added is selected by default
        if (lists.isEmpty()) {
            videoEditInfo.Select = true;
            // On an empty list the listener fires before the item is stored, so the first path is
            // reported at once.
            mOnPicSelectListener.onPicSelect(videoEditInfo.path);
        }
        lists.add(videoEditInfo);
        // Only the appended slot is announced, e.g. a third item is inserted at index 2.
        notifyItemInserted(lists.size() - 1);
    }

    private final class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout llLayout;

        VideoHolder(View view) {
            super(view);
            llLayout = view.findViewById(R.id.ll_layout);
            img = view.findViewById(R.id.thumb);
        }
    }

    public void setOnPicSelectListener(OnPicSelectListener onPicSelectListener) {
        mOnPicSelectListener = onPicSelectListener;
    }
}
