/*
 * Binds the comment fragment's three view fields by id from a source view, failing in
 * findRequiredViewAsType when a view is missing or of the wrong type; unbind sets those fields
 * back to null.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsVideoLiveCommentFragment_ViewBinding implements Unbinder {
    private NewsVideoLiveCommentFragment target;

    public NewsVideoLiveCommentFragment_ViewBinding(NewsVideoLiveCommentFragment target, View source) {
        this.target = target;

        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsVideoLiveCommentFragment target = this.target;
        // unbind may run only once per binding; a second call throws because target has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
