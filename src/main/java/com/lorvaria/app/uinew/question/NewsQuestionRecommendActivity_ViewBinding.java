/*
 * Binds the recommended-questions screen: the title bar, refresh layout, recycler view and no-data
 * view go into activity fields, and clicks on the publish-question view go to the activity's
 * onClick. The binding holds the activity until unbind. unbind nulls every bound field, detaches
 * the listener and marks the binding cleared, so a repeat call throws.
 */
package com.lorvaria.app.uinew.question;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsQuestionRecommendActivity_ViewBinding implements Unbinder {
    private NewsQuestionRecommendActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View tvPublishQuestionView;

    public NewsQuestionRecommendActivity_ViewBinding(NewsQuestionRecommendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing or the view has a different type, so all four views
     * and the publish view must exist in the layout.
     */
    public NewsQuestionRecommendActivity_ViewBinding(final NewsQuestionRecommendActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_publish_question, "method 'onClick'");
        tvPublishQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NewsQuestionRecommendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above rejects any later call.
        this.target = null;

        target.mTitleBarView = null;
        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoDataView = null;

        tvPublishQuestionView.setOnClickListener(null);
        tvPublishQuestionView = null;
    }
}
