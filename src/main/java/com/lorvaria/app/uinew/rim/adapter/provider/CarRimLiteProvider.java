/*
 * The same image-grid row as the image provider, but with view type 2, the item_car_rim_lite
 * layout and nested scrolling turned off for the grid. The base convert runs first for the shared
 * fields; then up to three thumbnails are bound, and each one opens an image viewer at the tapped
 * position over all of the item's images.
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

public class CarRimLiteProvider extends CarRimBaseProvider {

    public CarRimLiteProvider(CarRimNewsAdapter.ItemExtendCallback callback, boolean isShowRim, boolean isShowFollow, boolean isShowMore) {
        super(callback, isShowRim, isShowFollow,isShowMore);
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_car_rim_lite;
    }

    @Override
    public void convert(BaseViewHolder helper, final NewsBean data, final int position) {
        super.convert(helper, data, position);
        //渲染图片网格，最多显示3张
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // With nested scrolling off, the inner grid does not take part in the outer list's
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Checking the decoration count keeps a reused row from gaining a second 5dp divider on
        // rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(5), mContext.getResources().getColor(R.color.transparent)));
        }
        if (!ListUtil.isNullOrEmpty(data.getImageList())) {
            List<CoverBean> list = data.getImageList();
            // A list of, say, four images is cut to its first three for the grid only.
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            NewsQuestionImgAdapter newsQuestionImgAdapter = new NewsQuestionImgAdapter(list);
            newsQuestionImgAdapter.setOnItemClickListener((adapter, view, position1) -> {
                if (CommonUtils.isFastDoubleClick()) return;
                // The full image list goes to the dialog, and grid indexes 0 to 2 line up with the
                // same images there; fast double taps are ignored.
                new ImageScanDialog(mContext, data.getImageList(), position1).show();
            });
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(newsQuestionImgAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
