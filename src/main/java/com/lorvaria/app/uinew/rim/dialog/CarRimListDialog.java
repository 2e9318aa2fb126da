/*
 * Shows a centered, cancelable dialog that lists the given communities with CarRimAdapter. Tapping
 * a row opens CarRimDetailActivity for that community's id and then closes the dialog. The context
 * is cast to Activity in the constructor, so the dialog must be built from an Activity.
 */
package com.lorvaria.app.uinew.rim.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CommunityBean;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;

import java.util.List;

public class CarRimListDialog extends Dialog {

    private final Activity mContext;
    private final List<CommunityBean> communityList;

    public CarRimListDialog(@NonNull Context context, List<CommunityBean> list) {
        super(context, R.style.transcuteMiddstyle);
        // Passing a non-Activity context throws ClassCastException here, before the dialog is ever
        // shown.
        mContext = (Activity) context;
        this.communityList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_rim_list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width is StaticFeild.width minus 80 dp. For example, at 3x density 80 dp is 240
            // px, so a width of 1080 gives 840.
            layoutParams.width = StaticFeild.width - DisplayUtil.dipToPx(80);
            getWindow().setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // initView runs after setContentView, because findViewById can only find the views once
        // the layout is inflated.
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(view -> CarRimListDialog.this.dismiss());

        CarRimAdapter adapter = new CarRimAdapter(communityList);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            CommunityBean item = baseQuickAdapter.getItem(position);
            // A null item skips the navigation, but the dialog is still dismissed below.
            if (item != null) {
                CarRimDetailActivity.start(mContext, item.getCommunityId());
            }
            CarRimListDialog.this.dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1 dp divider between the vertical rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(1),
                mContext.getResources().getColor(R.color.color_F3F4F6)
        ));
        recyclerView.setAdapter(adapter);
    }
}
