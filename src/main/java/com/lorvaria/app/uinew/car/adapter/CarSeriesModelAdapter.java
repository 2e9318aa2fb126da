/*
 * Binds models using three lookups keyed by model id that the screen fills separately: engine
 * headings, deal prices and the ids in the compare basket. None of the setters refreshes rows, so
 * the screen fills them and then notifies. The compare and parameter buttons are registered as
 * child views, so their taps reach the screen's child-click listener with the row's position.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.utils.MathUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The models of a series on its detail screen: the engine heading above the first model of each
 * engine, the model's name, guide price and deal price, and its "对比" (compare basket) and
 * "参数" (parameters) buttons, which reach the item-child-click listener.
 */
public class CarSeriesModelAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    /**
     * A model with no entry, or an empty one, hides the heading.
     */
    private final Map<String, String> engineTitles = new HashMap<>();
    private final Map<String, String> dealPrices = new HashMap<>();
    private final Set<String> basketIds = new HashSet<>();

    public CarSeriesModelAdapter(List<CarModelBean> data) {
        super(R.layout.item_car_series_model, data);
    }

    /** Shows the engine heading above the model with this id. */
    public void putEngineTitle(String modelId, String engine) {
        engineTitles.put(modelId, engine);
    }

    public void clearEngineTitles() {
        engineTitles.clear();
    }

    /** The deal price (10k yuan) of the model with this id. */
    public void putDealPrice(String modelId, String price) {
        dealPrices.put(modelId, price);
    }

    /** The ids of the models in the compare basket. */
    public void setBasketIds(Set<String> ids) {
        basketIds.clear();
        // Copies the ids, so later changes to the caller's set have no effect here. A null set
        // would throw from addAll.
        basketIds.addAll(ids);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {
        TextView tvEngine = helper.getView(R.id.tv_engine);
        String engine = engineTitles.get(item.getModel_id());
        tvEngine.setVisibility(TextUtils.isEmpty(engine) ? View.GONE : View.VISIBLE);
        // The text is set even when the heading is hidden, so a recycled row never keeps an old
        // heading.
        tvEngine.setText(engine);
        helper.setText(R.id.tv_model_name, item.getModel_name());
        helper.setText(R.id.tv_guide_price, "指导价 " + MathUtil.div(item.getGuide_price(), "10000", 2) + "万");
        String deal = dealPrices.get(item.getModel_id());
        TextView tvDeal = helper.getView(R.id.tv_deal_price);
        // Hidden when no deal price is stored for this model.
        tvDeal.setVisibility(TextUtils.isEmpty(deal) ? View.GONE : View.VISIBLE);
        tvDeal.setText("成交价 " + deal + "万");
        // Membership is tested by model id only.
        helper.setText(R.id.tv_contrast, basketIds.contains(item.getModel_id()) ? "已加入对比" : "+对比");
        helper.addOnClickListener(R.id.tv_contrast);
        helper.addOnClickListener(R.id.tv_param);
    }
}
