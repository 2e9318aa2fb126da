/*
 * Binds CarSeriesBean items to dealer series rows with an image, a name, a guide-price range and a
 * discount, both in ten-thousands. Each row's base-price button opens a CarBasePriceDialog
 * carrying the dealer given through setCarDealerBean.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.uinew.car.bean.CarDealerBean;
import com.lorvaria.app.uinew.car.dialog.CarBasePriceDialog;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.MathUtil;

import java.util.List;

public class CarAgentSeriesAdapter extends BaseQuickAdapter<CarSeriesBean, BaseViewHolder> {
    /**
     * Dealer passed to every base-price dialog opened from this adapter; it stays null until
     * setCarDealerBean is called.
     */
    private CarDealerBean carDealerBean;

    public void setCarDealerBean(CarDealerBean carDealerBean) {
        this.carDealerBean = carDealerBean;
    }

    public CarAgentSeriesAdapter(List<CarSeriesBean> data) {
        super(R.layout.item_car_agent_series, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSeriesBean item) {
        ImageView imageView = helper.getView(R.id.iv_car_image);
        GlideUtils.loadImageView(mContext, item.getImg(), imageView, R.mipmap.icon_default_series);
        helper.setText(R.id.tv_car_name, item.getSeries_name());
        // A price range needs both a low and a high value; with fewer than two, the price text is
        // cleared.
        if (!ListUtil.isNullOrEmpty(item.getGuide_price()) && item.getGuide_price().size() > 1) {
            // The first two list entries must be Strings, or the cast fails. For example, "125800"
            // and "189900" give "12.58-18.99万".
            String price = MathUtil.div((String) item.getGuide_price().get(0), "10000", 2) + "-" + MathUtil.div((String) item.getGuide_price().get(1), "10000", 2) + "万";
            helper.setText(R.id.tv_car_price, price);
        } else {
            helper.setText(R.id.tv_car_price, "");
        }
        if (!TextUtils.isEmpty(item.getDiscounts())) {
            // The discount is also in ten-thousands but has no unit suffix here; with no discount
            // the view is cleared.
            helper.setText(R.id.tv_car_reduce, MathUtil.div(item.getDiscounts(), "10000", 2));
        } else {
            helper.setText(R.id.tv_car_reduce, "");
        }
        // The dealer is read when the button is tapped, not when the row is bound, so a dealer set
        // after binding still reaches the dialog.
        helper.getView(R.id.tv_base_price).setOnClickListener(view -> new CarBasePriceDialog(mContext, item.getSeries_id(), "0", carDealerBean).show());
    }
}
