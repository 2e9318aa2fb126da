/*
 * Connects NewsVideoCoverActivity's view fields to the views with matching ids in its layout, and
 * sends clicks on the back, next and album views to onViewClicked. Each required lookup throws if
 * the id is missing, and the typed lookups also throw on a view of the wrong type, so the layout
 * must contain all six ids. The clicked views are kept in fields so unbind can detach their
 * listeners and null the activity's fields.
 */
package com.lorvaria.app.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;

public class NewsVideoCoverActivity_ViewBinding implements Unbinder {
    private NewsVideoCoverActivity target;

    private View view2131296713;
    private View view2131296757;
    private View view2131297550;

    public NewsVideoCoverActivity_ViewBinding(NewsVideoCoverActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set;
        // onCreate binds after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public NewsVideoCoverActivity_ViewBinding(final NewsVideoCoverActivity target, View source) {
        this.target = target;

        View view;
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296713 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
        view2131296757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_album, "method 'onViewClicked'");
        view2131297550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewsVideoCoverActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitle = null;
        target.mRecyclerView = null;
        target.ivCover = null;

        // Removing the listeners stops the views from holding the activity through their click
        // callbacks.
        view2131296713.setOnClickListener(null);
        view2131296713 = null;
        view2131296757.setOnClickListener(null);
        view2131296757 = null;
        view2131297550.setOnClickListener(null);
        view2131297550 = null;
    }
}
