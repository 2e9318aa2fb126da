/*
 * Binds feed items of view type 5 by letting the base provider fill the shared fields and then
 * filling a three-column thumbnail grid and the description text. Each bind rebuilds the grid's
 * adapter from the item's image list, shows at most three thumbnails, and hides the grid when the
 * list is null or empty. Tapping a thumbnail opens an ImageScanDialog over the item's complete
 * image list.
 */
package com.lorvaria.app.uinew.rim.adapter.provider;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.ui.dialog.imagescan.ImageScanDialog;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionImgAdapter;
import com.lorvaria.app.uinew.rim.adapter.CarRimNewsAdapter;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;

import java.util.List;

public class CarRimQuestionProvider extends CarRimBaseProvider {

    public CarRimQuestionProvider(CarRimNewsAdapter.ItemExtendCallback itemExtendCallback, boolean foldStatus, boolean hideFooterReply, boolean hideTabReply) {
        super(itemExtendCallback, foldStatus, hideFooterReply, hideTabReply);
    }

    @Override
    public int layout() {
        return R.layout.item_car_rim_question;
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsBean item, int position) {
        // The base provider binds the common fields first; everything below only adds the grid and
        // the description.
        super.convert(helper, item, position);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // Turning off nested scrolling keeps the inner grid from scrolling on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Holders are recycled, so without this check every bind would add another divider and the
        // spacing between thumbnails would keep growing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(5), mContext.getResources().getColor(R.color.transparent)));
        }
        if (!ListUtil.isNullOrEmpty(item.getImageList())) {
            // show at most three thumbnails; the scan dialog still gets the full list
            List<CoverBean> imageList = item.getImageList();
            // subList(0, 3) starts at index 0, so a thumbnail's position is also its index in the
            // full list: with five images, tapping the third thumbnail opens the dialog at index 2
            // of all five.
            if (imageList.size() > 3) imageList = imageList.subList(0, 3);
            NewsQuestionImgAdapter NewsQuestionImgAdapter = new NewsQuestionImgAdapter(imageList);
            NewsQuestionImgAdapter.setOnItemClickListener((adapter, view, position1) -> {
                // Repeated taps in quick succession are dropped so only one dialog opens.
                if (CommonUtils.isFastDoubleClick()) return;
                ImageScanDialog dialog = new ImageScanDialog(mContext, item.getImageList(), position1);
                dialog.show();
            });
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(NewsQuestionImgAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_content, item.getDesc());
    }
}
