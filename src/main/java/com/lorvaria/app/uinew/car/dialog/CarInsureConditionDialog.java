/*
 * Lets the user pick one option from a four-column grid of condition strings and reports it on
 * submit. The adapter is built with the current level so it can mark that option; each tap moves
 * the mark and overwrites level. The submit button closes the dialog and passes the latest level
 * to OnClickBottomListener. With no listener set, submit does nothing and the dialog stays open.
 * setOnClickBottomListener returns the dialog so it can be chained.
 */
package com.lorvaria.app.uinew.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.uinew.car.adapter.CarInsureConditionAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;

import java.util.List;

public class CarInsureConditionDialog extends Dialog {
    private final Activity mContext;
    private String type;
    /**
     * Starts as the caller's current choice and is overwritten by each tap, so submit reports the
     * last option tapped, or the starting value if none was tapped.
     */
    private String level;
    private final List<String> conditions;
    private OnClickBottomListener onClickBottomListener;

    public CarInsureConditionDialog(@NonNull Context context, List<String> conditions, String type, String level) {
        super(context, R.style.transcuteMiddstyle);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        mContext = (Activity) context;
        this.conditions = conditions;
        this.type = type;
        this.level = level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_insure_condition);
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
        TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The dialog is dismissed before the callback runs, so the listener may open
                // another dialog without this one on top.
                dismiss();
                onClickBottomListener.onSubmitClick(level);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Two dividers of 15dp in white, one horizontal and one vertical, act as gaps between the
        // cells.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, GridLayoutManager.HORIZONTAL, DisplayUtil.dipToPx(15), mContext.getResources().getColor(R.color.white)));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, GridLayoutManager.VERTICAL, DisplayUtil.dipToPx(15), mContext.getResources().getColor(R.color.white)));
        // type fills the title, so a type of "A" shows "选择A".
        tvTitle.setText(String.format("选择%s", type));

        CarInsureConditionAdapter adapter = new CarInsureConditionAdapter(conditions, level);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                String condition = (String) baseQuickAdapter.getItem(position);
                // A null item is ignored, leaving both the mark and level unchanged.
                if (condition != null) {
                    adapter.setSelectPosition(condition);
                    level = condition;
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public CarInsureConditionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSubmitClick(String level);
    }
}
