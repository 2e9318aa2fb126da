/*
 * Binds the question search screen's container, refresh layout, result list and search box into
 * activity fields, and forwards cancel clicks to the activity's onClick. The constructor and
 * unbind mirror each other: every field set in the constructor goes back to null in unbind, and
 * the cancel listener is attached in one and removed in the other.
 */
package com.lorvaria.app.uinew.question;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvaria.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsQuestionSearchActivity_ViewBinding implements Unbinder {
    private NewsQuestionSearchActivity target;

    private View tvCancelView;

    public NewsQuestionSearchActivity_ViewBinding(NewsQuestionSearchActivity target) {
        // Uses the decor view as the search root, so the activity's content view must already be
        // in place.
        this(target, target.getWindow().getDecorView());
    }

    public NewsQuestionSearchActivity_ViewBinding(final NewsQuestionSearchActivity target, View source) {
        this.target = target;

        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // etSearch is typed as EditText, so a view of another class under this id makes the lookup
        // throw.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
        // Clicks pass the tapped view through, so onClick can tell which id fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NewsQuestionSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
        target.etSearch = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
