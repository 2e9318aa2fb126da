/*
 * Looks up seven views by id in an inflated layout and assigns them to fields of a
 * NewsDiscoverFragment, then clears those same fields on unbind so the fragment stops holding the
 * views. The constructor does every lookup at once. unbind may be called only once after it,
 * because a second call fails.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.RoundProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsDiscoverFragment_ViewBinding implements Unbinder {
    private NewsDiscoverFragment target;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is absent from
     * source or the view is not of the given class, and names the quoted field in the message. A
     * layout missing any of these ids therefore fails here rather than later.
     */
    public NewsDiscoverFragment_ViewBinding(NewsDiscoverFragment target, View source) {
        this.target = target;

        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mNewsRecyclerView'", RecyclerView.class);
        target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
        target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mRoundProgressBar'", RoundProgressBar.class);
    }

    @Override
    public void unbind() {
        NewsDiscoverFragment target = this.target;
        // target also acts as the still-bound flag: it is copied to a local, checked, and nulled
        // before the fields are cleared, so a repeat call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.smartRefreshLayout = null;
        target.mNewsRecyclerView = null;
        target.rlUpload = null;
        target.ivUpload = null;
        target.ivShow = null;
        target.mRoundProgressBar = null;
    }
}
