/*
 * Binds feed items of view type 3 using the portrait video layout, after the base provider has
 * filled the shared fields. Its binding is the same as the landscape provider's: it loads the
 * cover and, when video info exists, writes a duration label taken from the first video.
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

public class CarRimVideoPorProvider extends CarRimBaseProvider {

    public CarRimVideoPorProvider(CarRimNewsAdapter.ItemExtendCallback itemExtendCallback, boolean foldStatus, boolean hideFooterReply, boolean hideTabReply) {
        super(itemExtendCallback, foldStatus, hideFooterReply, hideTabReply);
    }

    @Override
    public int layout() {
        return R.layout.item_car_rim_video_por;
    }

    @Override
    public int viewType() {
        // Keeps portrait items apart from the landscape provider's type 4 while both share the
        // same binding code.
        return 3;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean item, int position) {
        super.convert(helper, item, position);
        ImageView iv_video = helper.getView(R.id.iv_video);
        TextView tv_video_count = helper.getView(R.id.tv_video_count);
        GlideUtils.loadImageView(mContext, item.getCoverUrl(), iv_video, R.drawable.icon_default_brand);
        List<VideoBean> videoInfo = item.getVideoInfo();
        if (!ListUtil.isNullOrEmpty(videoInfo)) {
            // Only the first VideoBean is read: its duration is rounded to 0 places, parsed with
            // Long.parseLong and formatted by DateUtil.second2TimeSecond.
            tv_video_count.setText(DateUtil.second2TimeSecond(Long.parseLong(MathUtil.round(videoInfo.get(0).getDuration(), 0))));
        }
    }
}
