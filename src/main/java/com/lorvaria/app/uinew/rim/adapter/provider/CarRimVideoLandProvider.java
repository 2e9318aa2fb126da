/*
 * Binds feed items of view type 4 using the landscape video layout, after the base provider has
 * filled the shared fields. It loads the cover image and, when video info exists, shows a duration
 * label taken only from the first video.
 */
package com.lorvaria.app.uinew.rim.adapter.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.uinew.rim.adapter.CarRimNewsAdapter;
import com.lorvaria.app.utils.DateUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class CarRimVideoLandProvider extends CarRimBaseProvider {

    public CarRimVideoLandProvider(CarRimNewsAdapter.ItemExtendCallback itemExtendCallback, boolean foldStatus, boolean hideFooterReply, boolean hideTabReply) {
        super(itemExtendCallback, foldStatus, hideFooterReply, hideTabReply);
    }

    @Override
    public int layout() {
        return R.layout.item_car_rim_video_land;
    }

    @Override
    public int viewType() {
        // Must differ from the other providers' view types, such as 3 and 5, so the adapter can
        // pick this provider's layout.
        return 4;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean item, int position) {
        super.convert(helper, item, position);
        ImageView iv_video = helper.getView(R.id.iv_video);
        TextView tv_video_count = helper.getView(R.id.tv_video_count);
        // icon_default_brand is passed as the default drawable for the cover.
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), iv_video, R.drawable.icon_default_brand);
        List<VideoBean> videoInfo = item.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)) {
            // The duration is rounded to 0 places, parsed as a long and formatted; when the list
            // is null or empty, the label is left as it is.
            tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
        }
    }
}
