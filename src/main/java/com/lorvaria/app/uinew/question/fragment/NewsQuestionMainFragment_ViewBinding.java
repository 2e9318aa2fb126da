/*
 * Binds a fragment's refresh layout, recycler view and no-data view from the view passed in, with
 * no click handlers, and clears them again in unbind.
 */
package com.lorvaria.app.uinew.question.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsQuestionMainFragment_ViewBinding implements Unbinder {
    private NewsQuestionMainFragment target;

    /**
     * This is the only constructor, so the caller must supply the root to search, and that root
     * must already contain all three ids or construction throws.
     */
    public NewsQuestionMainFragment_ViewBinding(final NewsQuestionMainFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
    }

    @Override
    public void unbind() {
        NewsQuestionMainFragment target = this.target;
        // Throws if unbind already ran, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoDataView = null;
    }
}
