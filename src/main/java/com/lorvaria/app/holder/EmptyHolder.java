/*
 * View holder for an empty-state row exposing one message TextView, which ButterKnife fills when
 * the holder is built.
 */
package com.lorvaria.app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvaria.app.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_msg)
    public TextView tv_msg;

    public EmptyHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
