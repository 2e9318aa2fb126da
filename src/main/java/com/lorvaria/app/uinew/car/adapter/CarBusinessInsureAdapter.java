/*
 * Binds each insurance option row to a name, an optional coverage value, a price and a check icon,
 * and turns taps into selection changes on the shared beans in mData. Tapping a row toggles that
 * option and enforces dependencies, found by option name across the whole list, then calls
 * OnClickInsureListener.onRefreshPrice so the owner can recompute the total. Tapping the price of
 * three options opens a CarInsureConditionDialog, and the chosen value is written back into the
 * bean before the same refresh call. Each accepted change calls the listener directly, so
 * setOnClickInsureListener has to run before rows can be tapped.
 */
package com.lorvaria.app.uinew.car.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.bean.CarInsureBean;
import com.lorvaria.app.uinew.car.dialog.CarInsureConditionDialog;

import java.util.Arrays;
import java.util.List;

public class CarBusinessInsureAdapter extends BaseQuickAdapter<CarInsureBean, BaseViewHolder> {

    /**
     * Receives a callback after every accepted change. The click handlers change the beans but
     * issue no notify call of their own.
     */
    private OnClickInsureListener mOnClickInsureListener;

    public void setOnClickInsureListener(OnClickInsureListener onClickInsureListener) {
        mOnClickInsureListener = onClickInsureListener;
    }

    public CarBusinessInsureAdapter(List<CarInsureBean> list) {
        // Every row uses the same item layout. The list becomes mData, which the click handlers
        // scan and change in place.
        super(R.layout.item_car_business_insure, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInsureBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl_view);
        ImageView imageView = helper.getView(R.id.iv_insure);
        ImageView imageRight = helper.getView(R.id.iv_insure_right);
        TextView insureValue = helper.getView(R.id.tv_insure_value);
        TextView insurePrice = helper.getView(R.id.tv_insure_price);
        helper.setText(R.id.tv_insure_name, item.getInsureName());
        // A blank coverage value hides the view with GONE, so rows without a chosen limit close up
        // that space.
        if (!TextUtils.isEmpty(item.getInsureValue())) {
            insureValue.setVisibility(View.VISIBLE);
            insureValue.setText(item.getInsureValue());
        }
        else {
            insureValue.setVisibility(View.GONE);
        }
        insurePrice.setText(item.getInsurePrice());
        Typeface dinType = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.ttf");
        insurePrice.setTypeface(dinType);
        // The icon reflects the bean's flag only at bind time. A tap changes the flag, and the
        // icon follows on the next bind.
        if (item.isSelect()){
            imageView.setImageResource(R.drawable.insure_check);
        }else {
            imageView.setImageResource(R.drawable.insure_uncheck);
        }
        // Dependencies are matched by exact option name, so a name not listed falls through the
        // switch and a tap on it does nothing. The lambda captures this bind's item and is
        // replaced on each rebind.
        relativeLayout.setOnClickListener(v -> {
            switch (item.getInsureName()){
                case "车辆损失险":
                    // Deselecting vehicle damage also clears body scratch and theft, since they can
                    // only be chosen while vehicle damage is selected, and clears the deductible
                    // waiver unless third-party liability is still selected.
                    if (item.isSelect()){
                        item.setSelect(false);
                        // For example, with vehicle damage, body scratch and the deductible waiver
                        // selected and third-party unselected, the scan finds no third-party
                        // selection, so the second loop clears scratch, theft and the waiver. With
                        // third-party selected, only scratch and theft are cleared.
                        boolean isThirdSelect = false;
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if (TextUtils.equals(carInsureBean.getInsureName(),"第三者责任险")&&carInsureBean.isSelect()){
                                isThirdSelect = true;
                            }
                        }
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if (TextUtils.equals(carInsureBean.getInsureName(),"车身划痕险")
                            ||TextUtils.equals(carInsureBean.getInsureName(),"全车盗抢险")){
                                carInsureBean.setSelect(false);
                            }
                            if (!isThirdSelect&&TextUtils.equals(carInsureBean.getInsureName(),"不计免赔特约险")){
                                carInsureBean.setSelect(false);
                            }
                        }
                    }else {
                        item.setSelect(true);
                    }
                    mOnClickInsureListener.onRefreshPrice();
                    break;
                // Deselecting third-party liability clears the deductible waiver and no-fault
                // liability even when vehicle damage is still selected. Selecting it changes
                // nothing else.
                case "第三者责任险":
                    if (item.isSelect()){
                        item.setSelect(false);
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if (TextUtils.equals(carInsureBean.getInsureName(),"不计免赔特约险")){
                                carInsureBean.setSelect(false);
                            }
                            if (TextUtils.equals(carInsureBean.getInsureName(),"无过责任险")){
                                carInsureBean.setSelect(false);
                            }
                        }
                    }else {
                        item.setSelect(true);
                    }
                    mOnClickInsureListener.onRefreshPrice();
                    break;
                // These four options have no dependencies and simply flip their flag.
                case "玻璃单独破碎险":
                case "涉水险":
                case "自燃损失险":
                case "车上人员责任险":
                    item.setSelect(!item.isSelect());
                    mOnClickInsureListener.onRefreshPrice();
                    break;
                // Selecting the deductible waiver needs vehicle damage or third-party liability
                // already selected, and the loop stops at the first match. If none is found, the
                // flag stays false, a toast states the requirement and no refresh is sent.
                // Deselecting is always allowed.
                case "不计免赔特约险":
                    if (item.isSelect()){
                        item.setSelect(false);
                        mOnClickInsureListener.onRefreshPrice();
                    }else {
                        boolean isSelect = false;
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if ((TextUtils.equals(carInsureBean.getInsureName(),"第三者责任险")
                            ||TextUtils.equals(carInsureBean.getInsureName(),"车辆损失险"))&&carInsureBean.isSelect()){
                                item.setSelect(true);
                                isSelect = true;
                                break;
                            }
                        }
                        if (isSelect){
                            mOnClickInsureListener.onRefreshPrice();
                        }else {
                            ToastUtils.showCustomToast("请先勾选车辆损失险或第三者责任险");
                        }
                    }
                    break;
                // No-fault liability follows the same pattern but depends on third-party liability
                // only, which matches the clearing in the third-party branch.
                case "无过责任险":
                    if (item.isSelect()){
                        item.setSelect(false);
                        mOnClickInsureListener.onRefreshPrice();
                    }else {
                        boolean isSelect = false;
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if (TextUtils.equals(carInsureBean.getInsureName(),"第三者责任险")&&carInsureBean.isSelect()){
                                item.setSelect(true);
                                isSelect = true;
                                break;
                            }
                        }
                        if (isSelect){
                            mOnClickInsureListener.onRefreshPrice();
                        }else {
                            ToastUtils.showCustomToast("请先勾选第三者责任险");
                        }
                    }
                    break;
                // Theft and body scratch share one rule: they can be selected only while vehicle
                // damage is selected, which matches the clearing done in the vehicle-damage
                // branch.
                case "全车盗抢险":
                case "车身划痕险":
                    if (item.isSelect()){
                        item.setSelect(false);
                        mOnClickInsureListener.onRefreshPrice();
                    }else {
                        boolean isSelect = false;
                        for (int j = 0;j<mData.size();j++){
                            CarInsureBean carInsureBean = mData.get(j);
                            if (TextUtils.equals(carInsureBean.getInsureName(),"车辆损失险")&&carInsureBean.isSelect()){
                                item.setSelect(true);
                                isSelect = true;
                                break;
                            }
                        }
                        if (isSelect){
                            mOnClickInsureListener.onRefreshPrice();
                        }else {
                            ToastUtils.showCustomToast("请先勾选车辆损失险");
                        }
                    }
                    break;
            }
        });
        // The right arrow marks the three options whose price opens a value dialog below.
        // INVISIBLE rather than GONE keeps the space, so rows stay aligned.
        if (TextUtils.equals(item.getInsureName(), "第三者责任险")) {
            imageRight.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getInsureName(), "玻璃单独破碎险")) {
            imageRight.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getInsureName(), "车身划痕险")) {
            imageRight.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.INVISIBLE);
        }
        // The price tap is handled separately from the row tap. Only the three names below open a
        // dialog; other names fall through the switch with no effect.
        insurePrice.setOnClickListener(v -> {
            switch (item.getInsureName()) {
                case "第三者责任险":
                    // Each dialog gets its own string-array resource as choices, a title and the
                    // bean's current coverage value. The callback stores the picked value and asks
                    // for a price refresh, leaving the selection flag untouched.
                    List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.insure1));
                    new CarInsureConditionDialog(mContext, list, "赔付额度", item.getInsureValue())
                            .setOnClickBottomListener((value) -> {
                                item.setInsureValue(value);
                                mOnClickInsureListener.onRefreshPrice();
                            }).show();
                    break;
                case "玻璃单独破碎险":
                    List<String> list2 = Arrays.asList(mContext.getResources().getStringArray(R.array.insure2));
                    new CarInsureConditionDialog(mContext, list2, "国产/进口", item.getInsureValue())
                            .setOnClickBottomListener((value) -> {
                                item.setInsureValue(value);
                                mOnClickInsureListener.onRefreshPrice();
                            }).show();
                    break;
                case "车身划痕险":
                    List<String> list3 = Arrays.asList(mContext.getResources().getStringArray(R.array.insure3));
                    new CarInsureConditionDialog(mContext, list3, "赔付额度", item.getInsureValue())
                            .setOnClickBottomListener((value) -> {
                                item.setInsureValue(value);
                                mOnClickInsureListener.onRefreshPrice();
                            }).show();
                    break;
            }
        });
    }
    /**
     * A single callback fired after each accepted change in this adapter. A rejected selection,
     * which only shows a toast, does not fire it.
     */
    public interface OnClickInsureListener {
        void onRefreshPrice();
    }
}
