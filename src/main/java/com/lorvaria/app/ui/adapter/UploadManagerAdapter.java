/*
 * Binds upload-manager rows: the title reduced to plain text by RichUtils.returnOnlyText, a
 * progress bar, a status label, cancel and retry buttons, and a thumbnail chosen by news type.
 * uploadStatus picks the label and button visibility, and the separate status field refines the
 * finished case. Cancel and retry taps go to the OnItemViewClick set through setOnItemViewClick,
 * together with the item and the row's current adapter position.
 */
package com.lorvaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.rich.editor.utils.RichUtils;

import java.util.List;

public class UploadManagerAdapter extends BaseQuickAdapter<UploadPublishBean, BaseViewHolder> {

    /**
     * Receives cancel and retry taps; it must be set before either button is tapped.
     */
    private OnItemViewClick mOnItemViewClick;

    public UploadManagerAdapter(List<UploadPublishBean> data) {
        super(R.layout.item_upload_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadPublishBean item) {
        helper.setText(R.id.tv_news, RichUtils.returnOnlyText(item.getTitle()));
        helper.setProgress(R.id.progress_bar,item.getProgress());//设置进度
        TextView tvCancel = helper.getView(R.id.tv_cancel);
        TextView tvRetry = helper.getView(R.id.tv_retry);
        // Listeners are reattached on each bind so they capture this row's item. The position is
        // read at tap time, so it can be RecyclerView.NO_POSITION while the row is being removed.
        tvCancel.setOnClickListener(v -> mOnItemViewClick.onCancel(item,helper.getAdapterPosition()));
        tvRetry.setOnClickListener(v -> {
            // Both buttons are hidden before the callback runs, so the row offers no actions until
            // a later rebind reflects the new uploadStatus.
            tvCancel.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            mOnItemViewClick.onRetry(item,helper.getAdapterPosition());
        });

        // Status -1 and 3 to 4 show cancel and retry; 0, 1 and 2 hide them.
        switch (item.getUploadStatus()){
            // Status -1 clears the label text while still offering cancel and retry.
            case -1:
                helper.setText(R.id.tv_status,"");
                tvCancel.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
                break;
            case 0:
                helper.setText(R.id.tv_status,"上传中");
                tvCancel.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                break;
            case 1:
                helper.setText(R.id.tv_status,"发布中");
                tvCancel.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                break;
            case 2:
                tvCancel.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                // A finished upload shows the publish text for status 5 and the save text for
                // status 1. Any other status leaves the label as it was.
                if (item.getStatus() == 5){
                    helper.setText(R.id.tv_status,"发布成功");
                }else if (item.getStatus() == 1){
                    helper.setText(R.id.tv_status,"保存成功");
                }
                break;
            case 3:
                helper.setText(R.id.tv_status,"上传失败");
                tvCancel.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
                break;
            case 4:
                helper.setText(R.id.tv_status,"发布失败");
                tvCancel.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
                break;
        }
        ImageView imageView = helper.getView(R.id.iv_icon);
        List<String> picList = item.getPicList();
        // Image-based types use the first picked picture, and video uses its thumbnail path, both
        // rounded at 3 dp with icon_default_brand passed along. An empty picture list or any other
        // type leaves the image untouched.
        switch (item.getNewsType()){
            case "动态":
            case "回答":
            case "问答":
            case "图文":
            case "图集":
                if (!ListUtil.isNullOrEmpty(picList)){
                    ImageLoader.loadRound(imageView, picList.get(0), DisplayUtil.dipToPx(3),R.drawable.icon_default_brand);
                }
                break;
            case "视频":
                ImageLoader.loadRound(imageView, item.getThumbPath(), DisplayUtil.dipToPx(3),R.drawable.icon_default_brand);
                break;
        }

    }

    public void setOnItemViewClick(OnItemViewClick onItemViewClick){
        mOnItemViewClick = onItemViewClick;
    }

    public interface OnItemViewClick {
        void onCancel(UploadPublishBean uploadPublishBean,int pos);
        void onRetry(UploadPublishBean uploadPublishBean,int pos);
    }
}
