/*
 * Shows the model's colours in a three-column grid with the given value marked. A single tap picks
 * a colour: the mark moves, the dialog closes and the listener receives the colour's name and
 * value. There is no submit button, so the listener is called from the item click itself. With no
 * listener set, a tap only moves the mark and the dialog stays open.
 */
package com.lorvaria.app.uinew.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.car.adapter.CarModelColorAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;
import com.lorvaria.app.utils.DisplayUtil;

import java.util.List;

public class CarModelColorDialog extends Dialog {
    private final Activity mContext;
    private final List<CarModelColorBean> conditions;
    /**
     * Passed to the adapter as the starting selection; the dialog never changes it, since a pick
     * is reported through the listener instead.
     */
    private final String value;
    private OnClickBottomListener onClickBottomListener;

    public CarModelColorDialog(@NonNull Context context, List<CarModelColorBean> conditions, String value) {
        super(context, R.style.transcuteMiddstyle);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        mContext = (Activity) context;
        this.conditions = conditions;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_model_color);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A 10dp white grid divider spaces the colour cells.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), mContext.getResources().getColor(R.color.white)));
        CarModelColorAdapter adapter = new CarModelColorAdapter(conditions, value);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                CarModelColorBean bean = (CarModelColorBean) baseQuickAdapter.getItem(position);
                if (bean != null) {
                    // The mark is moved before the listener check, so even without a listener the
                    // tapped colour shows as selected.
                    adapter.setSelectPosition(bean.getName());
                    if (onClickBottomListener != null) {
                        dismiss();
                        onClickBottomListener.onSubmitClick(bean.getName(), bean.getValue());
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns this so it can be chained after the constructor, and it must be called before the
     * first tap for that tap to be reported.
     */
    public CarModelColorDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSubmitClick(String name, String value);
    }
}
