/*
 * Binds share-menu items, each showing a name and an icon loaded by ImageLoader, with every item's
 * root sized to two ninths of the screen width.
 */
package com.lorvaria.app.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.MenuItem;
import com.lorvaria.app.utils.common.ScreenUtils;
import com.lorvaria.app.utils.glide.ImageLoader;

import java.util.List;

public class ShareDialogAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    public ShareDialogAdapter(List<MenuItem> data) {
        super(R.layout.item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        LinearLayout root = helper.getView(R.id.root);
        TextView textView = helper.getView(R.id.text);
        ImageView image = helper.getView(R.id.icon);

        //设置界面布局
        int width = ScreenUtils.getScreenWidth(mContext) / 9;
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = width * 2;
        root.setLayoutParams(layoutParams);
        textView.setText(item.getName());
        ImageLoader.load(image, item.getIcon());
    }
}
