/*
 * Binds the list screen's title bar, refresh layout and recycler view into fields of the activity,
 * and routes clicks on the publish-answer view to its onClick. The constructor fills the fields
 * and attaches the listener. unbind nulls the same fields and detaches the listener, and may run
 * only once per binding.
 */
package com.lorvaria.app.uinew.question;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsQuestionListActivity_ViewBinding implements Unbinder {
    private NewsQuestionListActivity target;

    /**
     * Kept so unbind can remove the listener set on it, since that listener holds a reference to
     * the activity.
     */
    private View tvPublishAnswerView;

    public NewsQuestionListActivity_ViewBinding(NewsQuestionListActivity target) {
        // Searches the window's decor view, so the content layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public NewsQuestionListActivity_ViewBinding(final NewsQuestionListActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_publish_answer, "method 'onClick'");
        tvPublishAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NewsQuestionListActivity target = this.target;
        // A second unbind fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.smartRefreshLayout = null;
        target.mRecyclerView = null;

        tvPublishAnswerView.setOnClickListener(null);
        tvPublishAnswerView = null;
    }
}
