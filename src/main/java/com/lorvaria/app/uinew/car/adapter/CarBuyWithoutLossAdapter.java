/*
 * Binds ranked car rows: the first three positions get badge backgrounds and later ones a plain
 * number. Each row also shows the model name, the price in 万, the level, the engine size and a
 * drop figure whose form depends on the reduction mode. The mode is shared by all rows, and the
 * switch on it needs a non-null string, so setReduction must run before the first bind.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarBuyWithoutLossBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class CarBuyWithoutLossAdapter extends BaseQuickAdapter<CarBuyWithoutLossBean, BaseViewHolder> {
    //1降价2%3保值
    private String reduction;

    /**
     * Changing the mode does not notify the adapter, so rows already bound keep the old form until
     * they are rebound.
     */
    public void setReduction(String reduction) {
        this.reduction = reduction;
    }

    public CarBuyWithoutLossAdapter(List<CarBuyWithoutLossBean> list) {
        super(R.layout.item_car_buy_without_loss, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBuyWithoutLossBean item) {
        ImageView imageView = helper.getView(R.id.iv_car_image);
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        TextView tvIndex = helper.getView(R.id.tv_index);
        TextView tvCarName = helper.getView(R.id.tv_car_name);
        TextView tvCarPrice = helper.getView(R.id.tv_car_price);
        TextView tvReduction = helper.getView(R.id.tv_car_price_reduction);
        TextView tvLevel = helper.getView(R.id.tv_level);
        TextView tvLiter = helper.getView(R.id.tv_liter);

        // Rank comes from the adapter position, not the bean, so the same item shows a different
        // badge if its position changes.
        if (helper.getAdapterPosition() == 0) {
            tvIndex.setBackgroundResource(R.drawable.car_buy_index_one);
            tvIndex.setText("");
        } else if (helper.getAdapterPosition() == 1) {
            tvIndex.setBackgroundResource(R.drawable.car_buy_index_two);
            tvIndex.setText("");
        } else if (helper.getAdapterPosition() == 2) {
            tvIndex.setBackgroundResource(R.drawable.car_buy_index_three);
            tvIndex.setText("");
        } else {
            // For example, position 3 shows "4" in blue text on white. The top three branches set
            // no text colour of their own.
            tvIndex.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_8DB7FF));
            tvIndex.setText(String.format("%d", helper.getAdapterPosition() + 1));
        }
        tvCarName.setText(item.getModel_name());
        tvCarPrice.setText(String.format("%s万", item.getTransaction_price()));
        tvLevel.setText(item.getLevel_name());
        // A missing or "0" engine size is hidden rather than shown as zero.
        if (TextUtils.isEmpty(item.getLiter())||TextUtils.equals("0",item.getLiter())) {
            tvLiter.setVisibility(View.GONE);
        }
        else {
            tvLiter.setVisibility(View.VISIBLE);
            tvLiter.setText(item.getLiter());
        }
        // Mode "2" multiplies the stored range by "100" through MathUtil.mul, so a fraction such
        // as 0.05 shows as a percentage; the %% in the format string produces a literal percent
        // sign. A mode other than 1, 2 or 3 leaves the drop view as the recycled view had it.
        switch (reduction){
            case "1":
                tvReduction.setVisibility(View.VISIBLE);
                tvReduction.setText(String.format("%s万↓", item.getReduction_amount()));
                break;
            case "2":
                tvReduction.setVisibility(View.VISIBLE);
                tvReduction.setText(String.format("%s%%↓", com.lorvaria.app.utils.MathUtil.mul(item.getReduction_range(),"100")));
                break;
            case "3":
                tvReduction.setVisibility(View.GONE);
                break;
        }
    }
}
