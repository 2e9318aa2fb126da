/*
 * Binds off-road comparison rows: a car image built from a fixed host prefix plus the bean's path,
 * the series name, a nickname, the price in 万 and twelve labelled specification lines. Each
 * specification falls back to "--" when null or empty, since TextUtils.isEmpty treats both as
 * empty, so every label always shows.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.bean.CarHardcoreCrossBean;
import com.lorvaria.app.utils.GlideUtils;

import java.util.List;

public class CarHardcodeCrossAdapter extends BaseQuickAdapter<CarHardcoreCrossBean, BaseViewHolder> {

    public CarHardcodeCrossAdapter(List<CarHardcoreCrossBean> list) {
        super(R.layout.item_car_hardcore_cross, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarHardcoreCrossBean item) {
        ImageView iv_car_image = holder.getView(R.id.iv_car_image);
        // The image value is joined to the host as given, so it is read as a path relative to that
        // host.
        GlideUtils.loadImageView(mContext, "https://www.autoportal.example" + item.getImg(), iv_car_image, R.mipmap.icon_default_series);
        holder.setText(R.id.tv_car_name, item.getSeries_name());
        holder.setText(R.id.tv_car_series,item.getYueyechebiecheng());
        // Unlike the lines below, the price has no empty fallback; it is shown as given with 万
        // appended.
        holder.setText(R.id.tv_car_price,item.getPrice()+"万");
        holder.setText(R.id.tv_jiejinjiao,"接近角："+(TextUtils.isEmpty(item.getJiejinjiao())? "--":item.getJiejinjiao()));
        holder.setText(R.id.tv_liqujiao,"离去角："+(TextUtils.isEmpty(item.getLiqujiao())? "--":item.getLiqujiao()));
        holder.setText(R.id.tv_tongguojiao,"通过角："+(TextUtils.isEmpty(item.getZongxiangtongguojiao())? "--":item.getZongxiangtongguojiao()));
        holder.setText(R.id.tv_wendingjiao,"侧倾角："+(TextUtils.isEmpty(item.getZuidaceqingwendingjiao())? "--":item.getZuidaceqingwendingjiao()));
        holder.setText(R.id.tv_fendongxiangchibi,"分动箱："+(TextUtils.isEmpty(item.getFendongxiangchibi())? "--":item.getFendongxiangchibi()));
        holder.setText(R.id.tv_papodu,"爬坡度："+(TextUtils.isEmpty(item.getZuidapapodupapojiaodu())? "--":item.getZuidapapodupapojiaodu()));
        // One label covers both radius and diameter, and the value is shown as given with no
        // conversion.
        holder.setText(R.id.tv_zhuanwanbanjing,"转弯半/直径："+(TextUtils.isEmpty( item.getZuixiaozhuanwanbanjingm())? "--":item.getZuixiaozhuanwanbanjingm()));
        holder.setText(R.id.tv_beitaichicun,"备胎尺寸："+(TextUtils.isEmpty(item.getBeitaichicun())? "--":item.getBeitaichicun()));
        holder.setText(R.id.tv_sheshuishendu,"涉水深度："+(TextUtils.isEmpty(item.getZuidasheshuishendumm())? "--":item.getZuidasheshuishendumm()));
        holder.setText(R.id.tv_lidijianxi,"离地间隙："+(TextUtils.isEmpty(item.getLidijianxi())? "--":item.getLidijianxi()));
        holder.setText(R.id.tv_youxiangrongji,"油箱容积："+(TextUtils.isEmpty(item.getYouxiangrongji())? "--":item.getYouxiangrongji()));
        holder.setText(R.id.tv_zhengbeizhiliang,"整备质量："+(TextUtils.isEmpty(item.getZhengbeizhiliang())? "--":item.getZhengbeizhiliang()));
    }
}
