/*
 * Builds a full-width popup in its constructor that lists the given titles, one per row; the
 * private TitleAdapter colours the row equal to the current title differently from the rest. A tap
 * reports the title string to the callback set with setOnSubmitInterface and does not close the
 * popup.
 */
package com.lorvaria.app.uinew.car.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;

import java.util.List;

/**
 * Drop-down list of the parameter groups of a parameter table. The group shown now is marked;
 * tapping a group hands its name to the submit callback.
 */
public class CarParamTitlePopup extends PopupWindow {

    /** Receives the name of the group tapped. */
    public interface OnSubmitInterface {
        void onSubmit(String title);
    }

    private OnSubmitInterface onSubmitInterface;

    public CarParamTitlePopup(Activity activity, List<String> titleList, String title) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_car_param_title, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TitleAdapter adapter = new TitleAdapter(titleList, title);
        adapter.setOnItemClickListener((a, v, position) -> {
            String chosen = a.getItem(position);
            // Nothing is reported for a null item, or before a callback has been set.
            if (chosen != null && onSubmitInterface != null) {
                onSubmitInterface.onSubmit(chosen);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnSubmitInterface(OnSubmitInterface onSubmitInterface) {
        this.onSubmitInterface = onSubmitInterface;
    }

    private static class TitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Fixed at construction for the life of the popup, so marking another group needs a new
         * popup.
         */
        private final String current;

        TitleAdapter(List<String> data, String current) {
            super(R.layout.item_car_param_title, data);
            this.current = current;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(item);
            // Compared with TextUtils.equals, so a null current title marks no row, and several
            // rows holding the same title would all be marked.
            tvTitle.setTextColor(mContext.getResources().getColor(
                    TextUtils.equals(current, item) ? R.color.color_E80000 : R.color.color_243356));
        }
    }
}
