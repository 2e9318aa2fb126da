/*
 * Looks up the detail fragment's time and description text views by id in a source view and stores
 * them in its fields; unbind clears those fields and the stored target.
 */
package com.lorvaria.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class NewsVideoLiveDetailFragment_ViewBinding implements Unbinder {
    private NewsVideoLiveDetailFragment target;

    public NewsVideoLiveDetailFragment_ViewBinding(NewsVideoLiveDetailFragment target, View source) {
        this.target = target;

        target.tvNewsTime = Utils.findRequiredViewAsType(source, R.id.tv_news_time, "field 'tvNewsTime'", TextView.class);
        target.tvNewsDesc = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'tvNewsDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsVideoLiveDetailFragment target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNewsTime = null;
        target.tvNewsDesc = null;
    }
}
