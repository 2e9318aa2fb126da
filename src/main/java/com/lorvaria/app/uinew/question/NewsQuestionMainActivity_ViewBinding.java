/*
 * Binds the main question screen's title bar, sliding tab strip and view pager into activity
 * fields, and forwards clicks on the publish-question view to the activity's onClick with the
 * clicked view. unbind reverses each step by clearing the fields and the listener, and it throws
 * if run twice.
 */
package com.lorvaria.app.uinew.question;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.lorvaria.app.widget.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;

public class NewsQuestionMainActivity_ViewBinding implements Unbinder {
    private NewsQuestionMainActivity target;

    private View tvPublishQuestionView;

    public NewsQuestionMainActivity_ViewBinding(NewsQuestionMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsQuestionMainActivity_ViewBinding(final NewsQuestionMainActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        View view;
        // The description string only appears in the exception raised when this id is absent from
        // the layout.
        view = Utils.findRequiredView(source, R.id.tv_publish_question, "method 'onClick'");
        tvPublishQuestionView = view;
        // The debouncing listener suppresses rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NewsQuestionMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.slidingTabLayout = null;
        target.viewPager = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        tvPublishQuestionView.setOnClickListener(null);
        tvPublishQuestionView = null;
    }
}
